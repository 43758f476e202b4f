// Stand-in for NeoForge's Dist (host API, not served here): the physical sides.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
