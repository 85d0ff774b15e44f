// Stand-in of Minecraft 1.20.1: AttributeModifier, plain.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import org.jetbrains.annotations.Nullable;

public class AttributeModifier {
    private final double amount;
    private final Operation operation;
    private final Supplier<String> nameGetter;
    private final UUID id;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.nameGetter = nameGetter;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() {
        return this.id;
    }

    /** getName */
    public String m_22214_() {
        return this.nameGetter.get();
    }

    /** getOperation */
    public Operation m_22217_() {
        return this.operation;
    }

    /** getAmount */
    public double m_22218_() {
        return this.amount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other != null && this.getClass() == other.getClass()
                && Objects.equals(this.id, ((AttributeModifier) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + this.amount + ", operation=" + this.operation + ", name='"
                + this.nameGetter.get() + "', id=" + this.id + "}";
    }

    /** save */
    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", this.m_22214_());
        tag.m_128347_("Amount", this.amount);
        tag.m_128405_("Operation", this.operation.m_22235_());
        tag.m_128362_("UUID", this.id);
        return tag;
    }

    /** load */
    @Nullable
    public static AttributeModifier m_22212_(CompoundTag tag) {
        try {
            UUID id = tag.m_128342_("UUID");
            Operation operation = Operation.m_22236_(tag.m_128451_("Operation"));
            return new AttributeModifier(id, tag.m_128461_("Name"), tag.m_128459_("Amount"), operation);
        } catch (Exception e) {
            // A tag that fails to parse gives null silently in this stub; vanilla also returns
            // null but first logs a warning with the error message.
            return null;
        }
    }

    public static enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private static final Operation[] OPERATIONS = new Operation[]{ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL};
        private final int value;

        private Operation(int value) {
            this.value = value;
        }

        /** toValue */
        public int m_22235_() {
            return this.value;
        }

        /** fromValue */
        public static Operation m_22236_(int value) {
            if (value >= 0 && value < OPERATIONS.length) return OPERATIONS[value];
            throw new IllegalArgumentException("No operation with value " + value);
        }
    }
}
