// Stand-in for the interface CommandSource that Entity implements.
package net.minecraft.commands;

public interface CommandSource {
}
