/*
 * Tests EulerRotation on its own: how setRotation treats an axis too short to use, how load merges
 * tag values key by key, how interpolation ends after a turn of more than a quarter, and how tick
 * damps the spin by the entity's surroundings on the client only.
 */
package com.melvatia.naturot.common.rotation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EulerRotationTest {
    static final Vector3f Y = new Vector3f(0, 1, 0);

    static EulerRotation spinningAboutY(float speed) {
        EulerRotation rotation = EulerRotation.withNoRotation();
        // The axis (0, 2, 0) has length 2, yet the tests expect Y back from getRotationAxis, so
        // the stored axis is normalised.
        rotation.setRotation(new Vec3(0, 2, 0), speed);
        return rotation;
    }

    @Test
    void degenerateAxisKeepsTheOldAxisAndStopsTheSpin() {
        EulerRotation rotation = spinningAboutY(0.3f);
        // An axis of length 1e-5 counts as no axis: the old axis stays and the speed becomes 0
        // instead of 0.4.
        rotation.setRotation(new Vec3(1e-5, 0, 0), 0.4f);
        assertEquals(Y, rotation.getRotationAxis());
        assertEquals(0f, rotation.getAngularVelocity());
        // The Vector3f overload does the same; this axis has length 0.005 × √3 ≈ 0.0087, which is
        // still too short.
        rotation.setRotation(new Vector3f(0.005f, 0.005f, 0.005f), 0.4f);
        assertEquals(Y, rotation.getRotationAxis());
        assertEquals(0f, rotation.getAngularVelocity());
    }

    @Test
    void loadIgnoresOtherTagsAndTakesEachKeyOnlyWhenPresent() {
        EulerRotation rotation = spinningAboutY(0.3f);
        // A tag that is not a compound changes nothing.
        rotation.load(new Tag() {
        });
        // Keys are read one by one. xRot is applied on its own, but the axis changes only once all
        // three components are present, and the speed, having no key, stays at 0.3.
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("xRot", 0.5f);
        tag.m_128350_("rAxisX", 1f);
        tag.m_128350_("rAxisY", 0f);
        rotation.load(tag);
        assertEquals(0.5f, rotation.getXRot(0));
        assertEquals(Y, rotation.getRotationAxis());
        assertEquals(0.3f, rotation.getAngularVelocity());
        tag.m_128350_("rAxisZ", 0f);
        rotation.load(tag);
        assertEquals(new Vector3f(1, 0, 0), rotation.getRotationAxis());
    }

    @Test
    void interpolationEndsAtTheNewAngleAfterATurnOfOverAQuarter() {
        EulerRotation rotation = EulerRotation.withNoRotation();
        // 2.5 rad is more than a quarter turn (π/2 ≈ 1.571). After one tick the angle has advanced
        // by the already damped speed, 2.5 × 0.995 = 2.4875, and at partial tick 1 the
        // interpolated angle must equal that value exactly.
        rotation.setRotation(new Vec3(1, 0, 0), 2.5f);
        rotation.tick(new Entity(new Level(true, 0)));
        assertEquals(2.5f * 0.995f, rotation.getXRot(1), 1e-5f);
    }

    /** The speed after one tick of an entity in that block, or on it with ground. */
    static float speedAfterTick(boolean clientSide, Block block, boolean ground) {
        Level level = new Level(clientSide, 0);
        // With ground, the block fills the cell below the entity, which then moves 0.1 down onto
        // it; without ground, the block fills the entity's own cell at y 1.
        level.setBlock(new BlockPos(0, ground ? 0 : 1, 0), block.m_49966_());
        Entity entity = new Entity(level);
        entity.m_6034_(0.5, 1, 0.5);
        entity.m_6478_(MoverType.SELF, new Vec3(0, ground ? -0.1 : 0, 0));
        EulerRotation rotation = spinningAboutY(0.4f);
        rotation.tick(entity);
        // The server must not turn at all. On the client, one tick from angle 0 read at partial
        // tick 1 gives exactly the new speed, which shows the speed is damped before it is
        // applied.
        assertEquals(clientSide ? rotation.getAngularVelocity() : 0f, rotation.getYRot(1), 1e-6f);
        return rotation.getAngularVelocity();
    }

    @Test
    void tickSlowsTheSpinByWhereTheEntityIsOnTheClientOnly() {
        // Factors per tick: 0.98 when standing on the first block, 0.9 and 0.7 inside the next
        // two, 0.995 inside the last, and none on the server.
        assertEquals(0.4f, speedAfterTick(false, Blocks.f_50126_, true));
        assertEquals(0.4f * 0.98f, speedAfterTick(true, Blocks.f_50126_, true), 1e-6f);
        assertEquals(0.4f * 0.9f, speedAfterTick(true, Blocks.f_49990_, false), 1e-6f);
        assertEquals(0.4f * 0.7f, speedAfterTick(true, Blocks.f_49991_, false), 1e-6f);
        assertEquals(0.4f * 0.995f, speedAfterTick(true, Blocks.f_50016_, false), 1e-6f);
    }
}
