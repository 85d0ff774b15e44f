// Stand-in of Minecraft 1.20.1: LootContextParamSets, plain.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Holds only the entity set, unlike Minecraft's many.
 */
public class LootContextParamSets {
    /** ENTITY */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet(
            Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_),
            Set.of(LootContextParams.f_81458_, LootContextParams.f_81459_, LootContextParams.f_81456_));

    private LootContextParamSets() {
    }
}
