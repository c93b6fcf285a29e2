// Stand-in for the interface EntityAccess that Entity implements.
package net.minecraft.world.level.entity;

public interface EntityAccess {
}
