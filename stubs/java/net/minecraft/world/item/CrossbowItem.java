// Stand-in for Minecraft's CrossbowItem (host API, not served here): charged by holding, fired by the next use.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    /**
     * Fixed here; in Minecraft each Quick Charge level takes 5 ticks off it.
     */
    private static final int CHARGE_DURATION = 25;

    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, List.of()).isEmpty();
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return CHARGE_DURATION + 3;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public boolean useOnRelease(ItemStack stack) {
        return true;
    }

    /** A charged crossbow fires (the bolt's flight is not simulated); an empty one starts charging. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack crossbow = player.getItemInHand(hand);
        if (isCharged(crossbow)) {
            crossbow.set(DataComponents.CHARGED_PROJECTILES, List.of());
            crossbow.hurtAndBreak(1, player);
            return InteractionResultHolder.consume(crossbow);
        }
        if (player.getProjectile(crossbow).isEmpty()) return InteractionResultHolder.fail(crossbow);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(crossbow);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || getUseDuration(stack, entity) - timeLeft < CHARGE_DURATION) return;
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty() || isCharged(stack)) return;
        // One arrow is always loaded; Multishot, which makes Minecraft's crossbow load three, is
        // ignored.
        stack.set(DataComponents.CHARGED_PROJECTILES, List.of(ammo.copyWithCount(1)));
        if (!player.hasInfiniteMaterials()) ammo.shrink(1);
    }
}
