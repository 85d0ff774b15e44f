/*
 * Implements swing for a quench blade. It walks a level line from the player's eye in steps of one
 * block, up to range. At each step it collects the block and the one below, if m_60795_ is false,
 * it has no block entity, and its hardness is within 0..MAX_HARDNESS. Living entities in a box
 * around the line then take MELT damage and burn. The collected blocks go to Doorway.melt for
 * OPEN_TICKS, and a Cut is laid at the line's midpoint. The cooldown is the fixed COOLDOWN
 * whatever the stack.
 */
package com.dradador.content.item.sword;

import com.dradador.content.entity.Cut;
import com.dradador.content.entity.Doorway;
import com.dradador.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Melts a temporary passage through blocks along the swing and burns anything in the line */
public class FirstheatSword extends QuenchBladeItem {

    private static final int OPEN_TICKS = 160;
    private static final int COOLDOWN = 70;
    private static final float MELT = 12.0F;
    private static final float MAX_HARDNESS = 60.0F;

    public FirstheatSword(Item.Properties props) {
        super(props);
    }

    @Override
    protected int cooldownTicks() {
        return COOLDOWN;
    }

    @Override
    protected boolean swing(ServerLevel level, ServerPlayer player, ItemStack stack, int range) {
        Vec3 eye = player.m_146892_();
        // The vertical part is dropped so the line stays level.
        Vec3 facing = player.m_20154_().m_82542_(1, 0, 1);
        // Looking straight up or down leaves a near-zero horizontal vector, so a direction is
        // rebuilt from m_146908_ alone before normalising.
        if (facing.m_82556_() < 1.0E-4) {
            facing = net.minecraft.world.phys.Vec3.m_82498_(0F, player.m_146908_());
        }
        facing = facing.m_82541_();

        List<BlockPos> melted = new ArrayList<>();
        for (int step = 1; step <= range; step++) {
            Vec3 point = eye.m_82549_(facing.m_82490_(step));
            BlockPos head = BlockPos.m_274446_(point);
            BlockPos foot = head.m_7495_();
            consider(level, head, melted);
            consider(level, foot, melted);
        }

        // The sword still burns: anyone in the line catches it
        Vec3 tip = eye.m_82549_(facing.m_82490_(range));
        // The box is inflated by 0.8 on every side and is axis-aligned, so a diagonal line covers
        // a wider area than the line itself.
        AABB line = new AABB(eye, tip).m_82400_(0.8);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, line,
                e -> e != player && e.m_6084_())) {
            // Every living target except the player gets MELT damage from ModDamageTypes.cut and
            // burn 4, however far along the line it is.
            target.m_6469_(ModDamageTypes.cut(level, player), MELT);
            target.m_20254_(4);
        }

        // Doorway.melt is skipped when no block qualified.
        if (!melted.isEmpty()) {
            Doorway.melt(level, melted, OPEN_TICKS);
        }

        // Lay a cut mark centred on the stroke
        double yaw = Math.atan2(facing.f_82481_, facing.f_82479_);
        // The mark is centred at half range and one block below eye height, with half the range as
        // its length argument.
        Cut.lay(level, eye.m_82549_(facing.m_82490_(range * 0.5)).m_82492_(0, 1.0, 0), yaw,
                (byte) 0, range * 0.5, player, true);

        // Strike and flame sounds, then embers along the line
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 0.6F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 0.8F);
        for (int step = 1; step <= range; step++) {
            Vec3 point = eye.m_82549_(facing.m_82490_(step));
            level.m_8767_(ParticleTypes.f_123744_, point.f_82479_, point.f_82480_ - 0.3, point.f_82481_,
                    6, 0.25, 0.4, 0.25, 0.01);
        }
        return true;
    }

    private void consider(ServerLevel level, BlockPos pos, List<BlockPos> melted) {
        BlockState state = level.m_8055_(pos);
        // Positions where m_60795_ is true, or that hold a block entity, are never collected.
        if (state.m_60795_() || level.m_7702_(pos) != null) return;
        float hardness = state.m_60800_(level, pos);
        // A negative hardness or one above MAX_HARDNESS excludes the block, so only hardness 0..60
        // melts.
        if (hardness < 0.0F || hardness > MAX_HARDNESS) return;
        melted.add(pos);
    }
}
