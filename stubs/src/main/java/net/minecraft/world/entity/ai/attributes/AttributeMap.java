// Stand-in of Minecraft 1.20.1: AttributeMap, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import com.google.common.collect.Multimap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** The attributes of one living entity, made on demand from its type's supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    private void onAttributeModified(AttributeInstance instance) {
        if (instance.m_22099_().m_22086_()) this.dirtyAttributes.add(instance);
    }

    /** getDirtyAttributes */
    public Set<AttributeInstance> m_22145_() {
        return this.dirtyAttributes;
    }

    /** getSyncableAttributes */
    public Collection<AttributeInstance> m_22170_() {
        return this.attributes.values().stream().filter(i -> i.m_22099_().m_22086_()).collect(Collectors.toList());
    }

    /** getInstance: null when neither this map nor the supplier has the attribute. */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        if (instance == null) {
            instance = this.supplier.m_22250_(this::onAttributeModified, attribute);
            if (instance != null) this.attributes.put(attribute, instance);
        }
        return instance;
    }

    /** hasAttribute */
    public boolean m_22171_(Attribute attribute) {
        return this.attributes.get(attribute) != null || this.supplier.m_22258_(attribute);
    }

    /** hasModifier */
    public boolean m_22154_(Attribute attribute, UUID id) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.m_22111_(id) != null : this.supplier.m_22254_(attribute, id);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.m_22135_() : this.supplier.m_22245_(attribute);
    }

    /** getBaseValue */
    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.m_22115_() : this.supplier.m_22253_(attribute);
    }

    /** getModifierValue */
    public double m_22173_(Attribute attribute, UUID id) {
        AttributeInstance instance = this.attributes.get(attribute);
        if (instance == null) return this.supplier.m_22248_(attribute, id);
        AttributeModifier modifier = instance.m_22111_(id);
        if (modifier == null) throw new IllegalArgumentException("Can't find modifier " + id + " on attribute " + idOf(attribute));
        return modifier.m_22218_();
    }

    /** removeAttributeModifiers */
    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, list) -> {
            AttributeInstance instance = this.attributes.get(attribute);
            if (instance != null) list.forEach(m -> instance.m_22120_(m.m_22209_()));
        });
    }

    /** addTransientAttributeModifiers: replaces any modifier with the same id. */
    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = this.m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22125_(modifier);
            }
        });
    }

    /** assignValues: copies base values and permanent modifiers from another map. */
    public void m_22159_(AttributeMap other) {
        other.attributes.values().forEach(source -> {
            AttributeInstance instance = this.m_22146_(source.m_22099_());
            if (instance != null) instance.m_22102_(source);
        });
    }

    /** save */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : this.attributes.values()) list.add(instance.m_22136_());
        return list;
    }

    /** load */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag tag = list.m_128728_(i);
            Attribute attribute = BuiltInRegistries.ATTRIBUTE.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
            if (attribute != null) {
                AttributeInstance instance = this.m_22146_(attribute);
                if (instance != null) instance.m_22103_(tag);
            }
        }
    }

    static String idOf(Attribute attribute) {
        ResourceLocation id = BuiltInRegistries.ATTRIBUTE.m_7981_(attribute);
        return id != null ? id.toString() : attribute.m_22087_();
    }
}
