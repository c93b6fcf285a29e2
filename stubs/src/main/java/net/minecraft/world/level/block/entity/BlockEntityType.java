// Stand-in for Minecraft's BlockEntityType.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Built with no factory or valid blocks, unlike the game's.
     */
    public static final BlockEntityType<PistonMovingBlockEntity> f_58917_ = new BlockEntityType<>();
}
