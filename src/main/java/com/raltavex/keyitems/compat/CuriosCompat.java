package com.raltavex.keyitems.compat;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.inventory.KeyItemHandler;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Optional, soft integration with Curios.
 *
 * <p>Curios may be registered under either the {@code curios} or the {@code curios_continuation}
 * mod id; this class takes the first one it finds.
 *
 * <p>Every Curios reference lives in {@link KeyItemsCuriosBridge}, which is only touched after
 * {@link #isCuriosLoaded()} and only registered onto the game bus when Curios is present.
 */
public final class CuriosCompat {
    // Checked in this order; the first loaded mod id wins.
    private static final String[] CURIOS_MODIDS = {
            "curios",
            "curios_continuation"
    };

    /**
     * Null means the mod list has not been checked yet; after the first call this holds true or
     * false for the rest of the run.
     */
    private static Boolean curiosLoaded = null;
    private static String detectedModId = null;

    private CuriosCompat() {
        // Avoid instantiation
    }

    /**
     * The answer is worked out once and cached. ModList is only queried on the first call, so a
     * later change in loaded mods is never seen.
     */
    public static boolean isCuriosLoaded() {
        if (curiosLoaded == null) {
            curiosLoaded = false;
            for (String modId : CURIOS_MODIDS) {
                if (ModList.get().isLoaded(modId)) {
                    curiosLoaded = true;
                    detectedModId = modId;
                    break;
                }
            }
        }
        return curiosLoaded;
    }

    /** Register the Curios bridge when Curios is present. */
    public static void init() {
        if (!isCuriosLoaded()) {
            KeyItemsMod.LOGGER.info("[KeyItems/Curios] Curios not detected (looked for {}). Integration disabled.",
                    String.join(", ", CURIOS_MODIDS));
            return;
        }
        // Registering the class, not an instance, subscribes its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(KeyItemsCuriosBridge.class);
        KeyItemsMod.LOGGER.info("[KeyItems/Curios] Curios detected as '{}'. Bridge registered, mirroring into hidden slot '{}'.",
                detectedModId, KeyItemsCuriosBridge.SLOT_ID);
    }

    /** Called every player tick, on both sides. */
    public static void onPlayerTick(Player player, KeyItemHandler keyItems) {
        if (!isCuriosLoaded() || player == null || keyItems == null) {
            return;
        }
        // Render state is applied on both sides; the mirror itself is only synced on the server.
        KeyItemsCuriosBridge.applyRenderState(player);
        // Client side stops here, so it only ever changes render flags and never writes the
        // mirror.
        if (player.level().isClientSide()) {
            return;
        }
        KeyItemsCuriosBridge.sync(player, keyItems);
    }

    /**
     * Eager mirror for the moment the pouch changes, so the pouch→Curios direction doesn't wait
     * for the next tick.
     */
    public static void onPouchChanged(Player player, KeyItemHandler keyItems) {
        // The mirror is never written from the client.
        if (!isCuriosLoaded() || player == null || keyItems == null || player.level().isClientSide()) {
            return;
        }
        KeyItemsCuriosBridge.sync(player, keyItems);
    }
}
