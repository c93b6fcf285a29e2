// Stand-in for Minecraft's Block: one block with a single state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(String name, boolean solid, float friction, RenderShape shape, int lightEmission) {
        defaultState = new BlockState(name, solid, friction, shape, lightEmission);
    }

    public BlockState m_49966_() { return defaultState; }
}
