// Stand-in of GeckoLib 4: BakedGeoModel, plain.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * A baked model. No geo files exist, so the bones are made on demand: the first time a name
 * is asked for, a top-level bone of that name is created and kept.
 */
public class BakedGeoModel {
    private final ResourceLocation location;
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public BakedGeoModel(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return this.location;
    }

    /** The bones made so far, in the order they were first asked for. */
    public synchronized List<GeoBone> topLevelBones() {
        return Collections.unmodifiableList(new ArrayList<>(this.bones.values()));
    }

    public synchronized Optional<GeoBone> getBone(String name) {
        if (name == null) return Optional.empty();
        // GeckoLib returns empty for an unknown name; this never does.
        return Optional.of(this.bones.computeIfAbsent(name, n -> new GeoBone(null, n, false, null, null, null)));
    }
}
