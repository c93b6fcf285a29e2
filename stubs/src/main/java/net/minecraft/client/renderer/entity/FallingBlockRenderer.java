// Stand-in for Minecraft's FallingBlockRenderer: draws the block unrotated, its bottom centre at the entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockRenderer extends EntityRenderer<FallingBlockEntity> {
    private final BlockRenderDispatcher f_234617_;

    public FallingBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_234617_ = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_7392_(FallingBlockEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        BlockState state = entity.m_31980_();
        if (state.m_60799_() != RenderShape.MODEL || state == entity.m_9236_().m_8055_(entity.m_20183_())) return;
        poseStack.m_85836_();
        poseStack.m_85837_(-0.5, 0, -0.5);
        // Draws every face in the solid pass with flat light, where the game tesselates the block
        // against the world once for each of the model's render types.
        f_234617_.m_110937_().renderModel(poseStack.m_85850_(), buffers.m_6299_(RenderType.m_110451_()), f_234617_.m_110910_(state), state, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }
}
