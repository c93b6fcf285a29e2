/*
 * Checks that CachedShade blends the level's per-direction shades by how far a normal faces each
 * direction, and gives full brightness when the flag is false.
 */
package com.melvatia.naturot.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CachedShadeTest {
    @Test
    void weighsTheLevelsShadesByHowFarTheNormalFacesEachDirection() {
        CachedShade shade = new CachedShade(new Level(true, 0));
        // 0.6 of EAST (0.6) and 0.8 of UP (1.0); WEST and DOWN face away.
        assertEquals((0.6f * 0.6f + 0.8f * 1.0f) / 1.4f, shade.getShade(new Vector3f(0.6f, 0.8f, 0), true), 1e-6f);
        // A normal straight down takes DOWN's shade alone, 0.5; with the flag false the same
        // normal gives 1.
        assertEquals(0.5f, shade.getShade(new Vector3f(0, -1, 0), true), 1e-6f);
        assertEquals(1.0f, shade.getShade(new Vector3f(0, -1, 0), false), 1e-6f);
    }
}
