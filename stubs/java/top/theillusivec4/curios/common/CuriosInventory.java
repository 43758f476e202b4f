// Stand-in for Curios' own curio inventory (outside code, not served here): slots built from data/*/curios/{slots,entities}/*.json.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosInventory implements ICuriosItemHandler {
    private final Map<String, ISlotType> slotTypes = new LinkedHashMap<>();
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    /** The slots that the entities files give this entity's type ("player" for players), sized by the slots files. */
    public CuriosInventory(LivingEntity entity) {
        String entityType = entity instanceof Player ? "player" : entity.getType();
        Map<String, JsonObject> slots = read("slots");
        for (JsonObject assignment : read("entities").values()) {
            boolean applies = false;
            for (JsonElement type : assignment.getAsJsonArray("entities")) applies |= type.getAsString().equals(entityType);
            if (!applies) continue;
            for (JsonElement slot : assignment.getAsJsonArray("slots")) {
                JsonObject data = slots.getOrDefault(slot.getAsString(), new JsonObject());
                SlotType type = new SlotType(slot.getAsString(), data.has("size") ? data.get("size").getAsInt() : 1,
                        !data.has("visible") || data.get("visible").getAsBoolean());
                slotTypes.put(type.identifier(), type);
                curios.put(type.identifier(), new StacksHandler(entity, type));
            }
        }
    }

    public Map<String, ISlotType> slotTypes() {
        return slotTypes;
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    /** Every data/<ns>/curios/<kind>/<name>.json in the class path's folders, by name. */
    private static Map<String, JsonObject> read(String kind) {
        Map<String, JsonObject> files = new LinkedHashMap<>();
        try {
            // Only class path folders are read, with jars skipped and no reload, whereas Curios
            // takes these files from data packs, jars included, on each reload.
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!root.getProtocol().equals("file")) continue;
                try (Stream<Path> found = Files.walk(Path.of(root.toURI()), 4)) {
                    for (Path file : found.filter(f -> f.getParent().endsWith(Path.of("curios", kind)) && f.toString().endsWith(".json")).toList()) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            // Files are keyed by bare name, so same-named files from two
                            // namespaces overwrite each other, the last found winning, rather than
                            // being merged as in Curios.
                            files.put(file.getFileName().toString().replace(".json", ""), JsonParser.parseReader(reader).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private record SlotType(String identifier, int size, boolean visible) implements ISlotType {
        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final ISlotType type;
        private final Stacks stacks;
        private final NonNullList<Boolean> renders;

        StacksHandler(LivingEntity entity, ISlotType type) {
            this.type = type;
            this.stacks = new Stacks(entity, type.getIdentifier());
            this.renders = NonNullList.create();
            grow(type.getSize());
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }

        @Override
        public NonNullList<Boolean> getRenders() {
            return renders;
        }

        @Override
        public int getSlots() {
            return stacks.getSlots();
        }

        @Override
        public boolean isVisible() {
            return type.isVisible();
        }

        @Override
        public void grow(int amount) {
            for (int i = 0; i < amount; i++) {
                stacks.stacks.add(ItemStack.EMPTY);
                stacks.previous.add(ItemStack.EMPTY);
                renders.add(true);
            }
        }

        @Override
        public void shrink(int amount) {
            for (int i = 0; i < amount && getSlots() > 0; i++) {
                stacks.stacks.remove(getSlots() - 1);
                stacks.previous.remove(stacks.previous.size() - 1);
                renders.remove(renders.size() - 1);
            }
        }
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final LivingEntity entity;
        private final String identifier;
        private final NonNullList<ItemStack> stacks = NonNullList.create();
        private final NonNullList<ItemStack> previous = NonNullList.create();

        Stacks(LivingEntity entity, String identifier) {
            this.entity = entity;
            this.identifier = identifier;
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        /** A different stack posts CurioChangeEvent. */
        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // Here the change event posts at once on set and previous stacks stay as callers leave
            // them, whereas Curios posts it from the wearer's tick after comparing with the
            // previous stack, then calls onUnequip and onEquip.
            ItemStack old = stacks.set(slot, stack);
            if (!ItemStack.matches(old, stack)) NeoForge.EVENT_BUS.post(new CurioChangeEvent(entity, identifier, slot, old, stack));
        }

        @Override
        public ItemStack getPreviousStackInSlot(int slot) {
            return previous.get(slot);
        }

        @Override
        public void setPreviousStackInSlot(int slot, ItemStack stack) {
            previous.set(slot, stack);
        }
    }
}
