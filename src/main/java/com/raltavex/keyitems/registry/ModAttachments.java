/*
 * Registers a serializable per-player attachment that holds a KeyItemHandler under the keyitems
 * namespace, and gives a lookup that fetches it from a player. Because of copyOnDeath, the stored
 * contents are carried over to the new player entity when a player dies and respawns.
 */
package com.raltavex.keyitems.registry;

import com.raltavex.keyitems.inventory.KeyItemHandler;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    /**
     * Entries reach the attachment registry only after this register is attached to the mod event
     * bus.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "keyitems");

    // Attachment to save/load KeyItemHandler contents
    public static final Supplier<AttachmentType<KeyItemHandler>> KEY_ITEMS = ATTACHMENT_TYPES.register(
            "key_items", () -> AttachmentType.serializable(() -> new KeyItemHandler()).copyOnDeath().build()
    );

    // Get the KeyItemHandler of a player
    public static KeyItemHandler getKeyItems(Player player) {
        // getData returns the stored handler, or builds a new empty one from the default supplier
        // the first time a player is asked.
        return player.getData(KEY_ITEMS.get());
    }
}
