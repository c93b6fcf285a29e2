/*
 * Hooks the start and end of Entity.move so that an entity implementing IEulerRotatable is told,
 * through collidesPlane on its rotation, which face it has just begun touching. The head hook
 * saves the flags f_19863_ and f_19862_ into two per-entity fields, and the return hook compares
 * them with the flags after the move, so the two hooks only work as a pair on the same call.
 */
package com.melvatia.naturot.mixin.common;

import com.melvatia.naturot.common.rotation.IEulerRotatable;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.Direction;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.extensions.IForgeEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin extends CapabilityProvider<Entity> implements Nameable, EntityAccess, CommandSource, IForgeEntity {
    @Shadow
    protected boolean f_19861_;

    @Shadow
    public boolean f_19862_;

    @Shadow
    public boolean f_19863_;

    @Shadow
    public abstract Vec3 m_20184_();

    protected EntityMixin(Class<Entity> baseClass) {
        super(baseClass);
    }

    /**
     * Values of f_19863_ and f_19862_ taken before the current move; they mean something only
     * between the head and return hooks.
     */
    @Unique
    private boolean naturot$oldVerticalCollision = false;
    @Unique
    private boolean naturot$oldHorizontalCollision = false;

    @Inject(
            method = "move",
            at = @At(value = "HEAD")
    )
    public void onMoveHead(MoverType moverType, Vec3 movement, CallbackInfo ci) {
        naturot$oldVerticalCollision = this.f_19863_;
        naturot$oldHorizontalCollision = this.f_19862_;
    }

    @Inject(
            method = "move",
            at = @At(value = "RETURN")
    )
    public void onMoveReturn(MoverType moverType, Vec3 movement, CallbackInfo ci) {
        // Only a flag that turned on during this move counts, so a contact that already held
        // reports nothing; when both flags turn on together, only the f_19863_ branch runs.
        if (!(this instanceof IEulerRotatable self)) return;
        // f_19861_ picks DOWN when set and UP otherwise.
        if (!naturot$oldVerticalCollision && this.f_19863_) {
            var rot = self.getRotation();
            if (rot != null)
                rot.collidesPlane(this.f_19861_ ? Direction.DOWN : Direction.UP);
        } else if (!naturot$oldHorizontalCollision && this.f_19862_) {
            // A requested component above 1e-4 that is at most 1e-4 in m_20184_ after the move
            // marks the blocked axis, and its requested sign gives the face. For example, a
            // requested m_7096_ of 0.3 that ends at 0 gives EAST. m_7096_ is tried before m_7094_.
            Vec3 after = this.m_20184_();
            if (Math.abs(movement.m_7096_()) > 1e-4 && Math.abs(after.m_7096_()) <= 1e-4) {
                var rot = self.getRotation();
                if (rot != null)
                    rot.collidesPlane(movement.m_7096_() > 0 ? Direction.EAST : Direction.WEST);
            } else if (Math.abs(movement.m_7094_()) > 1e-4 && Math.abs(after.m_7094_()) <= 1e-4) {
                var rot = self.getRotation();
                if (rot != null)
                    rot.collidesPlane(movement.m_7094_() > 0 ? Direction.SOUTH : Direction.NORTH);
            }
        }
    }
}
