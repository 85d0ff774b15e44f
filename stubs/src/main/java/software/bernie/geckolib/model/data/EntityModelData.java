// Stand-in of GeckoLib 4: EntityModelData (plain, for running the mod without the host).
package software.bernie.geckolib.model.data;

public class EntityModelData {
}
