// Stand-in for Minecraft's LootParams: the level and the parameter values of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    /** getLevel */
    public ServerLevel m_287258_() {
        return level;
    }

    /** getParamOrNull */
    @SuppressWarnings("unchecked")
    public <T> T m_287159_(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withOptionalParameter: a null value leaves the parameter out */
        public <T> Builder m_287289_(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        /** getLevel */
        public ServerLevel m_287258_() {
            return level;
        }

        /** Host plumbing: the parameters so far. */
        public LootParams build() {
            // No parameter set is checked here, where Minecraft's builder takes a parameter set
            // and throws when a required parameter is missing or one it does not allow is given.
            return new LootParams(level, new IdentityHashMap<>(params));
        }
    }
}
