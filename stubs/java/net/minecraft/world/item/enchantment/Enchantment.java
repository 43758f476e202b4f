// Stand-in for Minecraft's Enchantment (host API, not served here): an enchantment and the effect components it has.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;

public record Enchantment(String name, Set<DataComponentType<?>> effects) {
}
