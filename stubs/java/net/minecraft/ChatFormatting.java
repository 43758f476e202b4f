// Stand-in for Minecraft's ChatFormatting (host API, not served here): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    RED, YELLOW, LIGHT_PURPLE, BOLD, ITALIC
}
