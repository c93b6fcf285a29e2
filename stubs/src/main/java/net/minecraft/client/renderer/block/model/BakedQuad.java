// Stand-in for Minecraft's BakedQuad: four vertices packed as float bits, x y z each.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    private final int[] vertices;
    private final Direction direction;

    public BakedQuad(int[] vertices, Direction direction) {
        this.vertices = vertices;
        this.direction = direction;
    }

    public Direction m_111306_() { return direction; }

    public boolean m_111307_() { return true; }

    public int[] m_111303_() { return vertices; }
}
