/*
 * Runs whole entities through the started mod, on a server level and on a client level joined as
 * the client, to check spin, landing alignment, piston pushes, saving and loading, and primed TNT
 * syncing. Server-side changes are checked on client copies only after endServerTick posts the END
 * phase. alignment measures how close any of the block's six rotated face normals comes to a world
 * direction, and gives 1 when one of them matches it exactly.
 */
package com.melvatia.naturot.mixin.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.melvatia.naturot.util.VecUtils;

import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Example;

class RotatableEntityTest {
    static Level server, client;

    @BeforeAll
    static void start(@TempDir Path world) throws Exception {
        Example.startMod(world);
        server = Example.level(false);
        client = Example.level(true);
        Example.joinClient(client);
    }

    static FallingBlockEntity block(Level level, double x, double y, double z) {
        return Example.spawn(level, new FallingBlockEntity(level, x, y, z, Blocks.f_49992_.m_49966_()));
    }

    static EulerRotation rotation(Entity entity) {
        return ((IEulerRotatable) entity).getRotation();
    }

    static void endServerTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** 1 when one of the block's rotated face normals points along the direction. */
    static float alignment(EulerRotation rotation, Direction direction) {
        // Starts at -1, the lowest dot product two unit vectors can have.
        float best = -1;
        for (Direction face : Direction.values()) {
            // Uses the current full rotation, not a partial-tick one.
            Vector3f normal = VecUtils.rotate(VecUtils.toVector3f(face.m_122436_()), rotation.getRotation());
            best = Math.max(best, normal.dot(VecUtils.toVector3f(direction.m_122436_())));
        }
        return best;
    }

    @Test
    void fallingBlockSpinsAndSlowsOnTheClientOnly() {
        for (Level level : new Level[]{server, client}) {
            FallingBlockEntity block = block(level, 0.5, 20, -3.5);
            rotation(block).setRotation(new Vec3(0, 1, 0), 0.2f);
            block.m_8119_();
            block.m_8119_();
            boolean spins = level.m_5776_();
            // After two ticks the client speed has been damped twice, 0.2 × 0.995² ≈ 0.198, while
            // the server keeps 0.2.
            assertEquals(spins ? 0.2f * 0.995f * 0.995f : 0.2f, rotation(block).getAngularVelocity(), 1e-6f);
            // The yaw is the sum of the two damped speeds, 0.2 × 0.995 + 0.2 × 0.995² = 0.2 ×
            // 0.995 × 1.995 ≈ 0.397; on the server it stays 0.
            assertEquals(spins ? 0.2f * 0.995f * 1.995f : 0f, rotation(block).getYRot(1), 1e-5f);
        }
    }

    @Test
    void landingLiesFlatAndAWallHitAlignsToTheWall() {
        FallingBlockEntity dropped = block(client, 2.5, 1.3, 2.5), thrown = block(client, 5.0, 2, -2.5);
        thrown.m_20256_(new Vec3(0.3, 0, 0));
        for (FallingBlockEntity block : new FallingBlockEntity[]{dropped, thrown}) {
            rotation(block).setRotation(new Vec3(1, 0.3, 0.5), 0.3f);
            block.m_8119_();
        }
        while (!dropped.m_20096_()) dropped.m_8119_();
        while (!thrown.f_19862_) thrown.m_8119_();
        // The speed is read on the tick where contact is first seen; neither block is aligned yet
        // at that point.
        float speed = rotation(dropped).getAngularVelocity();
        assertTrue(alignment(rotation(dropped), Direction.DOWN) < 0.99f && alignment(rotation(thrown), Direction.EAST) < 0.99f);
        // The next tick must snap the dropped block so that a face points within 1e-5 of DOWN and
        // cut its speed below 60% of the reading. The thrown block must likewise be turned to face
        // EAST.
        dropped.m_8119_();
        thrown.m_8119_();
        assertEquals(1f, alignment(rotation(dropped), Direction.DOWN), 1e-5f);
        assertTrue(rotation(dropped).getAngularVelocity() < speed * 0.6f);
        assertEquals(1f, alignment(rotation(thrown), Direction.EAST), 1e-5f);
    }

