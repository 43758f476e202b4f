/*
 * Decides which stacks may be stored as key items and which count as infinite or unbound, each
 * through a tag or a configured id list. Empty stacks never qualify.
 */
package com.raltavex.keyitems.inventory;

import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.registry.ModTags;

import net.minecraft.world.item.ItemStack;

public class KeyItemFilter {

    public static boolean isAllowed(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Allow-all overrides both the tag and the list.
        if (KeyItemsConfig.ALLOW_ALL_BY_DEFAULT.get()) return true;
        if (stack.is(ModTags.ALLOWED_KEY_ITEMS)) return true;
        return matchesConfigList(stack, KeyItemsConfig.ALLOWED_ITEMS);
    }

    public static boolean isInfinite(ItemStack stack) {
        return matches(stack, ModTags.INFINITE_KEY_ITEMS, KeyItemsConfig.INFINITE_ITEMS);
    }

    public static boolean isUnbound(ItemStack stack) {
        return matches(stack, ModTags.UNBOUND_KEY_ITEMS, KeyItemsConfig.UNBOUND_ITEMS);
    }

    private static boolean matches(ItemStack stack, net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag, net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<java.util.List<? extends String>> configList) {
        if (stack.isEmpty()) return false;
        if (stack.is(tag)) return true;
        return matchesConfigList(stack, configList);
    }

    /**
     * Entries are trimmed, lowercased and compared with both the full id and the path alone.
     * Example: " Minecraft:Bow " and "bow" both match minecraft:bow, and "bow" matches that path
     * in any namespace.
     */
    private static boolean matchesConfigList(ItemStack stack, net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<java.util.List<? extends String>> configList) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
        String fullId = id.toString().toLowerCase();
        String pathId = id.getPath().toLowerCase();

        for (String entry : configList.get()) {
            String trimmed = entry.trim().toLowerCase();
            if (trimmed.equals(fullId) || trimmed.equals(pathId)) {
                return true;
            }
        }
        return false;
    }
}
