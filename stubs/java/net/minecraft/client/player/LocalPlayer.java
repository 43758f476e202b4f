// Stand-in for Minecraft's LocalPlayer (host API, not served here): the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile gameProfile) {
        super(level, gameProfile);
        level.addFreshEntity(this);
    }

    /** Closes the screen here and the menu on the server. */
    @Override
    public void closeContainer() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        super.closeContainer();
        ServerPlayer serverPlayer = mc.getSingleplayerServer().getPlayer(getUUID());
        if (serverPlayer != null) serverPlayer.doCloseContainer();
    }
}
