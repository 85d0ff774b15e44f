// Stand-in of Minecraft 1.20.1: Component, plain.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {

    /** getStyle() */
    Style m_7383_();

    /** getContents() */
    ComponentContents m_214077_();

    /** getSiblings() */
    List<Component> m_7360_();

    /** getString(): the text of this part and its siblings */
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** copy() */
    default MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(m_214077_(), new java.util.ArrayList<>(m_7360_()), m_7383_());
        return c;
    }

    /** literal(String) */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    /** translatable(String) */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, new Object[0]));
    }

    /** translatable(String, Object...) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, args));
    }

    /** empty() */
    static MutableComponent m_237119_() {
        return MutableComponent.m_237204_(ComponentContents.f_237124_);
    }

    /** Holder of shared constants (stands in for CommonComponents). */
    final class CommonComponents {
        /**
         * Package-private and nested in Component here, whereas the game's CommonComponents is its
         * own public class in this package with a public EMPTY.
         */
        static final Component EMPTY = m_237119_();

        private CommonComponents() {
        }
    }
}
