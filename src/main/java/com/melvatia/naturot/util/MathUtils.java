package com.melvatia.naturot.util;

import net.minecraft.util.Mth;

public class MathUtils {
    public static double normalizeRadian(double angleRad) {
        // Subtracts the nearest multiple of PI, giving [-PI/2, PI/2). 3.0 gives 3.0 - PI, about
        // -0.142.
        return angleRad - Math.PI * Math.floor(angleRad / Math.PI + 0.5);
    }

    public static float normalizeRadian(float angleRad) {
        return angleRad - (float) Math.PI * Mth.m_14143_(angleRad / (float) Math.PI + 0.5f);
    }

    public static double rotLerp(double factor, double startRad, double endRad) {
        // Adds factor times the wrapped difference, so interpolation follows that reduced span.
        return startRad + factor * normalizeRadian(endRad - startRad);
    }
}
