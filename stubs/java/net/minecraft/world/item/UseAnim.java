// Stand-in for Minecraft's UseAnim (host API, not served here): how an item in use is shown.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, BLOCK, BOW, CROSSBOW
}
