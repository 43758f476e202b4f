/*
 * Declares item tag keys in the keyitems namespace for other code to test items against. The keys
 * only name the tags, and their members come from data pack tag files.
 */
package com.raltavex.keyitems.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {
    /**
     * An item that no loaded pack lists under this tag does not match it, so an empty tag matches
     * nothing.
     */
    public static final TagKey<Item> ALLOWED_KEY_ITEMS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("keyitems", "allowed"));

    public static final TagKey<Item> INFINITE_KEY_ITEMS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("keyitems", "infinite"));

    public static final TagKey<Item> UNBOUND_KEY_ITEMS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("keyitems", "unbound"));

    public static final TagKey<Item> MOD_TOTEMS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("keyitems", "totems"));
}
