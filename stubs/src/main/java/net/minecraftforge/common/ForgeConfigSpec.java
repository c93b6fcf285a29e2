// Stand-in for Forge's ForgeConfigSpec: ranged double values loaded from a TOML config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<DoubleValue> values;

    private ForgeConfigSpec(List<DoubleValue> values) {
        this.values = values;
    }

    /** Each value takes the config's entry when it is a number in range, else its default; null gives defaults. */
    public void load(UnmodifiableConfig config) {
        for (DoubleValue value : values) value.load(config == null ? null : config.get(value.path));
    }

    public static class Builder {
        private final List<DoubleValue> values = new ArrayList<>();

        /**
         * Drops its text, unlike Forge, which writes it as a comment above the next defined value
         * in the TOML file.
         */
        public Builder comment(String... comment) { return this; }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class DoubleValue {
        private final String path;
        private final double defaultValue, min, max;
        private double value;

        DoubleValue(String path, double defaultValue, double min, double max) {
            this.path = path;
            this.defaultValue = this.value = defaultValue;
            this.min = min;
            this.max = max;
        }

        public Double get() { return value; }

        void load(Object raw) {
            value = raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : defaultValue;
        }
    }
}
