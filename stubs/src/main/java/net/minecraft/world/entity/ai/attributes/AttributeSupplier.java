// Stand-in of Minecraft 1.20.1: AttributeSupplier, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMap;
import org.jetbrains.annotations.Nullable;

/** The default attributes of an entity type: instances that new AttributeMaps copy from. */
public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = ImmutableMap.copyOf(instances);
    }

    private AttributeInstance getAttributeInstance(Attribute attribute) {
        AttributeInstance instance = this.instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + AttributeMap.idOf(attribute));
        return instance;
    }

    /** getValue */
    public double m_22245_(Attribute attribute) {
        return this.getAttributeInstance(attribute).m_22135_();
    }

    /** createInstance: a fresh instance with this supplier's base and modifiers, or null. */
    @Nullable
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance template = this.instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(template);
        return instance;
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) {
        return this.instances.containsKey(attribute);
    }

    /** The attributes this supplier holds (plain accessor for the stand-in). */
    public Iterable<Attribute> attributes() {
        // Added for this stub; Minecraft's AttributeSupplier has no such accessor.
        return this.instances.keySet();
    }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new HashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        /** Forge: a builder starting from an existing supplier. */
        public Builder(AttributeSupplier attributeMap) {
            this.builder.putAll(attributeMap.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
                if (this.instanceFrozen) {
                    throw new UnsupportedOperationException("Tried to change value for default attribute instance: "
                            + AttributeMap.idOf(attribute));
                }
            });
            this.builder.put(attribute, instance);
            return instance;
        }

        /** add with the attribute's default value */
        public Builder m_22266_(Attribute attribute) {
            this.create(attribute);
            return this;
        }

        /** add */
        public Builder m_22268_(Attribute attribute, double value) {
            this.create(attribute).m_22100_(value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            this.instanceFrozen = true;
            return new AttributeSupplier(this.builder);
        }
    }
}
