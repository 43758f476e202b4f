// Stand-in for NeoForge's INBTSerializable (host API, not served here): a value saved to and loaded from a plain form.
package net.neoforged.neoforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();

    void deserializeNBT(T saved);
}
