package com.dradador.content.item;

import com.dradador.content.entity.Noonmark;
import com.dradador.content.sun.Sun;
import com.dradador.content.sun.SunFx;
import com.dradador.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The Noonmark writ: summons the Noonmark a few blocks ahead of the player, provided the sun is
 * up and there is room for it to stand.
 */
public class AssayersWritItem extends SummonsItem {
    /**
     * Blocks ahead of the player, measured on the level ground, where the search is centred.
     */
    private static final double STAND_OFF = 7.0;

    // How many rings out from the point ahead of the player are searched for a standing spot.
    private static final int SEARCH = 6;

    public AssayersWritItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.writ.answered";
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) {
            return false;
        }

        // Checked at the player's position, not at the spot the Noonmark will stand on.
        if (!Sun.isSunUp(level, player.m_20183_())) {
            player.m_5661_(Component.m_237115_("message.dradador.writ.no_sun")
                    .m_130940_(ChatFormatting.GOLD), true);

            return false;
        }

        BlockPos ground = findStanding(server, player);

        if (ground == null) {
            player.m_5661_(Component.m_237115_("message.dradador.writ.no_room")
                    .m_130940_(ChatFormatting.GOLD), true);

            return false;
        }

        // Created only once a spot is found, so a refusal leaves nothing half-spawned.
        Noonmark boss = ModEntities.NOONMARK.get().m_20615_(server);

        if (boss == null) {
            return false;
        }

        Vec3 at = new Vec3(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D);

        // It arrives facing the player.
        boss.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180.0F, 0.0F);
        // Finalized before being added to the level, and arriveAt runs only after it is in the
        // world.
        boss.m_6518_(server, server.m_6436_(ground), MobSpawnType.EVENT, null, null);
        server.m_7967_(boss);
        boss.arriveAt(server, at, player);

        SunFx.pillar(server, at, 30.0D, 2.0D);
        server.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_ + 1.0D, at.f_82481_, 60, 1.0D, 2.0D, 1.0D,
                0.05D);

        // Creative players keep the writ.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return true;
    }

    /**
     * Nearest open-sky spot on solid ground with five blocks of clear space above it, looking
     * outward in rings from a point a few blocks ahead of the player.
     */
    private BlockPos findStanding(ServerLevel level, Player player) {
        // Pitch is flattened out so looking up or down still aims along the ground.
        Vec3 forward = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();

        // Straight up or down leaves no horizontal direction; fall back to east so normalising has
        // something to work on.
        if (forward.m_82556_() < 1.0E-4) {
            forward = new Vec3(1.0, 0.0, 0.0);
        }

        Vec3 ideal = player.m_20182_().m_82549_(forward.m_82490_(STAND_OFF));

        // Radius 6 covers a 13 by 13 square, 169 columns at most.
        for (int radius = 0; radius <= SEARCH; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the ring itself: 0 first, then 1, 2 — nearest rings win.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }

                    // Only the x and z of the ideal point matter; the heightmap picks the surface
                    // height of each column.
                    BlockPos candidate = level.m_5452_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            BlockPos.m_274561_(ideal.f_82479_ + dx, ideal.f_82480_, ideal.f_82481_ + dz));

                    if (fits(level, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        return null;
    }

    private boolean fits(ServerLevel level, BlockPos pos) {
        // Open sky is required at the foot block itself.
        if (!level.m_45527_(pos)) {
            return false;
        }

        // Five blocks from the foot upward, pos to pos + 4, must have empty collision shapes.
        for (int y = 0; y < 5; y++) {
            if (!level.m_8055_(pos.m_6630_(y)).m_60812_(level, pos.m_6630_(y)).m_83281_()) {
                return false;
            }
        }

        // The block below must have some collision shape, so the spot stands on something solid.
        return !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_();
    }
}
