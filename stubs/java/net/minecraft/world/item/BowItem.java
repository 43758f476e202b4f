// Stand-in for Minecraft's BowItem (host API, not served here): drawn while held, shoots on release.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        // No ArrowNockEvent is posted before this check, unlike NeoForge's bow.
        if (player.getProjectile(bow).isEmpty() && !player.hasInfiniteMaterials()) return InteractionResultHolder.fail(bow);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(bow);
    }

    /** The arrow's flight is not simulated: one is taken from the ammo and the bow takes 1 wear. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        int charge = getUseDuration(stack, entity) - timeLeft;
        ItemStack ammo = player.getProjectile(stack);
        ArrowLooseEvent event = NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, stack, level, charge, !ammo.isEmpty()));
        if (event.isCanceled() || ammo.isEmpty() && !player.hasInfiniteMaterials()) return;
        // Any charge shoots, even zero ticks; Minecraft's bow shoots only once the drawn power
        // reaches 0.1.
        stack.hurtAndBreak(1, player);
        if (!player.hasInfiniteMaterials()) ammo.shrink(1);
    }
}
