// Stand-in of Forge 47: Capability, plain (compared by identity).
package net.minecraftforge.common.capabilities;


public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
