// Stand-in for Minecraft's ModelBlockRenderer: puts transformed quad vertices into a buffer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.BitSet;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

public class ModelBlockRenderer {
    /** Sets bit 0 when every vertex lies on the block's face on that side. */
    public void m_111039_(BlockAndTintGetter level, BlockState state, BlockPos pos, int[] vertices, Direction face, float[] shape, BitSet flags) {
        // Leaves the shape array unfilled and only sets bit 0, where the game's version fills the
        // shape from the vertex bounds and also sets bit 1.
        boolean flush = true;
        for (int i = face.axisIndex(); i < vertices.length; i += 3) {
            flush &= Math.abs(Float.intBitsToFloat(vertices[i]) - face.ordinal() % 2) < 1e-4f;
        }
        flags.set(0, flush);
    }

    public void m_111023_(BlockAndTintGetter level, BlockState state, BlockPos pos, VertexConsumer buffer, PoseStack.Pose pose, BakedQuad quad,
                          float shade0, float shade1, float shade2, float shade3, int light0, int light1, int light2, int light3, int overlay) {
        float[] shades = {shade0, shade1, shade2, shade3};
        int[] lights = {light0, light1, light2, light3};
        int[] v = quad.m_111303_();
        for (int i = 0; i < 4; i++) {
            Vector3f position = new Vector3f(Float.intBitsToFloat(v[i * 3]), Float.intBitsToFloat(v[i * 3 + 1]), Float.intBitsToFloat(v[i * 3 + 2]));
            buffer.vertex(pose.m_252922_().transformPosition(position), shades[i], lights[i], overlay);
        }
    }

    /** Draws every face of the model unshaded, as the game's single-block rendering does. */
    public void renderModel(PoseStack.Pose pose, VertexConsumer buffer, BakedModel model, BlockState state, int light, int overlay) {
        // Only the six sided quad lists are drawn; the game's version also draws the model's quads
        // that have no side.
        for (Direction side : Direction.values()) {
            for (BakedQuad quad : model.getQuads(state, side, null, ModelData.EMPTY, null)) {
                m_111023_(null, state, null, buffer, pose, quad, 1, 1, 1, 1, light, light, light, light, overlay);
            }
        }
    }
}
