// Stand-in for Minecraft's Entity: position, motion, collision with solid blocks, NBT.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.extensions.IForgeEntity;

public class Entity extends CapabilityProvider<Entity> implements Nameable, EntityAccess, CommandSource, IForgeEntity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final double SIZE = 0.98;
    private final Level level;
    private int id = NEXT_ID.incrementAndGet();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    protected boolean f_19861_; // onGround
    public boolean f_19862_; // horizontalCollision
    public boolean f_19863_; // verticalCollision

    public Entity(Level level) {
        super(Entity.class);
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    public BlockPos m_20099_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y - 0.5), Mth.m_14107_(z)); }

    /**
     * Every entity gets the same 0.98 box, where the game sizes it from the entity's type.
     */
    public AABB m_20191_() { return new AABB(x - SIZE / 2, y, z - SIZE / 2, x + SIZE / 2, y + SIZE, z + SIZE / 2); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public boolean m_20096_() { return f_19861_; }

    /**
     * Counts only a water block at the entity's own cell, where the game checks fluid heights it
     * updates each tick.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()) == Blocks.f_49990_.m_49966_(); }

    public boolean m_20077_() { return level.m_8055_(m_20183_()) == Blocks.f_49991_.m_49966_(); }

    public PushReaction m_7752_() { return PushReaction.NORMAL; }

    public void m_8119_() {
    }

    /** Moves the box through solid blocks axis by axis (y, x, z), clipping at the first face met. */
    public void m_6478_(MoverType type, Vec3 movement) {
        // Ignores the mover type and collides with whole solid cells, where the game limits piston
        // moves, steps up and uses block shapes.
        AABB box = m_20191_();
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] wanted = {movement.f_82479_, movement.f_82480_, movement.f_82481_}, moved = wanted.clone();
        for (int a : new int[]{1, 0, 2}) {
            int b = (a + 1) % 3, c = (a + 2) % 3;
            double d = moved[a];
            if (d == 0) continue;
            for (int i = Mth.m_14107_(Math.min(lo[a], lo[a] + d)); i <= Mth.m_14107_(Math.max(hi[a], hi[a] + d)); i++)
                for (int j = Mth.m_14107_(lo[b]); j < hi[b]; j++)
                    for (int k = Mth.m_14107_(lo[c]); k < hi[c]; k++) {
                        int[] cell = new int[3];
                        cell[a] = i;
                        cell[b] = j;
                        cell[c] = k;
                        if (!level.m_8055_(new BlockPos(cell[0], cell[1], cell[2])).solid()) continue;
                        if (d > 0 && i >= hi[a] - 1e-7) d = Math.min(d, i - hi[a]);
                        if (d < 0 && i + 1 <= lo[a] + 1e-7) d = Math.max(d, i + 1 - lo[a]);
                    }
            moved[a] = d;
            lo[a] += d;
            hi[a] += d;
        }
        m_6034_((lo[0] + hi[0]) / 2, lo[1], (lo[2] + hi[2]) / 2);
        f_19862_ = moved[0] != wanted[0] || moved[2] != wanted[2];
        f_19863_ = moved[1] != wanted[1];
        f_19861_ = f_19863_ && wanted[1] < 0;
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(moved[0] != wanted[0] ? 0 : v.f_82479_, f_19863_ ? 0 : v.f_82480_, moved[2] != wanted[2] ? 0 : v.f_82481_);
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Saves only the subclass's extra data; the game also writes position, motion and other
        // base fields.
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) { m_7378_(tag); }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }
}
