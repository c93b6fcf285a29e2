// Stand-in for Minecraft's BlockState, with Forge's friction and light emission.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.Vec3;

public record BlockState(String name, boolean solid, float friction, RenderShape shape, int lightEmission) {
    public RenderShape m_60799_() { return shape; }

    /** A per-cell seed for picking model variants. */
    public long m_60726_(BlockPos pos) {
        // Uses other multipliers than the game's per-position seed, so picked variants differ.
        return (pos.m_123341_() * 73856093L) ^ (pos.m_123342_() * 19349663L) ^ (pos.m_123343_() * 83492791L);
    }

    public Vec3 m_60824_(BlockAndTintGetter level, BlockPos pos) { return Vec3.f_82478_; }

    public float getFriction(BlockAndTintGetter level, BlockPos pos, Entity entity) { return friction; }

    public int getLightEmission(BlockAndTintGetter level, BlockPos pos) { return lightEmission; }
}
