// Stand-in for Minecraft's Blocks: the few blocks the mod and its tries use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air", false, 0.6f, RenderShape.INVISIBLE, 0);
    public static final Block f_50069_ = new Block("stone", true, 0.6f, RenderShape.MODEL, 0);
    public static final Block f_50126_ = new Block("ice", true, 0.98f, RenderShape.MODEL, 0);
    /**
     * Water and lava are single fixed states here; Minecraft's liquids carry a level property.
     */
    public static final Block f_49990_ = new Block("water", false, 0.6f, RenderShape.INVISIBLE, 0);
    public static final Block f_49991_ = new Block("lava", false, 0.6f, RenderShape.INVISIBLE, 15);
    public static final Block f_49992_ = new Block("sand", true, 0.6f, RenderShape.MODEL, 0);
    public static final Block f_50077_ = new Block("tnt", true, 0.6f, RenderShape.MODEL, 0);
    public static final Block f_50110_ = new Block("moving_piston", false, 0.6f, RenderShape.INVISIBLE, 0);
}
