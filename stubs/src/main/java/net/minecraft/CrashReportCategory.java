// Stand-in for Minecraft's CrashReportCategory: named details.
package net.minecraft;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public record CrashReportCategory(String name, Map<String, Object> details) {
    /**
     * Ignores the level and stores the raw position, unlike Minecraft, which stores a formatted
     * location.
     */
    public static void m_178950_(CrashReportCategory category, BlockAndTintGetter level, BlockPos pos, BlockState state) {
        category.m_128159_("Block", state).m_128159_("Block location", pos);
    }

    public CrashReportCategory m_128159_(String key, Object value) {
        details.put(key, value);
        return this;
    }
}
