// Stand-in for Minecraft's InteractionHand (host API, not served here): the hand an action uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
