// Stand-in for Minecraft's CompoundTag: named floats, ints and nested tags.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new TreeMap<>();

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128365_(String key, Tag value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public float m_128457_(String key) { return values.get(key) instanceof Float f ? f : 0f; }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public Tag m_128423_(String key) { return values.get(key) instanceof Tag tag ? tag : null; }

    /**
     * Prints Java map text in key order, not the game's SNBT.
     */
    @Override
    public String toString() { return values.toString(); }
}
