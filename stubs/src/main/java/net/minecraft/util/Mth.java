// Stand-in for Minecraft's Mth maths helpers.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int m_14143_(float value) { return (int) Math.floor(value); }

    public static float m_14036_(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
}
