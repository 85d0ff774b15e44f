/*
 * Handles using the bait on a block by checking the spot next to the clicked face with
 * RatBait.canBaitAt. When refused it returns FAIL and shows the too-bright message only if there
 * is a player and level.m_5776_() holds. On a ServerLevel it works out a placement point, spawns
 * the bait through RatBait.place, plays a sound, takes one item and returns CONSUME. Any other
 * level returns SUCCESS and changes nothing. The lore and status keys are handed to SummonsItem.
 */
package com.dradador.content.item;

import com.dradador.content.entity.RatBait;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Rat bait placed against the clicked block face (see {@link RatBait}). Refused,
 *  with a "too bright" message, wherever {@link RatBait#canBaitAt} says no. */
public class RatBaitItem extends SummonsItem {

    public RatBaitItem(Item.Properties p) { super(p); }

    @Override protected String[] loreKeys() {
        return new String[]{ "item.dradador.rat_bait.lore",
                "item.dradador.rat_bait.lore2" };
    }
    @Override protected String statusKey() { return "tooltip.dradador.rat_bait.where"; }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // This is the clicked position moved one block in the direction of the clicked face, so it
        // is the open spot in front of that face.
        BlockPos above = ctx.m_8083_().m_121945_(ctx.m_43719_());

        if (!RatBait.canBaitAt(level, above)) {
            // The context can carry no player, so the message is only sent when one exists.
            if (player != null && level.m_5776_()) {
                player.m_5661_(Component.m_237115_(
                        "message.dradador.rat_bait.too_bright")
                        .m_130940_(ChatFormatting.DARK_GREEN), true);
            }
            return InteractionResult.FAIL;
        }

        if (level instanceof ServerLevel server) {
            // Unless placed on top, pull the bait slightly back toward the clicked face.
            Vec3 at = new Vec3(above.m_123341_() + 0.5, above.m_123342_(),
                    above.m_123343_() + 0.5);
            // Example: clicked face east, above = (10, 64, 5): the base point (10.5, 64, 5.5) is
            // moved by the face normal times -0.2 to (10.3, 64, 5.5); on an UP face it stays at
            // the bottom centre of the block.
            if (ctx.m_43719_() != Direction.UP) at = at.m_82549_(
                    Vec3.m_82528_(ctx.m_43719_().m_122436_()).m_82490_(-0.2));
            RatBait.place(server, at, player);
            server.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                    SoundEvents.f_12392_, SoundSource.PLAYERS, 0.8F, 0.7F);
            ItemStack held = ctx.m_43722_();
            // One item is removed unless the player's f_35937_ ability flag is set; with no player
            // the stack always shrinks.
            if (player == null || !player.m_150110_().f_35937_) held.m_41774_(1);
            return InteractionResult.CONSUME;
        }
        // Only the ServerLevel branch places bait or changes the stack; here the use is reported
        // as SUCCESS with no effect.
        return InteractionResult.SUCCESS;
    }
}
