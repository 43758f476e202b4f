// Stand-in for FML's mod loading (host API, not served here): constructs the mod, registers its subscribers, posts registration.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;
    private static ModContainer container;

    private ModLoader() {
    }

    /**
     * Loads the mod named by META-INF/neoforge.mods.toml, once per run; curios says whether Curios
     * counts as loaded. Client and server share this JVM, so client-only subscribers are registered too.
     */
    public static synchronized ModContainer load(boolean curios) {
        if (container != null) return container;
        if (curios) ModList.get().modIds.add("curios");
        Items.AIR.getClass();
        URL metadata = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        try (Reader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
            Config mods = new TomlParser().parse(reader);
            // Only the first mod listed in the file is loaded, while FML loads every mod in it.
            String modId = mods.<List<Config>>get("mods").get(0).get("modId");
            ModList.get().modIds.add(modId);
            modBus = BusBuilder.builder().build();
            container = new ModContainer(modId);
            List<Class<?>> classes = scan(Path.of(metadata.toURI()).getParent().getParent());
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // Only a constructor taking exactly an IEventBus and a ModContainer is tried, and
                // its absence fails the load; FML also accepts other parameter sets.
                if (mod != null && mod.value().equals(modId)) type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber == null || !subscriber.modid().equals(modId)) continue;
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        // Each registration event is posted once, after all subscribers are registered; NeoForge
        // fires RegisterEvent once for each registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent());
        return container;
    }

    /** The classes under the mod's root whose bytes carry the @Mod or @EventBusSubscriber annotation. */
    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(file -> file.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
            // Classes are picked by searching their raw bytes for the annotation descriptors, not
            // from FML's parsed annotation scan data.
            if (bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;") || bytes.contains("Lnet/neoforged/fml/common/Mod;")) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - ".class".length())));
            }
        }
        return found;
    }
}
