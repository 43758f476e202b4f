// Stand-in for Minecraft's Stats (host API, not served here): the item statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");
}
