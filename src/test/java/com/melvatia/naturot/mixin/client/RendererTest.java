/*
 * Renders falling blocks and primed TNT through the game's renderers into recording buffers, then
 * checks where the vertices land, which shade each face gets and which overlay TNT uses. turn sets
 * only the three angles, through the same load path that saved data takes. drawn gathers the
 * vertices of all render types. assertCubeThrough maps each vertex back through an expected
 * transform and requires it to be a unit-cube corner.
 */
package com.melvatia.naturot.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatia.naturot.common.rotation.IEulerRotatable;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.Example;

class RendererTest {
    static final Level client = Example.level(true);
    static final EntityRendererProvider.Context context = new EntityRendererProvider.Context();

    /** Sets the entity's angles as a saved rotation would. */
    static void turn(Entity entity, float xRot) {
        CompoundTag angles = new CompoundTag();
        angles.m_128350_("xRot", xRot);
        angles.m_128350_("yRot", 0f);
        angles.m_128350_("zRot", 0f);
        ((IEulerRotatable) entity).getRotation().load(angles);
    }

    /** All render types' vertices, in the order the types were first drawn. */
    static List<VertexConsumer.Vertex> drawn(MultiBufferSource buffers) {
        // The buffer map keeps insertion order, so render types come out in the order the renderer
        // first asked for them.
        return buffers.buffers.values().stream().flatMap(buffer -> buffer.vertices.stream()).toList();
    }

    static List<VertexConsumer.Vertex> drawBlock(BlockState state, float xRot) {
        FallingBlockEntity block = new FallingBlockEntity(client, 0.5, 3, 0.5, state);
        turn(block, xRot);
        MultiBufferSource buffers = new MultiBufferSource();
        new FallingBlockRenderer(context).m_7392_(block, 0, 0.5f, new PoseStack(), buffers, 0);
        return drawn(buffers);
    }

    static List<VertexConsumer.Vertex> drawTnt(int fuse, float xRot) {
        PrimedTnt tnt = new PrimedTnt(client);
        tnt.m_32085_(fuse);
        turn(tnt, xRot);
        MultiBufferSource buffers = new MultiBufferSource();
        new TntRenderer(context).m_7392_(tnt, 0, 0f, new PoseStack(), buffers, 0);
        return drawn(buffers);
    }

    /** Each of the 24 vertices, taken back through the transform, is a corner of the unit cube. */
    static void assertCubeThrough(Matrix4f transform, List<VertexConsumer.Vertex> vertices) {
        assertEquals(24, vertices.size());
        // Inverting the expected transform checks the whole pose at once; the 24 vertices are six
        // faces of four each.
        Matrix4f inverse = transform.invert(new Matrix4f());
        for (VertexConsumer.Vertex vertex : vertices) {
            Vector3f corner = inverse.transformPosition(new Vector3f(vertex.position()));
            // Each coordinate has to be 0 or 1, within 1e-5.
            for (int i = 0; i < 3; i++) assertTrue(Math.abs(corner.get(i)) < 1e-5f || Math.abs(corner.get(i) - 1) < 1e-5f);
        }
    }

    @Test
    void fallingBlockIsDrawnRotatedAboutHalfABlockUpAndShadedByItsRotatedFaces() {
        BlockState sand = Blocks.f_49992_.m_49966_();
        // Unrotated, it stands where the game draws it: the block's bottom centre at the entity.
        assertCubeThrough(new Matrix4f().translate(-0.5f, 0, -0.5f), drawBlock(sand, 0f));
        // A rotated block turns about its centre: the transform moves the centre to the origin,
        // rotates 0.6 rad about x, then lifts the result 0.5 so that it sits half a block above
        // the entity.
        assertCubeThrough(new Matrix4f().translate(0, 0.5f, 0).rotateX(0.6f).translate(-0.5f, -0.5f, -0.5f), drawBlock(sand, 0.6f));

        // Turned a quarter about x: DOWN faces NORTH, UP faces SOUTH, NORTH faces UP, SOUTH faces DOWN.
        // The solid pass draws all but UP, which comes last in the cutout pass.
        List<VertexConsumer.Vertex> quarter = drawBlock(sand, (float) Math.PI / 2);
        // Reading four vertices per face: 0.8 for DOWN, now facing NORTH; 1.0 for NORTH, now
        // facing UP; 0.5 for SOUTH, now facing DOWN; 0.6 twice for the faces along x; and 0.8 for
        // UP, drawn last and now facing SOUTH.
        float[] shades = {0.8f, 1.0f, 0.5f, 0.6f, 0.6f, 0.8f};
        for (int i = 0; i < quarter.size(); i++) assertEquals(shades[i / 4], quarter.get(i).shade(), 1e-5f);

        // A state for which the renderer emits no vertices gives an empty list, even when rotated.
        assertEquals(List.of(), drawBlock(Blocks.f_50110_.m_49966_(), 0.6f));
    }

    @Test
    void tntIsDrawnRotatedSwellsAtTheEndOfItsFuseAndFlashesWhite() {
        Matrix4f rotated = new Matrix4f().translate(0, 0.5f, 0).rotateX(0.6f).translate(-0.5f, -0.5f, -0.5f);
        List<VertexConsumer.Vertex> early = drawTnt(40, 0.6f);
        assertCubeThrough(rotated, early);
        // fuse 5 at partial tick 0: inflation 1 - 6/10 = 0.4, cubed 0.064, scale 1 + 0.064 * 0.3.
        float scale = 1 + 0.064f * 0.3f;
        // The swell scale goes between the lift and the rotation, so the cube grows about its
        // centre: by a factor of 1.0192 here.
        assertCubeThrough(new Matrix4f().translate(0, 0.5f, 0).scale(scale).rotateX(0.6f).translate(-0.5f, -0.5f, -0.5f), drawTnt(5, 0.6f));

        // The overlays fit a flash whenever fuse / 5 is even: 40 gives 8 and 4 gives 0, so both
        // are white, while 45 gives 9, so it is plain.
        int white = OverlayTexture.f_118083_ | 15;
        assertEquals(white, early.get(0).overlay());
        assertEquals(OverlayTexture.f_118083_, drawTnt(45, 0.6f).get(0).overlay());
        assertEquals(white, drawTnt(4, 0.6f).get(0).overlay());
    }
}
