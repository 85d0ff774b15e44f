// Stand-in of Minecraft 1.20.1: Arrow, plain.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The plain arrow: gives back a minecraft:arrow item. */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, double x, double y, double z) {
        super(EntityType.f_20548_, x, y, z, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    /**
     * Always gives a plain arrow; Minecraft gives a tipped arrow carrying the potion when the
     * arrow has effects.
     */
    @Override
    protected ItemStack m_7941_() {
        Item arrow = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", "arrow"));
        return arrow == null ? ItemStack.f_41583_ : new ItemStack(arrow);
    }
}
