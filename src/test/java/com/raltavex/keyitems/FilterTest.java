/*
 * Checks how KeyItemFilter and KeyItemHandler.isItemValid decide whether an item is allowed,
 * infinite or unbound. The inputs come from a config file written before the mod loads, from item
 * tags found through the thread's context class loader, and from the allow-all switch. The file is
 * written once in BeforeAll and deleted in AfterAll, so every test in the class runs with shield
 * allowed and ender pearl unbound.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2: what the pouch accepts, and which items are infinite or unbound, from the config file and data packs. */
class FilterTest {
    /**
     * This is a relative path, resolved against the working directory, where the mod reads its
     * common config.
     */
    private static final Path CONFIG = Path.of("config", "keyitems-common.toml");

    @BeforeAll
    static void loadWithConfigFile() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // The entry " SHIELD ", with spaces and in upper case, still has to match
        // minecraft:shield.
        Files.writeString(CONFIG, """
                ["Key Items Filtering"]
                allowed_items = [" SHIELD "]
                ["Key Items Death Handling"]
                unbound_items = ["minecraft:ender_pearl"]
                """);
        // The mod is loaded only after the file exists, so the file's values are the ones read;
        // false loads without Curios.
        ModLoader.load(false);
    }

    @AfterAll
    static void removeConfigFile() throws Exception {
        Files.delete(CONFIG);
    }

    @Test
    void configFileSetsTheListsByFullIdOrBarePathInAnyCase() {
        KeyItemHandler pouch = new KeyItemHandler();
        assertTrue(pouch.isItemValid(0, new ItemStack(Items.SHIELD)));
        assertFalse(pouch.isItemValid(0, new ItemStack(Items.BOW)));
        // An empty stack is never valid, even at a valid index.
        assertFalse(pouch.isItemValid(0, ItemStack.EMPTY));
        assertTrue(KeyItemFilter.isUnbound(new ItemStack(Items.ENDER_PEARL)));
        // Being allowed does not make shield infinite.
        assertFalse(KeyItemFilter.isInfinite(new ItemStack(Items.SHIELD)));
    }

    @Test
    void dataPackTagsAddItems(@TempDir Path pack) throws Exception {
        Path tags = Files.createDirectories(pack.resolve("data/keyitems/tags/item"));
        Files.writeString(tags.resolve("allowed.json"), "{\"values\": [\"minecraft:bow\"]}");
        Files.writeString(tags.resolve("infinite.json"), "{\"values\": [\"minecraft:arrow\"]}");
        Thread thread = Thread.currentThread();
        ClassLoader classPath = thread.getContextClassLoader();
        // The pack directory is put on a child class loader set as the context loader, so tag
        // lookups on this thread find the JSON files; the old loader is restored in finally.
        thread.setContextClassLoader(new URLClassLoader(new URL[] {pack.toUri().toURL()}, classPath));
        try {
            assertTrue(KeyItemFilter.isAllowed(new ItemStack(Items.BOW)));
            assertTrue(KeyItemFilter.isInfinite(new ItemStack(Items.ARROW)));
            // A bow allowed through a tag is still not unbound.
            assertFalse(KeyItemFilter.isUnbound(new ItemStack(Items.BOW)));
        } finally {
            thread.setContextClassLoader(classPath);
        }
    }

    @Test
    void allowAllAllowsEverythingButDecidesNeitherInfiniteNorUnbound() {
        // The config value is shared, so it is switched back off in finally; with the switch on,
        // an empty stack is still rejected.
        KeyItemsConfig.ALLOW_ALL_BY_DEFAULT.set(true);
        try {
            assertTrue(KeyItemFilter.isAllowed(new ItemStack(Items.STONE)));
            assertFalse(KeyItemFilter.isAllowed(ItemStack.EMPTY));
            assertFalse(KeyItemFilter.isInfinite(new ItemStack(Items.STONE)));
            assertFalse(KeyItemFilter.isUnbound(new ItemStack(Items.STONE)));
        } finally {
            KeyItemsConfig.ALLOW_ALL_BY_DEFAULT.set(false);
        }
    }
}
