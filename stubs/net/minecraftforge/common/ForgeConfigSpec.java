// Stand-in for Forge's ForgeConfigSpec: config values built by path; get() gives the default until set(v).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    /** Host plumbing: every value by its dotted path ("loot.sandSaltpeterChance"). */
    public final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /** Enters a section. */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /** Leaves the current section. */
        public Builder pop() {
            // Forge's Builder.pop also refuses to pop past the root, but it throws
            // IllegalArgumentException rather than IllegalStateException.
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        /** Comments are not kept. */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(fullPath(name), defaultValue));
        }

        /**
         * Here min and max are ignored, and set() stores any number. Forge keeps the range and
         * corrects out-of-range values when it loads and checks the config.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(fullPath(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(fullPath(name), defaultValue, min, max));
        }

        private String fullPath(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            if (values.putIfAbsent(value.path, value) != null)
                throw new IllegalArgumentException("config value defined twice: " + value.path);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    /** A config value: get() returns the default until set() changes it (no range clamping). */
    public static class ConfigValue<T> {
        public final String path;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            // The range is dropped here. Forge's IntValue and DoubleValue hold min and max and
            // check loaded values against them.
            super(path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
        }
    }
}
