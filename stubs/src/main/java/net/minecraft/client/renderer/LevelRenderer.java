// Stand-in for Minecraft's LevelRenderer light lookup: full sky light in open cells, plus block light.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    public static int m_109537_(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        BlockState cell = level.m_8055_(pos);
        int sky = cell.solid() ? 0 : 15;
        return sky << 20 | cell.getLightEmission(level, pos) << 4;
    }
}
