// Stand-in for Minecraft's Attribute (host API, not served here): a named entity attribute.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId) {
}
