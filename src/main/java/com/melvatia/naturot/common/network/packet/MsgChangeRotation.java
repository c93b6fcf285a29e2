/*
 * Carries a batch of spin changes from server to clients and applies them there. On the wire it is
 * an int count, then for each entry an int entity ID and four floats: axis x, y, z, then angular
 * velocity. read must mirror write field for field.
 */
package com.melvatia.naturot.common.network.packet;

import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class MsgChangeRotation {
    private final Collection<Entry> entries;

    public MsgChangeRotation(Collection<Entry> entries) {
        this.entries = entries;
    }

    public static MsgChangeRotation read(FriendlyByteBuf buf) {
        // The count read here presizes the list; two entries occupy 4 + 2 × 20 = 44 bytes.
        int count = buf.readInt();
        ArrayList<Entry> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(Entry.read(buf));
        }
        return new MsgChangeRotation(list);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(entries.size());
        for (Entry entry : entries) {
            entry.write(buf);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        // The queued work runs later on the main game thread rather than the network thread, and
        // setPacketHandled below is called right after queuing, before that work runs.
        contextSupplier.get().enqueueWork(() -> {
            for (Entry entry : entries) {
                final LocalPlayer player = Minecraft.m_91087_().f_91074_;
                // This return leaves the whole lambda, so when f_91074_ is null every remaining
                // entry is dropped, not just this one.
                if(player==null)return;
                // Entities not found by this ID, or not implementing IEulerRotatable, are skipped
                // silently.
                final Entity entity = player.m_9236_().m_6815_(entry.entityID);
                if (entity instanceof IEulerRotatable rotatable) {
                    final EulerRotation rotation = rotatable.getRotation();
                    if (rotation != null) {
                        rotation.setRotation(entry.rotationAxis, entry.angularVelocity);
                    }
                }
            }
        });
        contextSupplier.get().setPacketHandled(true);
    }

    /**
     * One entity's new spin; the axis is kept as given and narrowed to floats only when written.
     */
    public static class Entry {
        private final int entityID;
        private final Vec3 rotationAxis;
        private final float angularVelocity;

        public Entry(int entityID, Vec3 rotationAxis, float angularVelocity) {
            this.entityID = entityID;
            this.rotationAxis = rotationAxis;
            this.angularVelocity = angularVelocity;
        }

        public Entry(Entity entity, Vec3 rotationAxis, float angularVelocity) {
            this.entityID = entity.m_19879_();
            this.rotationAxis = rotationAxis;
            this.angularVelocity = angularVelocity;
        }

        private static Entry read(FriendlyByteBuf buffer) {
            // Java evaluates constructor arguments left to right, so these reads consume ID, x, y,
            // z and velocity in the same order write produced them.
            return new Entry(
                    buffer.readInt(),
                    new Vec3(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()),
                    buffer.readFloat()
            );
        }

        private void write(FriendlyByteBuf buf) {
            buf.writeInt(entityID);
            buf.writeFloat((float) rotationAxis.m_7096_());
            buf.writeFloat((float) rotationAxis.m_7098_());
            buf.writeFloat((float) rotationAxis.m_7094_());
            buf.writeFloat(angularVelocity);
        }

        public int getEntityID() {
            return entityID;
        }
    }
}
