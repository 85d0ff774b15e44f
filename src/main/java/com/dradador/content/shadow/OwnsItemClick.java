package com.dradador.content.shadow;

/**
 * Marks an ability that takes over the item's click.
 */
public interface OwnsItemClick {
    /**
     * Whether this ability takes the click; true unless overridden.
     */
    default boolean ownsClick() {
        // Implementers that only sometimes take the click override this.
        return true;
    }
}
