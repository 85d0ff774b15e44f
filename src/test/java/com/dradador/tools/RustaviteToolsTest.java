package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J4: the Rustavite tools. */
class RustaviteToolsTest extends JobTest {

    @Test
    void fifthSwordHitArcsToTheNearestOther() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RUSTAVITE_SWORD.get()));
        LivingEntity target = EntityType.f_20520_.m_20615_(level);
        target.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        target.m_21153_(200.0F);
        target.m_6034_(floor.m_123341_() + 3.5, floor.m_123342_() + 1, floor.m_123343_() + 2.5);
        level.m_7967_(target);
        LivingEntity bystander = EntityType.f_20520_.m_20615_(level);
        bystander.m_6034_(floor.m_123341_() + 6.5, floor.m_123342_() + 1, floor.m_123343_() + 2.5);
        level.m_7967_(bystander);

        for (int hit = 0; hit < 4; hit++) {
            target.f_19802_ = 0;
            HOST.attack(player, target);
        }
        assertEquals(bystander.m_21233_(), bystander.m_21223_());
        target.f_19802_ = 0;
        HOST.attack(player, target);
        assertTrue(bystander.m_21223_() < bystander.m_21233_(), "the fifth hit arcs to the bystander");
    }
}
