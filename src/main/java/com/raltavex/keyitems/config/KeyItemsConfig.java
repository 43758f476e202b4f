/*
 * Declares the Key Items settings and builds them into one NeoForge config spec, SPEC. The static
 * block opens three sections in turn (filtering, durability and consumption, death handling),
 * defines each value inside its section, closes it, and only then builds the spec. The public
 * value fields are read elsewhere with get(), as the death-drop handler does for
 * UNBOUND_IGNORES_KEEP_INVENTORY.
 */
package com.raltavex.keyitems.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for the Key Items mod: what may be placed in the pouch, which
 * items are never used up, and which items drop on death.
 */
public class KeyItemsConfig {
    /**
     * Shared builder that the static block fills; every define must happen before the build call
     * at the end of that block, or the value is not part of SPEC.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Assigned last in the static block, after every value has been defined on BUILDER.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Stored under the key allow_all_by_default, with a default of false.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_ALL_BY_DEFAULT;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_ITEMS;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> INFINITE_ITEMS;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> UNBOUND_ITEMS;
    public static final ModConfigSpec.BooleanValue UNBOUND_IGNORES_KEEP_INVENTORY;

    static {
        // Each push opens a named section and is matched by the pop that follows its values; a
        // missing pop would nest the next section inside this one.
        BUILDER.push("Key Items Filtering");

        ALLOW_ALL_BY_DEFAULT = BUILDER.comment("If true, any item can be placed in Key Items, ignoring the whitelist.")
                .define("allow_all_by_default", false);

        // The default holds eleven item IDs, some from other mods' namespaces, and the validator
        // rejects any entry that is not a String.
        ALLOWED_ITEMS = BUILDER
                .comment("List of Item IDs allowed in the Key Items inventory (in addition to the #keyitems:allowed tag).",
                        "Example: [\"minecraft:ender_pearl\", \"minecraft:shield\", \"minecraft:firework_rocket\", \"minecraft:potion\"]")
                .defineListAllowEmpty("allowed_items", List.of(
                        "minecraft:ender_pearl",
                        "minecraft:bow",
                        "minecraft:firework_rocket",
                        "minecraft:spyglass",
                        "minecraft:shears",
                        "minecraft:arrow",
                        "minecraft:shield",
                        "minecraft:enchanted_golden_apple",
                        "minecraft:totem_of_undying",
                        "waystones:warp_stone",
                        "create:wrench"
                ), obj -> obj instanceof String);

        BUILDER.pop();

        BUILDER.push("Key Items Durability & Consumption");

        // The default is empty, so no item is treated as infinite until the list is filled in.
        INFINITE_ITEMS = BUILDER
                .comment("List of Item IDs that should NOT lose durability or be consumed when activated from Key Items.",
                        "Examples: \"minecraft:shield\" (prevents durability loss), \"minecraft:ender_pearl\" (prevents item consumption).")
                .defineListAllowEmpty("infinite_items", List.of(), obj -> obj instanceof String);

        BUILDER.pop();

        BUILDER.push("Key Items Death Handling");

        UNBOUND_ITEMS = BUILDER
                .comment("List of Item IDs that DROP on death instead of staying in the Key Items pouch",
                        "(in addition to the #keyitems:unbound tag).",
                        "Intended for modpack authors who want an item usable from a hotkey without it",
                        "becoming a permanent, death-proof possession.",
                        "This is independent of infinite_items: an item can be both, meaning it is never",
                        "consumed by use but is still lost on death.",
                        "Example: [\"minecraft:ender_pearl\", \"minecraft:firework_rocket\"]")
                .defineListAllowEmpty("unbound_items", List.of(), obj -> obj instanceof String);

        // The death-drop handler reads this value; while it is false and keepInventory is on, that
        // handler returns before removing anything from the pouch.
        UNBOUND_IGNORES_KEEP_INVENTORY = BUILDER
                .comment("If true, unbound Key Items drop even when the keepInventory gamerule is on.",
                        "Default false, which matches every other item in the game: keepInventory keeps them.",
                        "Set true only if unbound items are meant to be a hard rule your players cannot",
                        "opt out of with a gamerule.")
                .define("unbound_ignores_keep_inventory", false);

        BUILDER.pop();

        // Built after the last pop, so the spec contains all three sections and their values.
        SPEC = BUILDER.build();
    }
}
