// Stand-in for Minecraft's ChatFormatting (host API, not served here): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555), YELLOW(0xFFFF55), LIGHT_PURPLE(0xFF55FF), BOLD(null), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The colour, or null for a format such as bold. */
    public Integer getColor() {
        return color;
    }
}
