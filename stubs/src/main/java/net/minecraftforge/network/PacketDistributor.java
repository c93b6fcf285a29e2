// Stand-in for Forge's PacketDistributor: ALL reaches every connected client, each named by its thread.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class PacketDistributor {
    public static final List<Executor> CLIENTS = new CopyOnWriteArrayList<>();
    public static final PacketDistributor ALL = new PacketDistributor();

    public PacketTarget noArg() { return new PacketTarget(List.copyOf(CLIENTS)); }

    public record PacketTarget(List<Executor> clients) {
    }
}
