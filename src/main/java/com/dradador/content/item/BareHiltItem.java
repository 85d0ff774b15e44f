/*
 * Summons a Quench at a spot six blocks ahead of the player along their horizontal facing, once
 * Quench.canArriveAt approves that block. On success it plays a sound and a particle at the
 * player, reports on the action bar and uses up one item from the stack.
 */
package com.dradador.content.item;

import com.dradador.content.entity.Quench;
import com.dradador.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Summons a Quench a few blocks in front of the player, if it has room to arrive there.
 */
public class BareHiltItem extends SummonsItem {
    private static final double STAND_OFF = 6.0;

    public BareHiltItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.bare_hilt.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[]{
                "item.dradador.bare_hilt.lore",
                "item.dradador.bare_hilt.lore2",
        };
    }

    @Override
    protected boolean answer(Level level, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) {
            return false;
        }

        // Stand off from the caller rather than inside them.
        Vec3 look = player.m_20154_().m_82542_(1.0, 0.0, 1.0);

        // Looking straight up or down flattens the vector to zero, which cannot be normalized, so
        // the stand-off falls back to +z.
        if (look.m_82556_() < 1.0E-4) {
            look = new Vec3(0.0, 0.0, 1.0);
        }

        // For example, a look of (0.6, -0.8, 0) flattens to (0.6, 0, 0), normalizes to (1, 0, 0)
        // and puts the station 6 blocks along +x from the player.
        Vec3 station = player.m_20182_().m_82549_(look.m_82541_().m_82490_(STAND_OFF));
        // The arrival check and spawn difficulty use the block containing the station, while the
        // exact station vector is kept for placing the Quench.
        BlockPos where = BlockPos.m_274446_(station);

        if (!Quench.canArriveAt(server, where)) {
            player.m_5661_(Component.m_237115_("message.dradador.bare_hilt.no_room")
                    .m_130940_(ChatFormatting.GOLD), true);

            return false;
        }

        Quench quench = ModEntities.QUENCH.get().m_20615_(server);

        if (quench == null) {
            return false;
        }

        quench.m_6518_(server, server.m_6436_(where), MobSpawnType.MOB_SUMMONED, null, null);
        // The Quench is placed through arriveAt, with the caller, before it is added to the level.
        quench.arriveAt(server, station, player);
        server.m_7967_(quench);

        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.7F);

        server.m_8767_(ParticleTypes.f_123766_,
                player.m_20185_(), player.m_20186_() + 1.2D, player.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);

        player.m_5661_(Component.m_237115_("message.dradador.bare_hilt.answered")
                .m_130940_(ChatFormatting.GOLD), true);

        stack.m_41774_(1);

        return true;
    }
}
