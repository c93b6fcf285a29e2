/*
 * Gives an IEulerRotatable entity a random spin derived from a movement vector, through
 * NaturotUtils.setRotation.
 */
package com.melvatia.naturot.util;

import com.melvatia.naturot.NaturotUtils;
import com.melvatia.naturot.common.rotation.IEulerRotatable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityUtils {
    public static void applyBasicRotation(Entity entity, Vec3 movement) {
        if (!(entity instanceof IEulerRotatable)) return;
        RandomSource random = entity.m_9236_().m_213780_();
        float rotVelocity = (float) (random.m_188500_() * movement.m_82553_() * Math.PI);
        // Movement's three components are scaled by random factors near 1, between 0 and 0.1, and
        // near 1, and the result is passed through m_82524_ with PI/2 and then m_82541_.
        Vec3 axis = movement.m_82542_(1.0 + random.m_188500_() * 0.1, random.m_188500_() * 0.1, 1.0 + random.m_188500_() * 0.1).m_82524_((float) Math.PI / 2).m_82541_();
        if (axis == Vec3.f_82478_) return;
        NaturotUtils.setRotation(entity, axis, rotVelocity);
    }
}
