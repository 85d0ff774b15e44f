// Stand-in of Minecraft 1.20.1: CollectionTag, plain.
package net.minecraft.nbt;

import java.util.AbstractList;

/**
 * Vanilla also declares setTag and addTag here.
 */
public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** getElementType() */
    public abstract byte m_7264_();
}
