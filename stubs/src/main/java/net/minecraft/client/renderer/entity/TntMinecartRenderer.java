// Stand-in for Minecraft's TntMinecartRenderer block helper.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;

public class TntMinecartRenderer {
    /** Draws the block; white sets the overlay's u to 15, the full white flash. */
    public static void m_234661_(BlockRenderDispatcher dispatcher, BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, boolean white) {
        int overlay = white ? OverlayTexture.f_118083_ | 15 : OverlayTexture.f_118083_;
        dispatcher.m_110937_().renderModel(poseStack.m_85850_(), buffers.m_6299_(RenderType.m_110451_()), dispatcher.m_110910_(state), state, light, overlay);
    }
}
