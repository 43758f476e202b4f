// Stand-in for Minecraft's DamageSource (host API, not served here): damage of a type, tested against damage type tags.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record DamageSource(ResourceKey<DamageType> type) {
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type.location());
    }
}
