// Stand-in for Minecraft's Direction: the six faces, in the game's order.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        normal = new Vec3i(x, y, z);
    }

    public Vec3i m_122436_() { return normal; }

    public int m_122429_() { return normal.m_123341_(); }

    public int m_122430_() { return normal.m_123342_(); }

    public int m_122431_() { return normal.m_123343_(); }

    /** The index (0 x, 1 y, 2 z) of the axis this face is on. */
    public int axisIndex() { return new int[]{1, 2, 0}[ordinal() / 2]; }

    public static Direction m_122372_(float x, float y, float z) {
        Direction nearest = DOWN;
        float best = Float.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            float dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > best) {
                best = dot;
                nearest = d;
            }
        }
        return nearest;
    }
}
