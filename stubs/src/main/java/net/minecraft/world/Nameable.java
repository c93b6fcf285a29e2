// Stand-in for the interface Nameable that Entity implements.
package net.minecraft.world;

public interface Nameable {
}
