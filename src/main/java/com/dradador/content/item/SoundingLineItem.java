package com.dradador.content.item;

import com.dradador.content.entity.Fathom;
import com.dradador.content.fall.Fall;
import com.dradador.content.fall.FallFx;
import com.dradador.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Sounding Line: used above open depth, it summons a <em>Fathom</em> ahead of the player. */
public class SoundingLineItem extends SummonsItem {

    /** Blocks of open air needed directly below the player. */
    public static final int NEEDED_DEPTH = 12;
    /** How far ahead of the player the Fathom is placed. */
    private static final double STAND_OFF = 6.0;

    public SoundingLineItem(final Properties properties) {
        super(properties);
    }

    @Override
    protected String statusKey() {
        return "tooltip.dradador.sounding_line.use";
    }

    @Override
    protected String[] loreKeys() {
        return new String[]{"item.dradador.sounding_line.lore", "item.dradador.sounding_line.lore2"};
    }

    @Override
    protected boolean answer(final Level level, final Player player, final ItemStack stack) {
        // Client calls report unanswered; only the server checks depth and spawns.
        if (!(level instanceof ServerLevel sl)) {
            return false;
        }
        final BlockPos under = player.m_20183_();
        // Needs an open column of NEEDED_DEPTH directly below.
        if (Fall.airBelow(sl, under, NEEDED_DEPTH) < NEEDED_DEPTH) {
            player.m_5661_(Component.m_237115_("message.dradador.sounding_line.no_depth")
                    .m_130940_(ChatFormatting.AQUA), true);
            return false;
        }
        // Vertical look is dropped so the Fathom is placed level with the player, not into the
        // ground or sky.
        Vec3 look = player.m_20154_().m_82542_(1, 0, 1); // flattened to the horizontal
        // A near-vertical look leaves a near-zero vector that cannot be normalised into a usable
        // direction.
        if (look.m_82556_() < 1.0E-4) {
            look = new Vec3(0, 0, 1);                  // looking straight up or down: fall back to a fixed direction
        }
        // Six blocks ahead along the flattened look and three blocks above the player's feet.
        final Vec3 anchor = player.m_20182_().m_82549_(look.m_82541_().m_82490_(STAND_OFF)).m_82520_(0, 3.0, 0);
        final Fathom fathom = ModEntities.FATHOM.get().m_20615_(sl);
        // If the entity cannot be created, the item is not consumed and the use fails.
        if (fathom == null) {
            return false;
        }
        // Finalized with the difficulty at the anchor position before being placed and added to
        // the level.
        fathom.m_6518_(sl, sl.m_6436_(BlockPos.m_274446_(anchor)), MobSpawnType.MOB_SUMMONED, null, null);
        fathom.arriveAt(sl, anchor, player);
        sl.m_7967_(fathom);
        FallFx.soundingLine(sl, player.m_146892_(), player.m_20182_().m_82492_(0, NEEDED_DEPTH, 0));
        FallFx.column(sl, anchor.m_82520_(0, -2, 0), 22.0, 1.2);
        // Consumed only after the spawn, so a failed summon keeps the item.
        stack.m_41774_(1);
        return true;
    }
}
