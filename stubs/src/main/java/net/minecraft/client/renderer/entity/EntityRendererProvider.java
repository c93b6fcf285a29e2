// Stand-in for Minecraft's EntityRendererProvider and the context renderers are built with.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    final class Context {
    }
}
