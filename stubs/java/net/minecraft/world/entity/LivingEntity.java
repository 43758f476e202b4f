// Stand-in for Minecraft's LivingEntity (host API, not served here): health, effects, item use, blocking and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * Health, active effects and the item in use live in plain fields, with no max-health attribute
 * and no invulnerability ticks.
 */
public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return isAlive();
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffects() {
        return effects;
    }

    /**
     * The new instance replaces any active one of the same effect and true is always returned,
     * whereas Minecraft merges with the active instance and may refuse the effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public RandomSource getRandom() {
        return level().random;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Always throws here, whereas Minecraft returns the entity's instance of that attribute.
        throw new UnsupportedOperationException("attributes are not stood in");
    }

    /** The pickup animation; nothing is drawn here. */
    public void take(Entity entity, int amount) {
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) {
            useItem.releaseUsing(level(), this, useItemRemaining);
            NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining));
        }
        stopUsingItem();
    }

    public boolean isBlocking() {
        return isUsingItem() && useItem.getUseAnimation() == UseAnim.BLOCK;
    }

    /** One tick of item use: Tick each tick; at the end of the duration the item finishes, unless it waits for release. */
    public void updateUsingItem() {
        if (useItem.isEmpty()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) {
            stopUsingItem();
            return;
        }
        useItem = getItemInHand(usedHand);
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining));
        if (--useItemRemaining <= 0 && !useItem.getItem().useOnRelease(useItem)) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, useItem, 0, result));
            setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    /** A raised shield takes the hit (1 + the damage in wear); otherwise health drops and may end in death. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Any damage is blocked while a BLOCK item is in use, with no check of direction or damage
        // type, unlike Minecraft.
        if (isBlocking()) {
            NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, source, amount));
            useItem.hurtAndBreak(1 + (int) amount, this);
            return false;
        }
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        // The list starts empty, so only LivingDropsEvent listeners supply drops, whereas
        // Minecraft first fills it with the entity's loot.
        List<ItemEntity> drops = new ArrayList<>();
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
    }
}
