// Stand-in for Minecraft's TntRenderer: draws the TNT block unrotated, flashing white every five ticks.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;

public class TntRenderer extends EntityRenderer<PrimedTnt> {
    private final BlockRenderDispatcher f_234668_;

    public TntRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_234668_ = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_7392_(PrimedTnt entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        // No swelling near the fuse's end and no rotation, unlike the game's renderer.
        poseStack.m_85837_(-0.5, 0, -0.5);
        TntMinecartRenderer.m_234661_(f_234668_, Blocks.f_50077_.m_49966_(), poseStack, buffers, packedLight, entity.m_32100_() / 5 % 2 == 0);
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }
}
