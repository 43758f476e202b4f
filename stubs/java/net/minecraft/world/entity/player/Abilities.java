// Stand-in for Minecraft's Abilities (host API, not served here): creative building.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
