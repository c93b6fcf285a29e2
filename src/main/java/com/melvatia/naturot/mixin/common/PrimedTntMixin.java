/*
 * Gives primed TNT a rotation that starts with no spin. Only the constructor taking a position and
 * an igniter gives it a spin, worked out from the motion the entity has when that constructor
 * returns. From then on the spin advances at the head of each tick and is saved and loaded under
 * NaturotRotation, as with falling blocks.
 */
package com.melvatia.naturot.mixin.common;

import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.melvatia.naturot.util.EntityUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Primed TNT starts still and gets its spin from the hop it is primed with.
 */
@Mixin(PrimedTnt.class)
public abstract class PrimedTntMixin extends Entity implements IEulerRotatable {
    /**
     * Other constructors are not hooked, so an entity built by them stays still until a rotation
     * is set or loaded; RotatableEntityTest expects a client copy to read 0 until the server's
     * change arrives.
     */
    @Unique
    private EulerRotation naturot$rotation = EulerRotation.withNoRotation();

    protected PrimedTntMixin(Level level) {
        super(level);
    }

    @Override
    public EulerRotation getRotation() {
        return naturot$rotation;
    }

    /**
     * Hooked at RETURN, after the vanilla body has given the TNT its initial hop, so m_20184_
     * reads that motion rather than zero.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/level/Level;DDDLnet/minecraft/world/entity/LivingEntity;)V", at = @At("RETURN"))
    private void onPrimed(Level level, double x, double y, double z, LivingEntity igniter, CallbackInfo ci) {
        // RotatableEntityTest expects the resulting speed to be above zero and at most the
        // motion's length times pi.
        EntityUtils.applyBasicRotation(this, this.m_20184_());
    }

    /**
     * Same head-of-tick order as for falling blocks: the spin advances before the entity moves.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        naturot$rotation.tick(this);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void onSave(CompoundTag tag, CallbackInfo ci) {
        tag.m_128365_("NaturotRotation", naturot$rotation.save());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void onLoad(CompoundTag tag, CallbackInfo ci) {
        naturot$rotation.load(tag.m_128423_("NaturotRotation"));
    }
}
