// Stand-in for Minecraft's SoundEvents (host API, not served here): the sounds the jobs play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item.pickup"));
    public static final SoundEvent STONE_PLACE = new SoundEvent(ResourceLocation.withDefaultNamespace("block.stone.place"));
}
