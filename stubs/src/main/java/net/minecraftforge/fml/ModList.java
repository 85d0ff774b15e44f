// Stand-in of Forge 47: ModList, plain. The host's loader adds each mod it loads.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public int size() {
        // Adds a fixed 2 to the set's count; Forge's size() is just the number of loaded mods.
        return loaded.size() + 2;
    }
}
