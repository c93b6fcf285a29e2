// Stand-in for Minecraft's BlockRenderDispatcher: every block uses the unit-cube model.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BakedModel cube = new BakedModel();
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /**
     * Ignores the state and hands back the one cube for every block, where the game looks up each
     * state's own baked model.
     */
    public BakedModel m_110910_(BlockState state) { return cube; }

    public ModelBlockRenderer m_110937_() { return modelRenderer; }
}
