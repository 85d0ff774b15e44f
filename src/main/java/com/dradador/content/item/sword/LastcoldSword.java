/*
 * Turns a use of the blade into a temporary wall. The base class calls swing with a reach read off
 * the blade's grade. The swing picks up to nine block positions in a 3x3 pane that stands across
 * the player's flattened look at that distance, and keeps only those whose current state passes
 * the check. It hands them to Doorway for HOLD_TICKS and lays a Cut along the pane.
 */
package com.dradador.content.item.sword;

import com.dradador.content.entity.Cut;
import com.dradador.content.entity.Doorway;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Lastcold Sword. It slashes, and where it slashes it leaves a frozen wall. Reaches 3 blocks, grows to 10 at grade X.
 */
public class LastcoldSword extends QuenchBladeItem {

    /** How long the frozen wall holds before it unmakes itself. */
    private static final int HOLD_TICKS = 240;
    private static final int COOLDOWN = 70;

    public LastcoldSword(final Item.Properties properties) {
        super(properties);
    }

    @Override
    protected int cooldownTicks() {
        return COOLDOWN;
    }

    @Override
    protected boolean swing(final ServerLevel level, final ServerPlayer player, final ItemStack stack, final int reach) {
        final Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82542_(1, 0, 1);
        // Looking straight up or down leaves the flattened look near zero length, so the facing is
        // rebuilt from the player's rotation with a pitch of 0.
        if (look.m_82556_() < 1.0E-4) {
            look = Vec3.m_82498_(0, player.m_146908_());
        }
        look = look.m_82541_();
        // A horizontal axis the wall can stand along.
        final Vec3 across = new Vec3(-look.f_82481_, 0, look.f_82479_);
        // across is (-z, 0, x) of the unit look, so it is perpendicular to it; for example, an eye
        // at (0, 65.6, 0), a look of (1, 0, 0) and a reach of 3 give a centre of (3, 65.6, 0).
        final Vec3 centre = eye.m_82549_(look.m_82490_(reach));
        final List<BlockPos> pane = new ArrayList<>();
        // In that example the nine points run z -1..1 and y 64.6..66.6 at x 3.
        for (int side = -1; side <= 1; side++) {
            for (int up = -1; up <= 1; up++) {
                final Vec3 at = centre.m_82549_(across.m_82490_(side)).m_82520_(0, up, 0);
                final BlockPos pos = BlockPos.m_274446_(at);
                if (level.m_8055_(pos).m_247087_()) {
                    pane.add(pos);
                }
            }
        }
        // With no open position the swing refuses, and the base class then takes no durability and
        // sets no cooldown.
        if (pane.isEmpty()) {
            return false;
        }
        Doorway.place(level, pane, Blocks.f_50126_.m_49966_(), HOLD_TICKS);
        // A cut laid along the wall.
        final double heading = Math.atan2(across.f_82481_, across.f_82479_);
        // A look of (1, 0, 0) gives across = (0, 0, 1), and atan2(1, 0) = π/2.
        Cut.lay(level, centre, heading, (byte) 1, 1.6, player, true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11986_, SoundSource.PLAYERS, 1.2F, 0.7F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144205_, SoundSource.PLAYERS, 0.7F, 1.4F);
        level.m_8767_(ParticleTypes.f_175821_, centre.f_82479_, centre.f_82480_, centre.f_82481_, 40, 1.0, 1.0, 1.0, 0.02);
        return true;
    }
}
