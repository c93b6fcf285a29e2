// Stand-in for Forge's CapabilityProvider, the base class of Entity.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityProvider<T> {
    protected CapabilityProvider(Class<T> baseClass) {
    }
}
