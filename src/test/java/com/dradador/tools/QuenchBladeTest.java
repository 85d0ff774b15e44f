/*
 * Tests the use abilities of the two quench blades and the parry, with a wielder facing south from
 * floor + (2, 1, 2). wielder() must run first, because sheep() places relative to the floor it
 * sets. Each sheep stands on the wielder's column, dz blocks away. Timed blocks are checked by
 * ticking past their lifetime: 160 ticks for the passage, 240 for the wall.
 */
package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The quench blades and their parry. */
class QuenchBladeTest extends JobTest {
    private BlockPos floor;

    private ServerPlayer wielder(Item blade) {
        floor = area();
        return holding(floor.m_7918_(2, 1, 2), blade); // faces south, +z
    }

    private Sheep sheep(int dz) {
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21557_(true);
        sheep.m_6034_(floor.m_123341_() + 2.5, floor.m_123342_() + 1, floor.m_123343_() + 2.5 + dz);
        level.m_7967_(sheep);
        return sheep;
    }

    @Test
    void firstheatMeltsAPassageThatClosesAgainAndCuts() {
        ServerPlayer player = wielder(ModItems.FIRSTHEAT.get());
        // A two-high wall stands two blocks ahead, with the sheep one block beyond it at dz 3. So
        // the one use must both open the wall and reach the sheep behind it.
        BlockPos wall = floor.m_7918_(2, 1, 4);
        level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(wall.m_7494_(), Blocks.f_50069_.m_49966_(), 3);
        Sheep sheep = sheep(3);

        HOST.use(player, InteractionHand.MAIN_HAND);
        assertTrue(level.m_8055_(wall).m_60795_() && level.m_8055_(wall.m_7494_()).m_60795_(), "a passage");
        assertTrue(sheep.m_21223_() < 8.0F && sheep.m_6060_(), "the line is cut and burnt");
        tick(160);
        assertEquals(Blocks.f_50069_, level.m_8055_(wall).m_60734_(), "the passage closes");
        assertEquals(Blocks.f_50069_, level.m_8055_(wall.m_7494_()).m_60734_());
    }

    @Test
    void lastcoldRaisesAnIceWallOnlyWhereThereIsRoom() {
        ServerPlayer player = wielder(ModItems.LASTCOLD.get());
        BlockPos centre = floor.m_7918_(2, 2, 5); // reach 3 ahead of the eyes
        // Filling the whole 3 by 3 around the centre leaves no room, so the first use is refused
        // and no cooldown starts. Resetting the same nine cells lets the second use raise the
        // wall, seen at the centre and at a corner.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) level.m_7731_(centre.m_7918_(x, y, 0), Blocks.f_50069_.m_49966_(), 3);
        }
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_36335_().m_41519_(ModItems.LASTCOLD.get()), "no room: refused, nothing spent");

        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) level.m_7731_(centre.m_7918_(x, y, 0), Blocks.f_50016_.m_49966_(), 3);
        }
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(Blocks.f_50126_, level.m_8055_(centre).m_60734_());
        assertEquals(Blocks.f_50126_, level.m_8055_(centre.m_7918_(1, 1, 0)).m_60734_());
        tick(240);
        assertTrue(level.m_8055_(centre).m_60795_(), "the wall melts away");
    }

    @Test
    void parryMidSwingCutsAFrontalBlowToFifteenPercent() {
        ServerPlayer player = wielder(ModItems.FIRSTHEAT.get());
        Sheep front = sheep(2);
        Sheep back = sheep(-2);
        // The swing starts the parry, and two ticks later the player is mid-swing. A frontal blow
        // of 10 is cut to 15%, which is 1.5, so health goes from 20 to 18.5. From behind, the full
        // 10 lands: 18.5 to 8.5.
        player.m_6674_(InteractionHand.MAIN_HAND);
        tick(2);
        player.m_6469_(level.m_269111_().m_269333_(front), 10.0F);
        assertEquals(18.5F, player.m_21223_(), 1.0E-4F);
        // Zeroed so the blow from behind is not dropped for coming straight after the first.
        player.f_19802_ = 0;
        player.m_6469_(level.m_269111_().m_269333_(back), 10.0F);
        assertEquals(8.5F, player.m_21223_(), 1.0E-4F, "a blow from behind lands whole");
    }
}
