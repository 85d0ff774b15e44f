package com.dradador;

import host.Launcher;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the job tests: the mod is loaded once per run through the start, and each test works
 * on its own patch of the overworld, far from every other test's.
 */
public abstract class JobTest {
    /**
     * Static, so the mod loads once per run and every test class shares one server and level.
     */
    protected static final Launcher HOST = Launcher.load();
    /**
     * Counts the areas handed out across all tests. Each new area lies 64 blocks further east.
     */
    private static int areas;

    protected final ServerLevel level = HOST.server().m_129783_();

    /**
     * Each test starts in the morning under a clear sky, with none of the entities that the tests
     * before it left behind, whatever they ticked.
     */
    @BeforeEach
    void morning() {
        // Leftover entities would otherwise wander into later tests or show up in their area
        // searches.
        level.allEntities().forEach(Entity::m_146870_);
        level.m_8615_(1000L);
        level.m_8606_(0, 0, false, false);
    }

    /** A fresh 16 x 16 stone floor at y 63 with open sky above; returns the floor's corner. */
    protected BlockPos area() {
        // Pre-increment, so the first floor starts at x 100064 and the second at 100128. A
        // 64-block gap keeps a 16-wide floor plus an 8-block search clear of its neighbours.
        BlockPos corner = new BlockPos(100_000 + 64 * ++areas, 63, 100_000);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                level.m_7731_(corner.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_(), 2);
                // Clears every block from the floor up to the level's top, so nothing shades or
                // drops onto the floor.
                for (BlockPos pos = corner.m_7918_(x, 1, z); pos.m_123342_() < level.m_151558_(); pos = pos.m_7494_()) {
                    if (!level.m_8055_(pos).m_60795_()) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        return corner;
    }

    /** A 2-high stone ring round the edge of the floor at corner, so that nothing strolls off it. */
    protected void pen(BlockPos corner) {
        for (int i = 0; i < 16; i++) {
            for (int y = 1; y < 3; y++) {
                for (BlockPos wall : List.of(corner.m_7918_(i, y, 0), corner.m_7918_(i, y, 15), corner.m_7918_(0, y, i), corner.m_7918_(15, y, i))) {
                    level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }
    }

    /** A player at pos with 1000 health, so a boss's blows never end the test. */
    protected ServerPlayer tough(BlockPos pos) {
        ServerPlayer player = HOST.player(pos);
        // The maximum is raised first, because health cannot be set above the maximum.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        player.m_21153_(1000.0F);
        return player;
    }

    /** A player at pos holding a fresh stack of item in his main hand. */
    protected ServerPlayer holding(BlockPos pos, Item item) {
        ServerPlayer player = HOST.player(pos);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player;
    }

    /** Right-click, hold, and let go as the server does on the release packet. */
    protected void draw(ServerPlayer player, int ticks) {
        HOST.use(player, InteractionHand.MAIN_HAND);
        // The item stays in use for exactly this many ticks before release.
        tick(ticks);
        HOST.release(player);
    }

    protected void tick(int ticks) {
        HOST.tick(ticks);
    }
}
