// Stand-in of GeckoLib 4: EntityModelData, plain.
package software.bernie.geckolib.model.data;

/** Per-frame entity facts for a model: sitting, baby, and the head turn in degrees. */
public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
