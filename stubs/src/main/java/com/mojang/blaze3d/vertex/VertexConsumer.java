// Stand-in for Mojang's VertexConsumer: records the vertices it receives instead of drawing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class VertexConsumer {
    public record Vertex(Vector3f position, float shade, int light, int overlay) {
    }

    public final List<Vertex> vertices = new ArrayList<>();

    public void vertex(Vector3f position, float shade, int light, int overlay) {
        vertices.add(new Vertex(position, shade, light, overlay));
    }
}
