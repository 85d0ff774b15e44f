// Stand-in of Minecraft 1.20.1: StringRepresentable, plain.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName() */
    String m_7912_();
}
