// Stand-in for Minecraft's Enchantments (host API, not served here): the enchantment the jobs run with.
package net.minecraft.world.item.enchantment;

import java.util.Set;

public class Enchantments {
    public static final Enchantment VANISHING_CURSE =
            new Enchantment("vanishing_curse", Set.of(EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP));
}
