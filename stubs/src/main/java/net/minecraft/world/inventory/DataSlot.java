// Stand-in of Minecraft 1.20.1: DataSlot, plain.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    /** forContainer */
    public static DataSlot m_39406_(final ContainerData data, final int index) {
        return new DataSlot() {
            @Override
            public int m_6501_() {
                return data.m_6413_(index);
            }

            @Override
            public void m_6422_(int value) {
                data.m_8050_(index, value);
            }
        };
    }

    /** shared */
    public static DataSlot m_39408_(final int[] values, final int index) {
        return new DataSlot() {
            @Override
            public int m_6501_() {
                return values[index];
            }

            @Override
            public void m_6422_(int value) {
                values[index] = value;
            }
        };
    }

    /** standalone */
    public static DataSlot m_39401_() {
        return new DataSlot() {
            private int value;

            @Override
            public int m_6501_() {
                return value;
            }

            @Override
            public void m_6422_(int value) {
                this.value = value;
            }
        };
    }

    /** get */
    public abstract int m_6501_();

    /** set */
    public abstract void m_6422_(int value);

    /** checkAndClearUpdateFlag */
    public boolean m_8051_() {
        int now = this.m_6501_();
        boolean changed = now != this.prevValue;
        this.prevValue = now;
        return changed;
    }
}
