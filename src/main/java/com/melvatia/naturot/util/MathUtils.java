/*
 * Radian helpers for wrapping angles and interpolating between them.
 */
package com.melvatia.naturot.util;

import net.minecraft.util.Mth;

public class MathUtils {
    public static double normalizeRadian(double angleRad) {
        // Subtracts the nearest multiple of 2 PI, giving [-PI, PI). 4.0 gives 4.0 - 2 PI, about
        // -2.283.
        return angleRad - 2 * Math.PI * Math.floor(angleRad / (2 * Math.PI) + 0.5);
    }

    public static float normalizeRadian(float angleRad) {
        return angleRad - 2 * (float) Math.PI * Mth.m_14143_(angleRad / (2 * (float) Math.PI) + 0.5f);
    }

    /**
     * Interpolates the shorter way round. From 3.0 to -3.0, the difference of -6.0 wraps to about
     * 0.283, so a factor of 0.5 gives about 3.14 rather than 0.
     */
    public static double rotLerp(double factor, double startRad, double endRad) {
        return startRad + factor * normalizeRadian(endRad - startRad);
    }
}
