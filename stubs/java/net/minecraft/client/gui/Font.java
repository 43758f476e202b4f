// Stand-in for Minecraft's Font (host API, not served here): a 6-pixel-wide, 9-pixel-high text face.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
