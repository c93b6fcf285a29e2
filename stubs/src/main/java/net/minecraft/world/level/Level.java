// Stand-in for Minecraft's Level: blocks by position, entities by id, a side and a seeded random.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A concrete class here, holding blocks in a map; the game's Level is abstract.
 */
public class Level implements BlockAndTintGetter {
    private final boolean clientSide;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.m_216335_(seed);
    }

    public boolean m_5776_() { return clientSide; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    public Entity m_6815_(int id) { return entities.get(id); }

    public RandomSource m_213780_() { return random; }

    @Override
    public float m_7717_(Direction direction, boolean shade) {
        // Gives the same shades on either side, while the game's server level always answers 1.
        if (!shade) return 1.0f;
        return switch (direction) {
            case DOWN -> 0.5f;
            case UP -> 1.0f;
            case NORTH, SOUTH -> 0.8f;
            case WEST, EAST -> 0.6f;
        };
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public void addEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }

    public Collection<Entity> getEntities() { return entities.values(); }

    public void tickEntities() {
        for (Entity entity : List.copyOf(entities.values())) entity.m_8119_();
    }
}
