// Stand-in for the Curios API's CuriosApi (outside code, not served here): curio inventories, slots an item fits, curio items.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    /** The entity's curio slots, made from the slot data files on first use; empty unless Curios is loaded. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!ModList.get().isLoaded("curios")) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, CuriosInventory::new));
    }

    /** The entity's slot kinds whose curios:<slot> item tag holds the stack's item. */
    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, LivingEntity entity) {
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        getCuriosInventory(entity).ifPresent(inventory -> ((CuriosInventory) inventory).slotTypes().forEach((id, type) -> {
            if (stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", id)))) slots.put(id, type);
        }));
        return slots;
    }

    public static Optional<ICurio> getCurio(ItemStack stack) {
        return stack.getItem() instanceof ICurio curio ? Optional.of(curio) : Optional.empty();
    }
}
