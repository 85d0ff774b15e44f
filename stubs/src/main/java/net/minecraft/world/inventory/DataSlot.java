// Stand-in of Minecraft 1.20.1: DataSlot, plain.
package net.minecraft.world.inventory;

/**
 * No set method, unlike Minecraft's DataSlot.
 */
public abstract class DataSlot {
    private int prevValue;

    /** forContainer */
    public static DataSlot m_39406_(final ContainerData data, final int index) {
        return new DataSlot() {
            @Override
            public int m_6501_() {
                return data.m_6413_(index);
            }

        };
    }

    /** get */
    public abstract int m_6501_();

    /** checkAndClearUpdateFlag */
    public boolean m_8051_() {
        int now = this.m_6501_();
        boolean changed = now != this.prevValue;
        this.prevValue = now;
        return changed;
    }
}
