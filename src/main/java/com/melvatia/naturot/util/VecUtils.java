/*
 * Converts integer vectors to JOML and Minecraft vectors, rotates vectors by quaternions, and
 * makes random unit vectors. Both quaternion rotate overloads compute q·v·q* with v as a pure
 * quaternion, and the axis-angle form converts to a quaternion first and then delegates.
 */
package com.melvatia.naturot.util;

import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public class VecUtils {
    public static Vector3f toVector3f(Vec3i vec) {
        return new Vector3f(vec.m_123341_(), vec.m_123342_(), vec.m_123343_());
    }

    public static Vec3 toVector3d(Vec3i vec) {
        return new Vec3(vec.m_123341_(), vec.m_123342_(), vec.m_123343_());
    }

    public static Vector3f rotate(Vector3f vec, AxisAngle4f rotation) {
        return rotate(vec, new Quaternionf(rotation));
    }

    public static Vector3f rotate(Vector3f vec, Quaternionfc rotation) {
        // Copies are needed because conjugate and mul change the quaternion in place, and the
        // caller's rotation must stay untouched; the conjugate acts as the inverse only when the
        // quaternion has unit length.
        Quaternionf result = new Quaternionf(rotation);
        Quaternionf conj = new Quaternionf(rotation);
        conj.conjugate();
        result.mul(new Quaternionf(vec.x(), vec.y(), vec.z(), 0));
        result.mul(conj);
        return new Vector3f(result.x(), result.y(), result.z());
    }

    public static Vec3 rotate(Vec3 vec, Quaternionfc rotation) {
        Quaternionf result = new Quaternionf(rotation);
        Quaternionf conj = new Quaternionf(rotation);
        conj.conjugate();
        result.mul(new Quaternionf((float) vec.m_7096_(), (float) vec.m_7098_(), (float) vec.m_7094_(), 0));
        result.mul(conj);
        return new Vec3(result.x(), result.y(), result.z());
    }

    public static Vector3f getRandomUnit(RandomSource random) {
        Vector3f vec = new Vector3f(random.m_188501_() - 0.5f, random.m_188501_() - 0.5f, random.m_188501_() - 0.5f);
        // A draw too short to normalize falls back to (1, 0, 0), so a unit vector is always
        // returned.
        if (normalize(vec)) return vec;
        else return new Vector3f(1, 0, 0);
    }

    /**
     * Normalizes this vector in place. If the length is too small, the vector is left unchanged.
     *
     * @return whether the vector is valid (true) or should be ignored (false)
     */
    public static boolean normalize(Vector3f vector) {
        // The limit applies to the squared length, so vectors of length up to 0.01 are rejected
        // and left unchanged.
        if (vector.lengthSquared() > 1e-4) {
            vector.normalize();
            return true;
        }
        return false;
    }
}
