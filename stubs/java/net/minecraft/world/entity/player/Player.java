// Stand-in for Minecraft's Player (host API, not served here): inventory, menus, cooldowns, stats and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingGetProjectileEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    /** Every system message sent to this player, in order. */
    public final List<Component> systemMessages = new ArrayList<>();
    /** Stat values awarded so far. */
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Survival only: creative mode is not stood in. */
    public boolean hasInfiniteMaterials() {
        return false;
    }

    @Override
    protected float getEyeHeight() {
        // Fixed at the standing value whatever the pose, unlike Minecraft, where the eye height
        // drops when the player crouches, swims or sleeps.
        return 1.62F;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(40);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40, stack);
    }

    /** Ammo for the weapon: the inventory first, then whatever LivingGetProjectileEvent hands over. */
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem projectileWeapon)) return ItemStack.EMPTY;
        ItemStack found = ItemStack.EMPTY;
        // Only slots 0 to 35 are scanned, in order; Minecraft first takes ammo held in the offhand
        // or main hand before searching the inventory.
        for (int i = 0; i < 36 && found.isEmpty(); i++) {
            if (projectileWeapon.getAllSupportedProjectiles().test(inventory.getItem(i))) found = inventory.getItem(i);
        }
        found = NeoForge.EVENT_BUS.post(new LivingGetProjectileEvent(this, weapon, found)).getProjectileItemStack();
        return found.isEmpty() && hasInfiniteMaterials() ? new ItemStack(Items.ARROW) : found;
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    /** Advancement triggers for the thrower; none are kept here. */
    public void onItemPickup(ItemEntity itemEntity) {
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    /** One game tick: item use, cooldowns, then PlayerTickEvent.Post. */
    public void tick() {
        // Unlike NeoForge, no PlayerTickEvent.Pre is posted first, and movement, food and the rest
        // of Minecraft's player tick are not run.
        tickCount++;
        updateUsingItem();
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
