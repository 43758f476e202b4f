// Stand-in for Minecraft's EnchantmentHelper (host API, not served here): reads a stack's enchantments.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, Set.of()).stream().anyMatch(e -> e.effects().contains(effect));
    }
}
