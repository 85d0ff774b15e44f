package com.dradador.content.trophy;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The power a trophy spreads around its pedestal. Boons without their own
 * {@link #tick} do nothing on their own.
 */
public enum Boon {
    NOON("noon"),
    SOUNDING("sounding"),
    /** Shortfall — dropped items near the pedestal never despawn and cannot be destroyed. */
    REMAINDER("remainder") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            // Runs every tick the hall ticks, so each drop keeps being reset and marked
            // invulnerable while it stays in the box.
            for (ItemEntity drop : level.m_45976_(ItemEntity.class, around(pedestal, radius))) {
                drop.m_32064_();
                drop.m_20331_(true);
            }
        }
    },
    /** Rat King — drags the hall's spoils to the pedestal. */
    HOARD("hoard") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            Vec3 centre = Vec3.m_82512_(pedestal.m_7494_());
            for (ItemEntity drop : level.m_45976_(ItemEntity.class, around(pedestal, radius))) {
                Vec3 toward = centre.m_82546_(drop.m_20182_());
                double distance = toward.m_82553_();
                // Drops already within 1.2 blocks are left alone so they settle instead of
                // jittering at the centre; drops beyond radius + 1 are skipped because the box
                // reaches corners farther than the radius.
                if (distance < 1.2 || distance > radius + 1) continue;
                drop.m_20256_(drop.m_20184_().m_82549_(
                        toward.m_82541_().m_82490_(0.055 + 0.006 * distance)));
                drop.f_19812_ = true;
            }
        }
    },
    /** Quench — puts out every burning entity near the pedestal. */
    QUENCHING("quenching") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            // A null excluded entity means no entity is left out of the search.
            for (Entity entity : level.m_6249_(null, around(pedestal, radius),
                    Entity::m_6060_)) {
                entity.m_20095_();
            }
        }
    },
    /** Increment — now and then bonemeals random saplings near the pedestal. */
    GROWTH("growth") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            // Three random probes per tick, each passing only one time in six, keeps growth
            // occasional rather than instant.
            for (int i = 0; i < 3; i++) {
                // Offsets span -radius..radius horizontally and -3..3 vertically; with radius 5,
                // nextInt(11) - 5 gives -5..5.
                BlockPos spot = pedestal.m_7918_(
                        level.f_46441_.m_188503_(radius * 2 + 1) - radius,
                        level.f_46441_.m_188503_(7) - 3,
                        level.f_46441_.m_188503_(radius * 2 + 1) - radius);
                BlockState state = level.m_8055_(spot);
                if (state.m_60734_() instanceof SaplingBlock sapling
                        && level.f_46441_.m_188503_(6) == 0
                        && sapling.m_7370_(level, spot, state, false)) {
                    ((BonemealableBlock) sapling).m_214148_(level, level.f_46441_, spot, state);
                }
            }
        }
    },
    ASSAY("assay"),
    /** Trental — undead near the pedestal take magic damage. */
    CONSECRATION("consecration") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            List<LivingEntity> risen = level.m_6443_(LivingEntity.class, around(pedestal, radius),
                    entity -> entity.m_6336_() == MobType.f_21641_);
            for (LivingEntity entity : risen) {
                // One point of magic damage per tick, applied to every undead in the box.
                entity.m_6469_(level.m_269111_().m_269425_(), 1.0F);
            }
        }
    },
    /** Overtone — mobs near the pedestal lose their targets. */
    HUSH("hush") {
        @Override public void tick(ServerLevel level, BlockPos pedestal, int radius) {
            for (Mob mob : level.m_6443_(Mob.class, around(pedestal, radius),
                    mob -> mob.m_5448_() != null)) {
                // Clears only mobs that currently have a target; the filter skips the rest.
                mob.m_6710_(null);
            }
        }
    };

    private final String id;

    Boon(String id) {
        this.id = id;
    }

    /**
     * The stable id, used in the boon's lang key.
     */
    public String id() {
        return id;
    }

    /** Lang key of this boon's tooltip description. */
    public String descriptionKey() {
        return "tooltip.dradador.boon." + id;
    }

    /** The hall's periodic work, or nothing at all. */
    public void tick(ServerLevel level, BlockPos pedestal, int radius) {}

    /**
     * The box is the pedestal block grown by radius sideways and 5 up and down, matching the reach
     * test in TrophyHalls.
     */
    protected static AABB around(BlockPos pedestal, int radius) {
        return new AABB(pedestal).m_82377_(radius, 5, radius);
    }
}
