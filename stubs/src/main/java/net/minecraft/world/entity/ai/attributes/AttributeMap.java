// Stand-in of Minecraft 1.20.1: AttributeMap, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.m_22135_() : this.supplier.m_22245_(attribute);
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
            // A name the registry does not resolve is skipped silently here, whereas vanilla logs
            // an "Ignoring unknown attribute" warning for it.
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
