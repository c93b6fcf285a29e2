// Stand-in for Minecraft's BakedModel with Forge's extensions: a unit cube, one quad a face, its top in the cutout pass.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BakedModel {
    public boolean m_7541_() { return true; }

    public Iterable<RenderType> getRenderTypes(BlockState state, RandomSource rand, ModelData data) { return List.of(RenderType.m_110451_(), RenderType.m_110463_()); }

    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) { return data; }

    /** The face on that side if it is drawn in that pass (null: any), or nothing for the unculled (null) side. */
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType type) {
        if (side == null || type != null && type != (side == Direction.UP ? RenderType.m_110463_() : RenderType.m_110451_())) return List.of();
        int axis = side.axisIndex();
        int[] vertices = new int[12];
        int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            float[] p = new float[3];
            p[axis] = side.ordinal() % 2;
            p[(axis + 1) % 3] = corners[i][0];
            p[(axis + 2) % 3] = corners[i][1];
            for (int k = 0; k < 3; k++) vertices[i * 3 + k] = Float.floatToRawIntBits(p[k]);
        }
        return List.of(new BakedQuad(vertices, side));
    }
}
