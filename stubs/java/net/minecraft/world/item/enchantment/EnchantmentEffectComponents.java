// Stand-in for Minecraft's EnchantmentEffectComponents (host API, not served here): enchantment effect kinds.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;

public class EnchantmentEffectComponents {
    public static final DataComponentType<Boolean> PREVENT_EQUIPMENT_DROP = new DataComponentType<>("prevent_equipment_drop");
}
