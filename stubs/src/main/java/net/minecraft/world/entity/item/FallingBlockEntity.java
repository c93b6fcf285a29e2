// Stand-in for Minecraft's FallingBlockEntity: falls under gravity and saves its time.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    private final BlockPos startPos;
    private int time;

    public FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(level);
        m_6034_(x, y, z);
        blockState = state;
        startPos = m_20183_();
    }

    public BlockState m_31980_() { return blockState; }

    public BlockPos m_31978_() { return startPos; }

    @Override
    public void m_8119_() {
        // Never places the block or drops it on landing, unlike the game, which ends the fall
        // there.
        time++;
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82542_(0.98, 0.98, 0.98));
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Time", time); }

    @Override
    protected void m_7378_(CompoundTag tag) { time = tag.m_128451_("Time"); }
}