    @Test
    void offCentrePistonPushSpinsAboutDirectionCrossOffsetAndOnlyTheServerQueuesIt() {
        FallingBlockEntity pushed = block(server, 1.2, 1, 0.8);
        FallingBlockEntity ghost = Example.spawn(server, new FallingBlockEntity(server, 0.5, 1, -0.2, Blocks.f_49992_.m_49966_()) {
            @Override
            public PushReaction m_7752_() {
                return PushReaction.IGNORE;
            }
        });
        FallingBlockEntity copy = Example.copyTo(client, pushed, new FallingBlockEntity(client, 0, 0, 0, Blocks.f_49992_.m_49966_()));
        rotation(ghost).setRotation(new Vec3(0, 1, 0), 0.1f);
        // The offset of the block's centre from the piston block's centre (0.5, 1.5, 0.5).
        Vec3 offset = new Vec3(0.7, -0.01, 0.3);
        // EAST × offset = (0, -0.3, -0.01) before normalising.
        Vector3f axis = new Vec3(1, 0, 0).m_82537_(offset).m_82541_().m_252839_();
        // |offset| = √0.5801 ≈ 0.762, so the expected speed is about 0.762 × 0.5236 ≈ 0.399.
        float speed = (float) (offset.m_82553_() * Math.PI / 6);
        PistonMovingBlockEntity piston = new PistonMovingBlockEntity(Example.PISTON, Direction.EAST);

        PistonMovingBlockEntity.moveCollidedEntities(server, Example.PISTON, 0.5f, piston);
        // Pushed at progress 0.5, the block moves from x 1.2 to 1.7.
        assertEquals(1.7, pushed.m_20185_(), 1e-9);
        assertEquals(speed, rotation(pushed).getAngularVelocity(), 1e-6f);
        assertEquals(axis, rotation(pushed).getRotationAxis());
        // The ghost's IGNORE reaction keeps it out of the push, so its spin stays exactly as it
        // was set.
        assertEquals(0.1f, rotation(ghost).getAngularVelocity());
        assertEquals(new Vector3f(0, 1, 0), rotation(ghost).getRotationAxis());
        // The queued change reaches the client copy only at the END phase.
        endServerTick();
        assertEquals(speed, rotation(copy).getAngularVelocity(), 1e-6f);
        assertEquals(axis, rotation(copy).getRotationAxis());

        // A push on the client queues nothing: once the copy's speed is zeroed, an END tick leaves
        // it at 0.
        PistonMovingBlockEntity.moveCollidedEntities(client, Example.PISTON, 0.5f, piston);
        rotation(copy).setAngularVelocity(0f);
        endServerTick();
        assertEquals(0f, rotation(copy).getAngularVelocity());
    }

    @Test
    void savedRotationLoadsIntoANewEntity() {
        FallingBlockEntity block = block(client, 0.5, 20, 3.5), loaded = block(client, 0.5, 20, 3.5);
        rotation(block).setRotation(new Vec3(1, 1, 0), 0.4f);
        block.m_8119_();
        // Comparing the saved tags as strings covers every saved field at once; the tick makes the
        // two blocks differ first.
        assertNotEquals(rotation(block).save().toString(), rotation(loaded).save().toString());
        // Loading the whole entity tag goes through the load hook on readAdditionalSaveData.
        loaded.m_20258_(block.m_20240_(new CompoundTag()));
        assertEquals(rotation(block).save().toString(), rotation(loaded).save().toString());
    }

    @Test
    void tntPrimedOnTheServerSpinsFromItsHopAndIsSentToClients() {
        // The igniter is null, yet the hooked constructor still runs and gives the TNT a spin from
        // its hop.
        PrimedTnt tnt = Example.spawn(server, new PrimedTnt(server, -2.5, 1, -2.5, null));
        PrimedTnt copy = Example.copyTo(client, tnt, new PrimedTnt(client));
        float speed = rotation(tnt).getAngularVelocity();
        assertTrue(speed > 0 && speed <= tnt.m_20184_().m_82553_() * Math.PI);
        // The client copy comes from the unhooked constructor, so it has no spin until the END
        // tick delivers the server's change.
        assertEquals(0f, rotation(copy).getAngularVelocity());
        endServerTick();
        assertEquals(speed, rotation(copy).getAngularVelocity());
        assertEquals(rotation(tnt).getRotationAxis(), rotation(copy).getRotationAxis());
    }
}
