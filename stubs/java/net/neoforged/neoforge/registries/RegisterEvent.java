// Stand-in for NeoForge's RegisterEvent (host API, not served here): mod bus event that fills deferred holders.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
