// Stand-in of Minecraft 1.20.1: Containers, plain (drops a container's items as item entities).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropContents(level, pos, container) */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, x, y, z, container.m_8020_(i));
        }
    }

    /** dropItemStack: the stack leaves in pieces of up to 21, as vanilla scatters them. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        // Every piece spawns at the block centre and does not move, unlike vanilla, which offsets
        // and flings each one randomly.
        double cx = Math.floor(x) + 0.5D, cy = Math.floor(y), cz = Math.floor(z) + 0.5D;
        while (!stack.m_41619_()) {
            int n = Math.min(stack.m_41613_(), level.f_46441_.m_188503_(21) + 10);
            ItemEntity item = new ItemEntity(level, cx, cy, cz, stack.m_41620_(n));
            level.m_7967_(item);
        }
    }
}
