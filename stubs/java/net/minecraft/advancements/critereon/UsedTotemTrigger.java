// Stand-in for Minecraft's UsedTotemTrigger (host API, not served here): counts totem uses per player.
package net.minecraft.advancements.critereon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class UsedTotemTrigger {
    public final Map<UUID, Integer> triggered = new HashMap<>();

    public void trigger(ServerPlayer player, ItemStack totem) {
        triggered.merge(player.getUUID(), 1, Integer::sum);
    }
}
