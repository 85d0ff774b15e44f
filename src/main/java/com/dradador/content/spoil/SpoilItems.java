package com.dradador.content.spoil;

import net.minecraft.world.item.Item;

/** The items made from beast spoils. */
public final class SpoilItems {

    /**
     * Only holds the nested item classes, so it is never instantiated.
     */
    private SpoilItems() {}

    /** Pairs with the dew bead drop. */
    public static class DewFlask extends Item {
        public DewFlask(Item.Properties properties) {
            super(properties);
        }
    }

    /** Pairs with the lamp dust drop. */
    public static class LampHandful extends Item {
        public LampHandful(Item.Properties properties) {
            super(properties);
        }
    }

    /** Pairs with the burr drop. */
    public static class BurrBelt extends Item {
        public BurrBelt(Item.Properties properties) {
            super(properties);
        }
    }

    /**
     * Held in the off hand, it turns a blow back on the attacker (BestiaryEvents) and wears a
     * point each time.
     */
    public static class LookingGlass extends Item {
        /**
         * Passed to the properties below. Each blow the glass turns back wears one point, so it
         * turns back 64 blows.
         */
        private static final int DURABILITY = 64;

        public LookingGlass(Item.Properties properties) {
            super(properties.m_41503_(DURABILITY));
        }
    }
}
