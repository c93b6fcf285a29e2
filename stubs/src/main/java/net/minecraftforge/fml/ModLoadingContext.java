// Stand-in for FML's ModLoadingContext, with the parts of FML that construct a mod and load its configs.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private record Registered(String modId, ModConfig.Type type, ForgeConfigSpec spec) {
    }

    private final List<Registered> configs = new ArrayList<>();
    private String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new Registered(activeModId, type, spec)); }

    /** Constructs a @Mod class with its id active, as FML does. */
    public <T> T construct(Class<T> modClass) throws ReflectiveOperationException {
        activeModId = modClass.getAnnotation(Mod.class).value();
        return modClass.getConstructor().newInstance();
    }

    /** Loads each config of that type from dir/modid-type.toml; a missing file leaves the defaults. */
    public void loadConfigs(ModConfig.Type type, Path dir) throws IOException {
        for (Registered config : configs) {
            if (config.type != type) continue;
            Path file = dir.resolve(config.modId + "-" + type.name().toLowerCase() + ".toml");
            if (!Files.exists(file)) {
                config.spec.load(null);
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                config.spec.load(new TomlParser().parse(reader));
            }
        }
    }
}
