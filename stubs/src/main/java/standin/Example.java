// Stand-in for the host that starts the mod (FML and the game loop): a small world, a server and a client, run for a few dozen ticks.
package standin;

import com.melvatia.naturot.Naturot;
import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;

public class Example {
    public static final BlockPos PISTON = new BlockPos(0, 1, 0);
    private static final BlockState SAND = Blocks.f_49992_.m_49966_();

    public static void main(String[] args) throws Exception {
        startMod(Path.of(args.length > 0 ? args[0] : "run/world"));
        Level server = level(false), client = level(true);
        joinClient(client);
        spawn(server, new FallingBlockEntity(server, 3.5, 6, 2.5, SAND));
        spawn(server, new FallingBlockEntity(server, 3.5, 3, -1.5, SAND)).m_20256_(new Vec3(0.3, 0, 0));
        spawn(server, new FallingBlockEntity(server, 1.2, 1, 0.8, SAND));
        spawn(server, new PrimedTnt(server, 2.5, 1, -2.5, null));
        for (Entity entity : server.getEntities()) copyTo(client, entity, entity instanceof PrimedTnt ? new PrimedTnt(client) : new FallingBlockEntity(client, 0, 0, 0, SAND));
        PistonMovingBlockEntity serverPiston = new PistonMovingBlockEntity(PISTON, Direction.EAST), clientPiston = new PistonMovingBlockEntity(PISTON, Direction.EAST);
        for (int tick = 1; tick <= 40; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            server.tickEntities();
            if (tick > 10) serverPiston.tick(server);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            client.tickEntities();
            if (tick > 10) clientPiston.tick(client);
            for (Entity entity : client.getEntities()) {
                if (tick % 10 == 0 && entity instanceof IEulerRotatable rotatable) {
                    EulerRotation r = rotatable.getRotation();
                    System.out.printf("tick %2d id %d %s pos (%.2f, %.2f, %.2f) rot (%.3f, %.3f, %.3f) axis %s speed %.4f%n", tick, entity.m_19879_(), entity.getClass().getSimpleName(),
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), r.getXRot(1), r.getYRot(1), r.getZRot(1), r.getRotationAxis(), r.getAngularVelocity());
                }
            }
        }
        FallingBlockRenderer blocks = new FallingBlockRenderer(new EntityRendererProvider.Context());
        TntRenderer tnts = new TntRenderer(new EntityRendererProvider.Context());
        for (Entity entity : client.getEntities()) {
            MultiBufferSource buffers = new MultiBufferSource();
            if (entity instanceof FallingBlockEntity block) blocks.m_7392_(block, 0, 0.5f, new PoseStack(), buffers, 0xF000F0);
            if (entity instanceof PrimedTnt tnt) tnts.m_7392_(tnt, 0, 0.5f, new PoseStack(), buffers, 0xF000F0);
            for (VertexConsumer buffer : buffers.buffers.values()) {
                System.out.printf("drawn id %d: %d vertices, first corner %s%n", entity.m_19879_(), buffer.vertices.size(), buffer.vertices.get(0).position());
            }
        }
        for (Entity entity : client.getEntities()) {
            if (entity instanceof IEulerRotatable) System.out.printf("saved id %d: %s%n", entity.m_19879_(), entity.m_20240_(new CompoundTag()));
        }
    }

    /** As FML does: constructs the mod, posts the client setup event, then loads the world's SERVER config as a server starts. */
    public static void startMod(Path world) throws Exception {
        ModLoadingContext.get().construct(Naturot.class);
        // Only client setup is posted; FML also posts FMLCommonSetupEvent before it and loads
        // COMMON and CLIENT configs.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"));
    }

    /** A level with stone ground at y 0, a stone wall at x 6 and a moving piston block. */
    public static Level level(boolean clientSide) {
        Level level = new Level(clientSide, 42);
        for (int x = -4; x <= 7; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlock(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
                if (x == 6) for (int y = 1; y <= 4; y++) level.setBlock(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
            }
        }
        level.setBlock(PISTON, Blocks.f_50110_.m_49966_());
        return level;
    }

    /** The client's player joins that level, and the client connects to the server. */
    public static void joinClient(Level client) {
        Minecraft.m_91087_().f_91074_ = spawn(client, new LocalPlayer(client));
        // Runnable::run as the client thread makes enqueued work run at once inside the server's
        // send, not queued for a separate client thread as in the game.
        PacketDistributor.CLIENTS.add(Runnable::run);
    }

    public static <T extends Entity> T spawn(Level level, T entity) {
        level.addEntity(entity);
        return entity;
    }

    /** Spawns the client's copy of a server entity, as its spawn packet would: same id, position and motion. */
    public static <T extends Entity> T copyTo(Level client, Entity original, T copy) {
        // A real spawn packet also carries pitch, yaw and type data, such as the falling block's
        // state, which this copy does not take.
        copy.m_20234_(original.m_19879_());
        copy.m_6034_(original.m_20185_(), original.m_20186_(), original.m_20189_());
        copy.m_20256_(original.m_20184_());
        return spawn(client, copy);
    }
}
