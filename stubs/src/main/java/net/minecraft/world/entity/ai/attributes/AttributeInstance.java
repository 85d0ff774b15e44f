// Stand-in of Minecraft 1.20.1: AttributeInstance, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import org.jetbrains.annotations.Nullable;

/** One attribute of one entity: a base value and modifiers by UUID. */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> modifiersByOperation =
            new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> modifierById = new HashMap<>();
    private final Set<AttributeModifier> permanentModifiers = new HashSet<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return this.attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return this.baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value != this.baseValue) {
            this.baseValue = value;
            this.setDirty();
        }
    }

    /** getModifiersOrEmpty */
    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        return this.modifiersByOperation.computeIfAbsent(operation, o -> new LinkedHashSet<>());
    }

    /** getModifiers */
    public Set<AttributeModifier> m_22122_() {
        return ImmutableSet.copyOf(this.modifierById.values());
    }

    /** getModifier */
    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return this.modifierById.get(id);
    }

    private void addModifier(AttributeModifier modifier) {
        AttributeModifier old = this.modifierById.putIfAbsent(modifier.m_22209_(), modifier);
        if (old != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        this.m_22104_(modifier.m_22217_()).add(modifier);
        this.setDirty();
    }

    /** addTransientModifier */
    public void m_22125_(AttributeModifier modifier) {
        this.addModifier(modifier);
    }

    /** addPermanentModifier */
    public void m_22118_(AttributeModifier modifier) {
        this.addModifier(modifier);
        this.permanentModifiers.add(modifier);
    }

    protected void setDirty() {
        this.dirty = true;
        this.onDirty.accept(this);
    }

    /** removeModifier */
    public void m_22130_(AttributeModifier modifier) {
        this.m_22104_(modifier.m_22217_()).remove(modifier);
        this.modifierById.remove(modifier.m_22209_());
        this.permanentModifiers.remove(modifier);
        this.setDirty();
    }

    /** removeModifier by id */
    public void m_22120_(UUID id) {
        AttributeModifier modifier = this.m_22111_(id);
        if (modifier != null) this.m_22130_(modifier);
    }

    /** getValue */
    public double m_22135_() {
        if (this.dirty) {
            this.cachedValue = this.calculateValue();
            this.dirty = false;
        }
        return this.cachedValue;
    }

    private double calculateValue() {
        double base = this.m_22115_();
        for (AttributeModifier m : this.m_22104_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : this.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
        for (AttributeModifier m : this.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0 + m.m_22218_();
        return this.attribute.m_6740_(value);
    }

    /** replaceFrom: copies base and permanent modifiers. */
    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue;
        this.modifierById.clear();
        this.modifiersByOperation.clear();
        this.permanentModifiers.clear();
        for (AttributeModifier m : other.m_22122_()) {
            this.modifierById.put(m.m_22209_(), m);
            this.m_22104_(m.m_22217_()).add(m);
        }
        this.permanentModifiers.addAll(other.permanentModifiers);
        this.setDirty();
    }

    /** save: base and permanent modifiers. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", AttributeMap.idOf(this.attribute));
        tag.m_128347_("Base", this.baseValue);
        if (!this.permanentModifiers.isEmpty()) {
            ListTag list = new ListTag();
            for (AttributeModifier m : this.permanentModifiers) list.add(m.m_22219_());
            tag.m_128365_("Modifiers", list);
        }
        return tag;
    }

    /** load */
    public void m_22103_(CompoundTag tag) {
        this.baseValue = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", 9)) {
            ListTag list = tag.m_128437_("Modifiers", 10);
            for (int i = 0; i < list.size(); ++i) {
                AttributeModifier m = AttributeModifier.m_22212_(list.m_128728_(i));
                if (m != null) {
                    AttributeModifier old = this.modifierById.get(m.m_22209_());
                    if (old != null) this.m_22130_(old);
                    // The old modifier with this id is removed first, so the loaded one fully
                    // replaces it. Minecraft only puts the loaded one into the id map, and its
                    // operation set keeps the old entry.
                    this.m_22118_(m);
                }
            }
        }
        this.setDirty();
    }
}
