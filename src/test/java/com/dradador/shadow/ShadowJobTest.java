package com.dradador.shadow;

import com.dradador.JobTest;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/** What the shadow job tests share: wrapped stacks, still targets, and a look over a floor. */
abstract class ShadowJobTest extends JobTest {

    /** The item wrapped with the ability at the grade, through ShadowData as the winding table does. */
    static ItemStack wrapped(Item item, ShadowAbility ability, int grade) {
        // Wraps by the same ShadowData.apply call the winding table uses, so tests see real
        // wrapped stacks.
        ItemStack stack = new ItemStack(item);
        ShadowData.apply(stack, ability, grade);
        return stack;
    }

    /** A mob with 40 health and no AI standing on the floor {@code f} at (x, z). */
    <T extends Mob> T mob(EntityType<T> type, BlockPos f, int x, int z) {
        T m = type.m_20615_(level);
        // The maximum is raised before health is set to 40; every damage assert counts down from
        // 40.
        m.m_21051_(Attributes.f_22276_).m_22100_(40.0);
        m.m_21153_(40.0F);
        // With no AI the mob stays where it is placed, so positions and speeds stay predictable.
        m.m_21557_(true);
        // The +0.5 puts the mob at the centre of the block.
        m.m_6034_(f.m_123341_() + x + 0.5, f.m_123342_() + 1, f.m_123343_() + z + 0.5);
        level.m_7967_(m);
        return m;
    }

    <T extends Entity> List<T> near(Class<T> type, BlockPos f) {
        // The box covers x and z from 8 below f to 25 above it, and y from 8 below to 9 above.
        return level.m_45976_(type, new AABB(f).m_82377_(16, 8, 16).m_82386_(8, 0, 8));
    }
}
