// Stand-in for Minecraft's CriteriaTriggers (host API, not served here): the advancement trigger the mod fires.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.UsedTotemTrigger;

public class CriteriaTriggers {
    public static final UsedTotemTrigger USED_TOTEM = new UsedTotemTrigger();
}
