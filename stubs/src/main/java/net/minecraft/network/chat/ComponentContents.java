// Stand-in of Minecraft 1.20.1: ComponentContents, plain.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = () -> ""; // EMPTY

    /** Plain: the text this part shows (no language files are loaded, so a translation shows its key). */
    String text();
}
