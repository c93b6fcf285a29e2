/*
 * Replaces how primed TNT that implements IEulerRotatable is drawn. The block state is drawn
 * through a pose that first applies the fuse-based swell scale and then the entity's EulerRotation
 * quaternion for the partial tick. Entities whose rotation is null fall back to the unchanged
 * renderer.
 */
package com.melvatia.naturot.mixin.client;

import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TntRenderer.class)
public abstract class TNTRendererMixin extends EntityRenderer<PrimedTnt> {

    @Shadow
    @Final
    private BlockRenderDispatcher f_234668_;

    protected TNTRendererMixin(EntityRendererProvider.Context context) {
        super(context);
    }

    @Inject(method = "render(Lnet/minecraft/world/entity/item/PrimedTnt;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"), cancellable = true)
    public void onRender(PrimedTnt tntEntity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo rci) {
        if (tntEntity instanceof IEulerRotatable entity) {
            EulerRotation rotation = entity.getRotation();
            // Returning without cancelling leaves the vanilla render in charge of an entity with
            // no rotation.
            if (rotation == null) return;

            poseStack.m_85836_();
            poseStack.m_85837_(0.0D,0.5D,0);
            int fuse = tntEntity.m_32100_();
            // Swelling starts once the fuse drops below 10 ticks: with fuse 5 and partialTick 0
            // the value is 6, inflation 1 - 0.6 = 0.4, cubed 0.064, giving scale 1.0192; at fuse 0
            // it reaches 0.729 and scale about 1.219.
            if (fuse - partialTick + 1.0F < 10.0F) {
                float inflation = 1.0F - (fuse - partialTick + 1.0F) / 10.0F;
                inflation = Mth.m_14036_(inflation, 0.0F, 1.0F);
                inflation *= inflation * inflation;
                float scale = 1.0F + inflation * 0.3F;
                // Scaling after the +0.5 shift keeps the growth centred on the pivot rather than
                // the entity's feet.
                poseStack.m_85841_(scale, scale, scale);
            }

            poseStack.m_252781_(rotation.getRotation(partialTick));
            poseStack.m_85837_(-0.5D,-0.5D,-0.5D);

            // The final flag flips every 5 fuse ticks: fuses 0 to 4 give true, 5 to 9 false, 10 to
            // 14 true again.
            TntMinecartRenderer.m_234661_(this.f_234668_, Blocks.f_50077_.m_49966_(), poseStack, bufferSource, packedLight, fuse / 5 % 2 == 0);
            poseStack.m_85849_();
            super.m_7392_(tntEntity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            // Cancelling here applies only to rotatable entities with a rotation, so the vanilla
            // body does not draw the block a second time.
            rci.cancel();
        }
    }

}
