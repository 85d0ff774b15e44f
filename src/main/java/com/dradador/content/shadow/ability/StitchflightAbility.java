package com.dradador.content.shadow.ability;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Stitchflight — every arrow's landing point is remembered for a few seconds. If the next arrow
 * lands while the earlier point is still fresh, a thread is sewn between the two and everything
 * standing on it is cut; otherwise the arrow leaves a snare where it lands.
 */
public class StitchflightAbility extends ShadowAbility {

    private static final int COLOUR = 0x9A3A40;
    private static final double THREAD_WIDTH = 1.2;

    /** Player NBT keys for the last landing point and the game time it expires. */
    private static final String ANCHOR = "YuruStitchAnchor";
    private static final String ANCHOR_UNTIL = "YuruStitchUntil";

    public StitchflightAbility() {
        super("stitchflight", ShadowRarity.EPIC, ItemCategory.RANGED);
    }

    @Override
    public void onProjectileFired(ServerLevel level, Player player, ItemStack stack, AbstractArrow arrow) {
        // Tag the arrow with this ability and the cloth's grade so the impact handler can find them.
        arrow.getPersistentData().m_128359_("YuruShadowAbility", id());
        arrow.getPersistentData().m_128405_("YuruShadowLevel", grade(stack));
        ShadowFx.threadBurst(level, arrow.m_20182_(), 3, 0.08);
    }

    @Override
    public void onProjectileImpact(ServerLevel level, AbstractArrow arrow, HitResult hit) {
        if (!(arrow.m_19749_() instanceof Player player)) return;
        // An arrow without the grade tag reads as 0; the floor at 1 keeps scaling from going below
        // its lowest step.
        int grade = Math.max(1, arrow.getPersistentData().m_128451_("YuruShadowLevel"));
        Vec3 at = hit.m_82450_();

        // Reading uses up an anchor that is still fresh, so three quick arrows give one thread and
        // then a snare, not two threads.
        Vec3 prev = readAnchor(player);
        // Each landing becomes the new anchor, whether it is sewn to the last one or not, and it
        // stays fresh for 60 to 220 ticks depending on grade.
        writeAnchor(player, at, level.m_46467_() + ShadowData.scaleInt(grade, 60, 220));

        if (prev == null) {
            // No earlier landing to sew to: leave a snare instead.
            ThreadPatch.place(level, at, ThreadPatch.Kind.SNARE, ShadowData.scaleInt(grade, 60, 200), player);
            ShadowFx.threadBurst(level, at, 8, 0.25);
            return;
        }

        // An earlier landing is still fresh: sew a thread between the two.
        ShadowFx.thread(level, prev, at, 5, COLOUR);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.8f, 1.6f);

        float dmg = (float) ShadowData.scale(grade, 3.0, 11.0);
        DamageSource src = level.m_269111_().m_269075_(player);

        // Everything within the thread's width of the line between the two landings.
        List<LivingEntity> caught = level.m_6443_(LivingEntity.class,
                new AABB(prev, at).m_82400_(THREAD_WIDTH),
                e -> e != player && e.m_6084_());
        for (LivingEntity e : caught) {
            // Measured from the centre of the hit box, so large mobs can stand partly on the
            // thread and still be missed.
            if (distanceToSegment(e.m_20191_().m_82399_(), prev, at) > THREAD_WIDTH) continue;
            e.m_6469_(src, dmg);
            ShadowFx.threadBurst(level, e.m_20191_().m_82399_(), 8, 0.3);
        }
    }

    /** Distance from a point to the nearest point of a segment. */
    private static double distanceToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.m_82556_();
        // Two landings at almost the same spot make no segment, so the distance is to that point
        // alone and division by near zero is avoided.
        if (len2 < 1e-6) return p.m_82554_(a);
        // The projection is clamped to 0..1 so a point past either end is measured to that end,
        // not to the line beyond it.
        double t = Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / len2));
        return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }

    @Nullable
    private static Vec3 readAnchor(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(ANCHOR)
                || player.m_9236_().m_46467_() >= data.m_128454_(ANCHOR_UNTIL)) return null;
        // Type 6 is the NBT id for double tags; the list holds x, y and z in that order.
        ListTag list = data.m_128437_(ANCHOR, 6);
        data.m_128473_(ANCHOR);
        return new Vec3(list.m_128772_(0), list.m_128772_(1), list.m_128772_(2));
    }

    private static void writeAnchor(Player player, Vec3 at, long until) {
        ListTag list = new ListTag();
        list.add(DoubleTag.m_128500_(at.f_82479_));
        list.add(DoubleTag.m_128500_(at.f_82480_));
        list.add(DoubleTag.m_128500_(at.f_82481_));
        player.getPersistentData().m_128365_(ANCHOR, list);
        player.getPersistentData().m_128356_(ANCHOR_UNTIL, until);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.stitchflight.cut",
                String.format("%.1f", scale(stack, 3.0, 11.0)),
                scaleInt(stack, 60, 220) / 20).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
