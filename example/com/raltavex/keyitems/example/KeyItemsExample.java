package com.raltavex.keyitems.example;

import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod in the stand-in host (-Dcurios=true: with Curios), joins a player holding a stick
 * with 16 ender pearls in pouch slot 1, and presses numpad 1 for one tick.
 */
public class KeyItemsExample {
    public static void main(String[] args) {
        ModLoader.load(Boolean.getBoolean("curios"));
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.join("Steve", joining -> {
            joining.getInventory().setItem(joining.getInventory().selected, new ItemStack(Items.STICK));
            ModAttachments.getKeyItems(joining).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16));
        });
        server.tick();
        print("before", player);

        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(true);
        server.tick();
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(false);
        server.tick();
        print("after", player);
    }

    private static void print(String when, ServerPlayer serverPlayer) {
        for (Player player : new Player[] {serverPlayer, Minecraft.getInstance().player}) {
            System.out.printf("%s, %s: pouch slot 1 = %s, selected hotbar slot = %s%n", when,
                    player.level().isClientSide() ? "client" : "server",
                    ModAttachments.getKeyItems(player).getStackInSlot(0), player.getInventory().getSelected());
        }
    }
}
