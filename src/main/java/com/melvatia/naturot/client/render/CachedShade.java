/*
 * Caches the directional shade for each of the six faces plus one unshaded value from a render
 * getter. Any normal can then be shaded by blending face shades without querying the getter again.
 */
package com.melvatia.naturot.client.render;

import com.melvatia.naturot.util.VecUtils;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.BlockAndTintGetter;

import org.joml.Vector3f;

public class CachedShade {
    private final static Vector3f[] NORMAL_VEC = new Vector3f[Direction.values().length];
    private final float unshade;
    private final float[] shades = new float[Direction.values().length];

    static {
        for (int i = 0; i < Direction.values().length; i++) {
            final Vec3i normal = Direction.values()[i].m_122436_();
            NORMAL_VEC[i] = VecUtils.toVector3f(normal);
        }
    }

    public CachedShade(BlockAndTintGetter blockAndTintGetter) {
        for (int i = 0; i < shades.length; i++) {
            shades[i] = blockAndTintGetter.m_7717_(Direction.values()[i], true);
        }
        unshade = blockAndTintGetter.m_7717_(Direction.UP, false);
    }

    /**
     * Weights each face shade by the normal's positive dot product with that face's normal and
     * divides by the total weight, skipping faces that point away. For normal (0.6, 0.8, 0), only
     * +Y (0.8) and +X (0.6) count, giving (0.8·shadeY + 0.6·shadeX) / 1.4.
     */
    public float getShade(Vector3f normal, boolean shade) {
        if (shade) {
            float dotSum = 0f;
            float shadeSum = 0f;
            for (int i = 0; i < shades.length; i++) {
                float dot = normal.dot(NORMAL_VEC[i]);
                if (dot < 0f) continue;
                dotSum += dot;
                shadeSum += shades[i] * dot;
            }
            return shadeSum / dotSum;
        } else {
            return unshade;
        }
    }

    public float getDefault() {
        return 1.0f;
    }

}
