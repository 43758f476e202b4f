// Stand-in for Minecraft's Holder (host API, not served here): a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
