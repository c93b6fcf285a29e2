/*
 * Gives each falling block a tumbling spin that other code reaches through
 * IEulerRotatable.getRotation. The rotation object is built with the entity and advanced once at
 * the start of every tick. It is written into the entity's save data after the vanilla fields and
 * read back from the same key when the entity loads.
 */
package com.melvatia.naturot.mixin.common;

import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A falling block tumbles: it starts with a random slow spin, which its tick advances and its NBT
 * keeps.
 */
@Mixin(FallingBlockEntity.class)
public abstract class FallingBlockEntityMixin extends Entity implements IEulerRotatable {
    /**
     * Mixin merges this initializer into the entity's constructors after the Entity constructor
     * has run, so the random source is taken from an entity that is already set up.
     */
    @Unique
    private EulerRotation naturot$rotation = EulerRotation.withRandomSlowRotation(this.m_9236_().m_213780_());

    protected FallingBlockEntityMixin(Level level) {
        super(level);
    }

    @Override
    public EulerRotation getRotation() {
        return naturot$rotation;
    }

    /**
     * Injected at HEAD, so the spin advances before the vanilla tick moves the entity.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        naturot$rotation.tick(this);
    }

    /**
     * The key must match the one onLoad reads; the rotation's tag is added after the vanilla
     * fields.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void onSave(CompoundTag tag, CallbackInfo ci) {
        tag.m_128365_("NaturotRotation", naturot$rotation.save());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void onLoad(CompoundTag tag, CallbackInfo ci) {
        naturot$rotation.load(tag.m_128423_("NaturotRotation"));
    }
}
