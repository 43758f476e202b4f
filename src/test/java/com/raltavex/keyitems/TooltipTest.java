/*
 * Checks the key item lines added to the end of item tooltips, built for the client player, by
 * both text and style. An allowed item ends with one yellow Key Item line. Listing it as infinite
 * or unbound in the config swaps that line for Eternal or Unbound labels, each with its own style,
 * and both can appear together. The config values are read when each test instance is built and
 * written back after each test, since the tests change shared config.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltavex.keyitems.config.KeyItemsConfig;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J17: the key item labels at the end of an item's tooltip. */
class TooltipTest {
    /**
     * Each expected style is a set: one colour plus italic.
     */
    private static final Set<ChatFormatting> ETERNAL = Set.of(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC);
    private static final Set<ChatFormatting> UNBOUND = Set.of(ChatFormatting.RED, ChatFormatting.ITALIC);

    private final TestHost host = TestHost.join(player -> { });
    private final List<? extends String> infinite = KeyItemsConfig.INFINITE_ITEMS.get();
    private final List<? extends String> unbound = KeyItemsConfig.UNBOUND_ITEMS.get();

    @AfterEach
    void restoreConfig() {
        KeyItemsConfig.INFINITE_ITEMS.set(infinite);
        KeyItemsConfig.UNBOUND_ITEMS.set(unbound);
    }

    @Test
    void anAllowedItemEndsWithTheYellowKeyItemLineAndOthersGetNone() {
        assertTooltip(Items.ENDER_PEARL, "Ender Pearl", "Key Item");
        // Index 1 is the label line right after the item name.
        assertEquals(Set.of(ChatFormatting.YELLOW), tooltip(Items.ENDER_PEARL).get(1).getStyle());
        assertTooltip(Items.STONE, "Stone");
    }

    @Test
    void eternalAndUnboundLabelsTakeThePlainLabelsPlace() {
        // Listing the pearl as infinite replaces the plain label with the eternal one.
        KeyItemsConfig.INFINITE_ITEMS.set(List.of("minecraft:ender_pearl"));
        assertTooltip(Items.ENDER_PEARL, "Ender Pearl", "Eternal Key Item");
        assertEquals(ETERNAL, tooltip(Items.ENDER_PEARL).get(1).getStyle());

        KeyItemsConfig.UNBOUND_ITEMS.set(List.of("minecraft:ender_pearl"));
        // With both lists naming the pearl, the eternal label comes first, then the unbound one,
        // and no plain label appears.
        assertTooltip(Items.ENDER_PEARL, "Ender Pearl", "Eternal Key Item", "Unbound Key Item");
        assertEquals(UNBOUND, tooltip(Items.ENDER_PEARL).get(2).getStyle());

        KeyItemsConfig.INFINITE_ITEMS.set(List.of());
        // Clearing the infinite list leaves only the unbound label.
        assertTooltip(Items.ENDER_PEARL, "Ender Pearl", "Unbound Key Item");
    }

    private List<Component> tooltip(Item item) {
        // Lines are built for the client player, since tooltips are shown on the client.
        return new ItemStack(item).getTooltipLines(host.client());
    }

    private void assertTooltip(Item item, String... lines) {
        assertEquals(List.of(lines), tooltip(item).stream().map(Component::getString).toList());
    }
}
