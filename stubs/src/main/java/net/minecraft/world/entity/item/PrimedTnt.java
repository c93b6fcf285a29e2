// Stand-in for Minecraft's PrimedTnt: hops when primed, falls, and counts its fuse down.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(Level level) {
        super(level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity igniter) {
        this(level);
        m_6034_(x, y, z);
        double angle = level.m_213780_().m_188500_() * Math.PI * 2;
        m_20256_(new Vec3(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02));
    }

    public int m_32100_() { return fuse; }

    public void m_32085_(int fuse) { this.fuse = fuse; }

    @Override
    public void m_8119_() {
        // Never explodes when the fuse runs out and skips the game's extra damping on the ground.
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82542_(0.98, 0.98, 0.98));
        fuse--;
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Fuse", fuse); }

    @Override
    protected void m_7378_(CompoundTag tag) { fuse = tag.m_128451_("Fuse"); }
}
