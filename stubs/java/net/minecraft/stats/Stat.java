// Stand-in for Minecraft's Stat (host API, not served here): one statistic, such as an item used.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
