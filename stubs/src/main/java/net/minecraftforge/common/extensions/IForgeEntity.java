// Stand-in for the interface IForgeEntity that Entity implements.
package net.minecraftforge.common.extensions;

public interface IForgeEntity {
}
