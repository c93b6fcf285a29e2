/*
 * Gives an IEulerRotatable entity a spin when a moving piston block shoves it. Two hooks around
 * the static moveCollidedEntities keep the piston in a thread-local for the length of that call. A
 * redirect of the entity push-reaction query inside the call reads that piston, rotates the entity
 * and hands back the unchanged reaction. naturot$rotateEntity builds the spin from the push
 * direction and from the offset between the piston block's center and the entity's box center.
 */
package com.melvatia.naturot.mixin.common;

import com.melvatia.naturot.NaturotUtils;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PistonMovingBlockEntity.class)
public abstract class PistonTileEntityMixin extends BlockEntity {
    public PistonTileEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Set at the head of moveCollidedEntities and removed at its return, so it holds a piston only
     * while such a call runs on this thread.
     */
    @Unique
    private static final ThreadLocal<PistonMovingBlockEntity> naturot$currentInstance = new ThreadLocal<>();

    @Inject(
            method = "moveCollidedEntities",
            at = @At(value = "HEAD")
    )
    private static void onMoveCollidedEntitiesHead(Level level, BlockPos blockPos, float amount, PistonMovingBlockEntity thisEntity, CallbackInfo ci) {
        naturot$currentInstance.set(thisEntity);
    }

    @Inject(
            method = "moveCollidedEntities",
            at = @At(value = "RETURN")
    )
    private static void onMoveCollidedEntitiesReturn(Level level, BlockPos blockPos, float amount, PistonMovingBlockEntity thisEntity, CallbackInfo ci) {
        naturot$currentInstance.remove();
    }

    @Redirect(
            method = "moveCollidedEntities",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;getPistonPushReaction()Lnet/minecraft/world/level/material/PushReaction;"
            )
    )
    private static PushReaction onGetPistonReaction(Entity instance) {
        // The original query still runs and its value is returned as is, so piston handling itself
        // is unchanged; an entity that gives IGNORE is not rotated.
        PushReaction result = instance.m_7752_();
        if (result == PushReaction.IGNORE) return result;
        // Read from the static field because this static redirect gets only the entity; it holds
        // one piston a thread, so client and server ticking together don't mix theirs. It is null
        // outside moveCollidedEntities, so nothing happens then.
        PistonMovingBlockEntity currentInstance = naturot$currentInstance.get();
        if (currentInstance != null) naturot$rotateEntity(currentInstance, instance);
        return result;
    }

    @Unique
    private static void naturot$rotateEntity(PistonMovingBlockEntity instance, Entity target) {
        if (target instanceof IEulerRotatable) {
            BlockPos pos = instance.m_58899_();
            Vec3 entityCenter = target.m_20191_().m_82399_();
            Direction direction = instance.m_60399_();
            Vec3 directionVec = new Vec3(direction.m_122429_(), direction.m_122430_(), direction.m_122431_()).m_82541_();
            // Center of the piston block: each integer coordinate plus 0.5, so (3, 64, -2) gives
            // (3.5, 64.5, -1.5).
            Vec3 pushPos = new Vec3(
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5
            );
            Vec3 entityDistanceVec = entityCenter.m_82546_(pushPos);
            if (directionVec != Vec3.f_82478_ && entityDistanceVec != Vec3.f_82478_) {
                // The axis comes from m_82537_ of the normalized push direction with the
                // center-to-entity offset, then normalized with m_82541_.
                Vec3 rotationVec = directionVec.m_82537_(entityDistanceVec);
                Vec3 rotationAxis = rotationVec.m_82541_();
                if (rotationAxis != Vec3.f_82478_) {
                    // Math.min caps the first factor at 1, so the speed never exceeds PI/6, about
                    // 0.524; a value of 0.5 gives about 0.262.
                    double angularVelocity = Math.min(entityDistanceVec.m_82553_(), 1) * Math.PI / 6d;
                    NaturotUtils.setRotation(target, rotationAxis, (float) angularVelocity);
                }
            }
        }
    }
}
