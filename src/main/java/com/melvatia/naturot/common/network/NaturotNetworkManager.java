/*
 * Owns the mod's channel and a per-tick batch of rotation changes. postChangeRotation collects
 * entries, and sendPendingEntries broadcasts them to every client as one message. The setup
 * methods register that message with or without a client handler. Client and server must report
 * the same protocol string to connect.
 */
package com.melvatia.naturot.common.network;

import com.melvatia.naturot.Naturot;
import com.melvatia.naturot.common.network.packet.MsgChangeRotation;

import java.util.SortedMap;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NaturotNetworkManager {

    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Naturot.MOD_ID, "network"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Keyed by entity ID, so a second change to the same entity within one tick replaces the
     * first, and entries go out in ascending ID order.
     */
    private static SortedMap<Integer, MsgChangeRotation.Entry> changeRotationEntries = new TreeMap<>();

    public static void postChangeRotation(MsgChangeRotation.Entry entry) {
        changeRotationEntries.put(entry.getEntityID(), entry);
    }

    public static void sendPendingEntries() {
        if (!changeRotationEntries.isEmpty()) {
            INSTANCE.send(PacketDistributor.ALL.noArg(), new MsgChangeRotation(changeRotationEntries.values()));
            // The map is replaced rather than cleared because the message still holds the old
            // map's live values() view; clearing would empty the message.
            changeRotationEntries = new TreeMap<>();
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void registerPacketsInClient() {
        int id = 0;
        INSTANCE.registerMessage(id++, MsgChangeRotation.class, MsgChangeRotation::write, MsgChangeRotation::read, MsgChangeRotation::handle);
    }

    @OnlyIn(Dist.DEDICATED_SERVER)
    public static void registerPacketsInDedicatedServer() {
        int id = 0;
        INSTANCE.registerMessage(id++, MsgChangeRotation.class, MsgChangeRotation::write, MsgChangeRotation::read, null);
    }
}
