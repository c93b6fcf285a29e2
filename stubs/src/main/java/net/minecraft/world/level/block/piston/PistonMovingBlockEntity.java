// Stand-in for Minecraft's PistonMovingBlockEntity: a block moving one cell along a direction.
package net.minecraft.world.level.block.piston;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PistonMovingBlockEntity extends BlockEntity {
    private final Direction direction;
    private float progress;

    public PistonMovingBlockEntity(BlockPos pos, Direction direction) {
        super(BlockEntityType.f_58917_, pos, Blocks.f_50110_.m_49966_());
        this.direction = direction;
    }

    public Direction m_60399_() { return direction; }

    /** Advances the move by half a block, pushing what stands in the way. */
    public void tick(Level level) {
        if (progress >= 1) return;
        progress += 0.5f;
        moveCollidedEntities(level, m_58899_(), 0.5f, this);
    }

    /** Pushes each entity that the block's box, swept by amount along the direction, meets. */
    public static void moveCollidedEntities(Level level, BlockPos pos, float amount, PistonMovingBlockEntity piston) {
        Direction d = piston.m_60399_();
        double dx = d.m_122429_() * amount, dy = d.m_122430_() * amount, dz = d.m_122431_() * amount;
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        AABB swept = new AABB(x + Math.min(0, dx), y + Math.min(0, dy), z + Math.min(0, dz), x + 1 + Math.max(0, dx), y + 1 + Math.max(0, dy), z + 1 + Math.max(0, dz));
        for (Entity entity : List.copyOf(level.getEntities())) {
            if (entity.m_20191_().intersects(swept) && entity.m_7752_() != PushReaction.IGNORE) {
                entity.m_6478_(MoverType.PISTON, new Vec3(dx, dy, dz));
            }
        }
    }
}
