// Stand-in for Minecraft's DataComponents (host API, not served here): the item stack components the jobs read.
package net.minecraft.core.component;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;

public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    /**
     * Minecraft types this as ItemEnchantments, which holds levels, but a plain set holds none.
     */
    public static final DataComponentType<Set<Enchantment>> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<List<ItemStack>> CHARGED_PROJECTILES = new DataComponentType<>("charged_projectiles");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");
}
