// Stand-in of Minecraft 1.20.1: DefaultAttributes, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Attribute suppliers by entity type, filled from Forge's EntityAttributeCreationEvent: its poster
 * either builds the event on {@link #forgeMap()} or hands each entry to {@link #put}. A type with
 * none gets the basic living attributes.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static AttributeSupplier living;

    /** Plain registration point for the attribute creation event. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // Minecraft gives null for a type with no supplier, not living defaults.
        return supplier != null ? supplier : livingDefaults();
    }

    /** What LivingEntity.createLivingAttributes gives. */
    private static synchronized AttributeSupplier livingDefaults() {
        if (living == null) {
            living = AttributeSupplier.m_22244_()
                    .m_22266_(Attributes.f_22276_)
                    .m_22266_(Attributes.f_22278_)
                    .m_22266_(Attributes.f_22279_)
                    .m_22266_(Attributes.f_22284_)
                    .m_22266_(Attributes.f_22285_)
                    .m_22265_();
        }
        return living;
    }
}
