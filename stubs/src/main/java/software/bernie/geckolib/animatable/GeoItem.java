// Stand-in of GeckoLib 4: GeoItem, plain.
package software.bernie.geckolib.animatable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.util.RenderUtils;

/** An animated item; each stack is an instance, told apart by its GeckoLibID tag. */
public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";

    /** The stack's instance id, or Long.MAX_VALUE when it has none. */
    static long getId(ItemStack stack) {
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        if (tag == null || !tag.m_128441_(ID_NBT_KEY)) return Long.MAX_VALUE;
        return tag.m_128454_(ID_NBT_KEY);
    }

    @Override
    default double getTick(Object itemStack) {
        return RenderUtils.getCurrentTick();
    }
}
