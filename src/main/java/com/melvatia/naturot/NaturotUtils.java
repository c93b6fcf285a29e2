/*
 * Changes an entity's spin. When the m_5776_() check on the entity's m_9236_() is false, it also
 * queues the change for broadcast at the end of the server tick.
 */
package com.melvatia.naturot;

import com.melvatia.naturot.common.network.NaturotNetworkManager;
import com.melvatia.naturot.common.network.packet.MsgChangeRotation;
import com.melvatia.naturot.common.rotation.EulerRotation;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class NaturotUtils {
    public static void setRotation(Entity entity,Vec3 rotationAxis,float angularVelocity){
        if(entity instanceof IEulerRotatable rotatable){
            final EulerRotation rotation = rotatable.getRotation();
            // The queueing below happens even when getRotation() returns null, while entities that
            // do not implement IEulerRotatable are ignored entirely.
            if(rotation!=null)rotation.setRotation(rotationAxis,angularVelocity);
            if(!entity.m_9236_().m_5776_()){
                NaturotNetworkManager.postChangeRotation(new MsgChangeRotation.Entry(entity,rotationAxis,angularVelocity));
            }
        }
    }
}
