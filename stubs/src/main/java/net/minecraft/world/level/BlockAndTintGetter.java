// Stand-in for Minecraft's BlockAndTintGetter: blocks and directional shade.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAndTintGetter {
    BlockState m_8055_(BlockPos pos);

    float m_7717_(Direction direction, boolean shade);
}
