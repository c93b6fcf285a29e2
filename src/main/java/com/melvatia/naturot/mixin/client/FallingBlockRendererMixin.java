/*
 * Replaces how falling-block entities that implement IEulerRotatable are drawn, so the block model
 * turns with the entity's EulerRotation quaternion. Each quad's lighting and shade are worked out
 * again from its rotated face normal. onRender builds the rotated pose and runs once per render
 * type of the model. naturot$renderBlockModel applies the state's model offset and wraps failures
 * in a crash report. naturot$renderBlock collects quads for the six directions plus the unculled
 * set, and naturot$renderBlockFace lights each quad and emits it. Entities whose rotation is null
 * are drawn by the unchanged renderer.
 */
package com.melvatia.naturot.mixin.client;

import com.melvatia.naturot.Naturot;
import com.melvatia.naturot.client.render.CachedShade;
import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.melvatia.naturot.util.VecUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.BitSet;
import java.util.List;

import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FallingBlockRenderer.class)
public abstract class FallingBlockRendererMixin extends EntityRenderer<FallingBlockEntity> {
    /**
     * Shadowed dispatcher whose BakedModel for the state supplies the list of render types that
     * onRender loops over.
     */
    @Shadow @Final private BlockRenderDispatcher f_234617_;

    /**
     * Needed only so the class compiles against EntityRenderer's constructor; mixin classes are
     * never instantiated themselves.
     */
    protected FallingBlockRendererMixin(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Runs at the head of the vanilla render and may cancel it, so the vanilla body is skipped for
     * every rotatable entity with a rotation.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/item/FallingBlockEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"),cancellable = true)
    public void onRender(FallingBlockEntity fallingBlock, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo rci) {
        if (fallingBlock instanceof IEulerRotatable entity) {
            EulerRotation eulerRotation = entity.getRotation();
            // Returning without cancelling lets the vanilla render draw the block unrotated.
            if (eulerRotation == null) return;
            BlockState blockstate = fallingBlock.m_31980_();
            if (blockstate.m_60799_() == RenderShape.MODEL) {
                Level world = fallingBlock.m_9236_();
                // Nothing is drawn while the entity's state equals the state the world holds at
                // the entity's position, but the callback is still cancelled below.
                if (blockstate != world.m_8055_(fallingBlock.m_20183_()) && blockstate.m_60799_() != RenderShape.INVISIBLE) {
                    poseStack.m_85836_();
                    // This position floors the entity's x and z and a coordinate of its bounding
                    // box; it feeds lighting, offsets and model data, while placement comes from
                    // the pose.
                    BlockPos blockpos = new BlockPos(Mth.m_14107_(fallingBlock.m_20185_()), Mth.m_14107_(fallingBlock.m_20191_().f_82292_), Mth.m_14107_(fallingBlock.m_20189_()));
                    Quaternionf rotation = eulerRotation.getRotation(partialTick);
                    // The +0.5 shift before the quaternion and the -0.5 shifts after it move the
                    // pivot of the rotation from the model's corner to its centre.
                    poseStack.m_85837_(0.0,0.5,0.0);
                    poseStack.m_252781_(rotation);
                    poseStack.m_85837_(-0.5,-0.5,-0.5);

                    BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
                    BakedModel model = f_234617_.m_110910_(blockstate);
                    CachedShade cachedShade = new CachedShade(world);
                    // One long seed, taken from the state and the entity, picks the render types
                    // and reseeds every quad query, so random model variants stay the same from
                    // frame to frame.
                    long blockSeed = blockstate.m_60726_(fallingBlock.m_31978_());
                    for (RenderType rendertype : model.getRenderTypes(blockstate, RandomSource.m_216335_(blockSeed), ModelData.EMPTY)) {
                        // The RandomSource passed here is reseeded from blockSeed before each
                        // getQuads call, so its starting state does not matter.
                        this.naturot$renderBlockModel(dispatcher.m_110937_(), world, dispatcher.m_110910_(blockstate), blockstate, blockpos, rotation, poseStack, bufferSource.m_6299_(rendertype), RandomSource.m_216327_(), blockSeed, OverlayTexture.f_118083_,cachedShade,rendertype);
                    }
                    poseStack.m_85849_();
                    super.m_7392_(fallingBlock, entityYaw, partialTick, poseStack, bufferSource, packedLight);
                }
            }
            // Cancels even when the shape or position check drew nothing, so the vanilla body
            // never runs for a rotatable entity that has a rotation.
            rci.cancel();
        }
    }
    @Unique
    private void naturot$renderBlockModel(ModelBlockRenderer pModelRenderer, BlockAndTintGetter pLevel, BakedModel pModel, BlockState pState, BlockPos pPos, Quaternionf rotation, PoseStack pPoseStack, VertexConsumer pBuffer,RandomSource rand,long seedIn,int combinedOverlayIn,CachedShade cachedShade,RenderType renderType) {
        // This flag is only recorded in the crash details below.
        boolean useAmbientOcclusion = Minecraft.m_91086_() && pState.getLightEmission(pLevel, pPos) == 0 && pModel.m_7541_();
        Vec3 offset = pState.m_60824_(pLevel, pPos);
        // The state's offset vector shifts the shared pose before any quad is emitted for this
        // render type.
        pPoseStack.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
        ModelData modelData = pModel.getModelData(pLevel, pPos, pState, ModelData.EMPTY);
        try {
            this.naturot$renderBlock(pModelRenderer,pLevel, pModel, pState, pPos,rotation, pPoseStack, pBuffer,rand,seedIn,combinedOverlayIn,modelData,cachedShade,renderType);
        } catch (Throwable throwable) {
            CrashReport crashreport = CrashReport.m_127521_(throwable, "Rendering Rotatable Falling Block by naturot");
            CrashReportCategory crashreportcategory = crashreport.m_127514_("Block model being tesselated");
            CrashReportCategory.m_178950_(crashreportcategory, pLevel, pPos, pState);
            crashreportcategory.m_128159_("Using AO", useAmbientOcclusion);
            crashreportcategory.m_128159_("Overridden by ", Naturot.MOD_ID);
            throw new ReportedException(crashreport);
        }
    }

    @Unique
    private void naturot$renderBlock(ModelBlockRenderer pModelRenderer, BlockAndTintGetter pLevel, BakedModel pModel, BlockState pState, BlockPos pPos, Quaternionf rotation, PoseStack pPoseStack, VertexConsumer pBuffer, RandomSource rand, long seedIn,int combinedOverlayIn,ModelData data,CachedShade cachedShade,RenderType renderType){
        Direction[] directions = Direction.values();
        // the extra last pass uses a null direction for the unculled quads
        for(int i = 0; i <= directions.length; ++i) {
            Direction direction;
            if (i < directions.length) {
                direction = directions[i];
            } else {
                direction = null;
            }

            // Reseeding before each direction gives every face the same random sequence, so the
            // variants chosen agree across faces.
            rand.m_188584_(seedIn);
            List<BakedQuad> list = pModel.getQuads(pState, direction, rand, data, renderType);
            if (!list.isEmpty()) {
                // The null-direction pass is flagged as centre, which skips the neighbour check
                // when the quad is lit.
                naturot$renderBlockFace(pModelRenderer,pLevel,pState,pPos,rotation,combinedOverlayIn,pPoseStack,pBuffer,list,direction == null,cachedShade);
            }
        }
    }

    @Unique
    private void naturot$renderBlockFace(ModelBlockRenderer pModelRenderer, BlockAndTintGetter pLevel, BlockState pState, BlockPos pPos, Quaternionf rotation, int combinedOverlayIn, PoseStack pPoseStack, VertexConsumer pBuffer, List<BakedQuad> list, boolean isCenter,CachedShade cachedShade) {
        for (BakedQuad bakedquad : list) {
            Direction before = bakedquad.m_111306_();
            Direction after;
            float shade;

            if(before!=null) {
                Vec3i faceNormal = before.m_122436_();
                // The face normal is rotated by the same quaternion as the pose, so lighting
                // follows the face's world orientation: half a turn about the vertical axis turns
                // (1,0,0) into (-1,0,0), and an east-facing quad is lit as the west face.
                Vector3f rotatedNormal = VecUtils.rotate(VecUtils.toVector3f(faceNormal),rotation);
                after =  Direction.m_122372_(rotatedNormal.x(),rotatedNormal.y(),rotatedNormal.z());
                shade = cachedShade.getShade(rotatedNormal,bakedquad.m_111307_());
            } else {
                // Quads with no direction fall back to UP for the neighbour lookup and use the
                // default shade.
                after = Direction.UP;
                shade = cachedShade.getDefault();
            }

            // A fresh BitSet has bit 0 false, so centre quads, which skip m_111039_, always take
            // their light from pPos.
            BitSet bitset = new BitSet(2);
            if (!isCenter) {
                pModelRenderer.m_111039_(pLevel, pState, pPos, bakedquad.m_111303_(), after, null, bitset);
            }
            // When m_111039_ sets bit 0, light is sampled from the block one step along the
            // rotated direction instead of the block itself.
            BlockPos blockpos = bitset.get(0) ? pPos.m_121945_(after) : pPos;
            int lightColor = LevelRenderer.m_109537_(pLevel, pState, blockpos);
            // The same shade and light are passed for all four vertices, so each quad is flat-lit
            // with no smooth per-vertex blending.
            pModelRenderer.m_111023_(pLevel, pState, pPos, pBuffer, pPoseStack.m_85850_(), bakedquad, shade, shade, shade, shade, lightColor, lightColor, lightColor, lightColor, combinedOverlayIn);
        }
    }
}
