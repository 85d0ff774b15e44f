/*
 * Runs on each tick the boots' owner has them equipped. First, freeTheFeet speeds the wearer
 * through the slowing blocks it checks. Then, on every 30th tick, it checks whether the wearer is
 * sprinting and whether a hostile mob nearby targets them. If both hold, it places a snare patch
 * just behind the wearer. The tooltip reports the same scaled value that sizes the patch.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Boots ability: counters slowing blocks underfoot, and places a snare patch behind a sprinting wearer
 * who is being targeted by monsters.
 */
public class WebTreadAbility extends ShadowAbility {

    /**
     * Half-width in blocks by which the player's bounding box is grown when looking for pursuers,
     * so the search area is a box and not a sphere.
     */
    private static final double PURSUIT_RADIUS = 12.0D;

    public WebTreadAbility() {
        super("web_tread", ShadowRarity.COMMON, ItemCategory.BOOTS);
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean equipped) {
        if (!equipped) {
            return;
        }

        // Called before the 30-tick gate, so the slowing-block counter applies on every tick the
        // boots are worn.
        freeTheFeet(level, player);

        if (player.f_19797_ % 30 != 0 || !player.m_20142_()) {
            return;
        }

        // Only Monster instances whose current target is this exact player count; a mob chasing
        // someone else never triggers the snare.
        boolean pursued = !level
                .m_6443_(Mob.class, player.m_20191_().m_82400_(PURSUIT_RADIUS),
                        mob -> mob instanceof Monster && mob.m_5448_() == player)
                .isEmpty();
        if (!pursued) {
            return;
        }

        // The look vector's vertical part is zeroed but not renormalised, so the patch lands 1.5
        // blocks behind when looking level and closer when looking up or down; e.g. look (0,0,1)
        // at position (10,64,10) gives (10,64,8.5).
        Vec3 behind = player.m_20182_().m_82546_(player.m_20154_().m_82542_(1.0D, 0, 1.0D).m_82490_(1.5D));
        ThreadPatch.place(level, behind, ThreadPatch.Kind.SNARE, scaleInt(stack, 60, 260), player);
        ShadowFx.threadBurst(level, behind, 4, 0.2D);
    }

    private void freeTheFeet(ServerLevel level, Player player) {
        BlockState at = level.m_8055_(player.m_20183_());
        BlockState below = level.m_8055_(player.m_20183_().m_7495_());

        // Inside the block: boost horizontal motion and cap the falling speed.
        if (at.m_60713_(Blocks.f_50033_)) {
            Vec3 motion = player.m_20184_();
            // Horizontal motion is multiplied by 4 and vertical motion is kept no lower than
            // -0.15, so a fall at -0.5 becomes -0.15 while upward motion is untouched.
            player.m_20334_(motion.f_82479_ * 4.0D, Math.max(motion.f_82480_, -0.15D), motion.f_82481_ * 4.0D);
            // Marks the player so the server-side motion change is sent to the client.
            player.f_19864_ = true;
            if (player.f_19797_ % 10 == 0) {
                ShadowFx.threadBurst(level, player.m_20182_(), 3, 0.2D);
            }
            // Returning here keeps the 1.6 multiplier below from stacking on top of the 4x boost.
            return;
        }

        // On or in slowing blocks: boost horizontal motion.
        if (at.m_60713_(Blocks.f_50135_) || below.m_60713_(Blocks.f_50135_) || at.m_60713_(Blocks.f_50719_) || below.m_60713_(Blocks.f_50719_)) {
            Vec3 motion = player.m_20184_();
            // Either the block at the feet or the one beneath qualifies, which covers both
            // standing inside and standing on top; vertical motion is left as it is.
            player.m_20334_(motion.f_82479_ * 1.6D, motion.f_82480_, motion.f_82481_ * 1.6D);
            player.f_19864_ = true;
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Shows the scaled value divided by 20 with integer division, e.g. 260 shows as 13 and 70
        // as 3.
        lines.add(Component.m_237110_("shadow.dradador.web_tread.knot",
                new Object[] { Integer.valueOf(scaleInt(stack, 60, 260) / 20) }).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
