// Stand-in for FML's ModContainer (host API, not served here): a loaded mod; loads its config files.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public Map<ModConfig.Type, ModConfigSpec> getConfigs() {
        return configs;
    }

    /** Loads config/<modid>-<type>.toml from the working directory when it exists; defaults otherwise. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // The file is read at once, from the working directory, and is never created or written
        // with defaults, unlike FML, which loads configs later from the game's config folder and
        // writes missing files.
        configs.put(type, spec);
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml");
        Config values = Config.inMemory();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        spec.load(values);
    }
}
