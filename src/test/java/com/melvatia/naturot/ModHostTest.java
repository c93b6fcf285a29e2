/*
 * Drives the started mod through Forge's server tick event to check how rotation changes made on
 * the server reach the client copies of entities. A server level, a client level that logs each
 * entity id it is asked for, and a client player are shared by all tests. start points the client
 * singleton at that player and registers a handler on PacketDistributor.CLIENTS that counts each
 * message and runs it at once. Each test builds server and client pairs of falling blocks, queues
 * changes, posts tick phases and then reads the client copy's rotation.
 */
package com.melvatia.naturot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.melvatia.naturot.common.network.NaturotNetworkManager;
import com.melvatia.naturot.common.network.packet.MsgChangeRotation;
import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Example;

class ModHostTest {
    static final Level server = Example.level(false);
    static final List<Integer> lookedUp = new ArrayList<>();
    /**
     * The lookup override records each requested id before delegating, so a test can see which ids
     * a message touched and in what order.
     */
    static final Level client = new Level(true, 42) {
        @Override
        public Entity m_6815_(int id) {
            lookedUp.add(id);
            return super.m_6815_(id);
        }
    };
    static final LocalPlayer player = Example.spawn(client, new LocalPlayer(client));
    static Path world;
    static int messages;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        world = dir;
        Example.startMod(world);
        Minecraft.m_91087_().f_91074_ = player;
        // Each message runs immediately on the posting thread, so its effect is visible as soon as
        // the tick event returns; messages counts the sends.
        PacketDistributor.CLIENTS.add(work -> {
            messages++;
            work.run();
        });
    }

    static EulerRotation rotation(Entity entity) {
        return ((IEulerRotatable) entity).getRotation();
    }

    /** A falling block on the server, and its client copy. */
    static FallingBlockEntity[] pair() {
        FallingBlockEntity block = Example.spawn(server, new FallingBlockEntity(server, 0.5, 10, 0.5, Blocks.f_49992_.m_49966_()));
        return new FallingBlockEntity[]{block, Example.copyTo(client, block, new FallingBlockEntity(client, 0, 0, 0, Blocks.f_49992_.m_49966_()))};
    }

    static void serverTick(TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
    }

    @Test
    void startedModSendsAQueuedChangeAtTheEndOfTheServerTick() {
        FallingBlockEntity[] pair = pair();
        // This only queues the change: the START phase must not deliver it, and END must. The
        // copy's own random starting spin is not expected to equal 0.4.
        NaturotUtils.setRotation(pair[0], new Vec3(0, 0, 1), 0.4f);
        serverTick(TickEvent.Phase.START);
        assertNotEquals(0.4f, rotation(pair[1]).getAngularVelocity());
        serverTick(TickEvent.Phase.END);
        assertEquals(0.4f, rotation(pair[1]).getAngularVelocity());
        assertEquals(new Vector3f(0, 0, 1), rotation(pair[1]).getRotationAxis());
    }

    @Test
    void oneServerTickSendsOneMessageInIdOrderWithTheLaterChangeWinning() {
        FallingBlockEntity[] a = pair(), b = pair();
        NaturotUtils.setRotation(b[0], new Vec3(1, 0, 0), 0.1f);
        NaturotUtils.setRotation(a[0], new Vec3(0, 1, 0), 0.2f);
        NaturotUtils.setRotation(b[0], new Vec3(0, 0, 1), 0.3f);
        // Skipped on the client: an entity that is not rotatable, and an unknown id.
        NaturotNetworkManager.postChangeRotation(new MsgChangeRotation.Entry(player, new Vec3(1, 0, 0), 0.5f));
        NaturotNetworkManager.postChangeRotation(new MsgChangeRotation.Entry(-7, new Vec3(1, 0, 0), 0.5f));
        // Reset here so that only this END tick's send and lookups are measured; earlier tests and
        // pair() may already have added some.
        messages = 0;
        lookedUp.clear();
        serverTick(TickEvent.Phase.END);
        assertEquals(1, messages);
        // One message with four entries, looked up in ascending id order: -7, then the player
        // (spawned before any pair), then a's copy, then b's copy. b appears once, so its two
        // changes merged and the later one (0.3 about z) won.
        assertEquals(List.of(-7, player.m_19879_(), a[1].m_19879_(), b[1].m_19879_()), lookedUp);
        assertEquals(0.2f, rotation(a[1]).getAngularVelocity());
        assertEquals(0.3f, rotation(b[1]).getAngularVelocity());
        assertEquals(new Vector3f(0, 0, 1), rotation(b[1]).getRotationAxis());

        // With no client player set, the END tick does not apply the change to a's copy, so a
        // keeps 0.2. The player is restored before the assertion so that later tests still have
        // it.
        Minecraft.m_91087_().f_91074_ = null;
        NaturotUtils.setRotation(a[0], new Vec3(1, 0, 0), 0.6f);
        serverTick(TickEvent.Phase.END);
        Minecraft.m_91087_().f_91074_ = player;
        assertEquals(0.2f, rotation(a[1]).getAngularVelocity());
    }

    @Test
    void serverConfigSetsTheDefaultSpinAndFallsBackWhenOutOfRange() throws Exception {
        Path dir = Files.createDirectories(world.resolve("serverconfig"));
        // With the configured default at 0, every newly paired client copy starts with no spin;
        // five tries keep a random draw from passing by chance.
        Files.writeString(dir.resolve("naturot-server.toml"), "default_rotation_velocity = 0\n");
        ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, dir);
        for (int i = 0; i < 5; i++) assertEquals(0f, rotation(pair()[1]).getAngularVelocity());
        // 7.0 is outside the accepted range, so the config falls back to its default, which this
        // test pins at PI / 40.
        Files.writeString(dir.resolve("naturot-server.toml"), "default_rotation_velocity = 7.0\n");
        ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, dir);
        assertEquals(Math.PI / 40, NaturotConfig.Server.DEFAULT_ROTATION_VELOCITY.get());
    }
}
