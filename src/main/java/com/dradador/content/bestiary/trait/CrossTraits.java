package com.dradador.content.bestiary.trait;

import com.dradador.content.bestiary.Beastie;
import com.dradador.content.bestiary.Behaviour;
import com.dradador.content.bestiary.Stance;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Behaviours for traits that the vanilla AI goals and attributes do not
 * already provide. Each trait fills only the hooks of {@link Behaviour}
 * it needs and keeps its state in the beastie's scratch slots, flags and
 * scratch position.
 */
public final class CrossTraits {

    private static final BlockParticleOption GRAVEL_DUST =
            new BlockParticleOption(ParticleTypes.f_123814_, Blocks.f_49994_.m_49966_());
    private static final BlockParticleOption SAND_DUST =
            new BlockParticleOption(ParticleTypes.f_123814_, Blocks.f_49992_.m_49966_());

    private CrossTraits() {}

    // -------------------------------------------------------- MOTION_SIGHT

    /**
     * It sees only what moves. It only picks players that move as targets,
     * and a target held still for long enough is forgotten.
     */
    public static final class MotionSight implements Behaviour {

        private static final double TWITCH = 0.001; // blocks² per tick
        private static final int FORGET = 20;       // still ticks before it loses you

        @Override
        public void goals(Beastie self, GoalSelector goals, GoalSelector targets) {
            targets.m_25352_(2, new NearestAttackableTargetGoal<>(
                    self.mob(), Player.class, 10,
                    true, false, living -> moving(living)));
        }

        /** Takes any LivingEntity: tick() checks whatever the mob targets. */
        static boolean moving(LivingEntity living) {
            double dx = living.m_20185_() - living.f_19854_;
            double dy = living.m_20186_() - living.f_19855_;
            double dz = living.m_20189_() - living.f_19856_;
            // ...or mid-swing: a swinging arm counts as movement.
            return dx * dx + dy * dy + dz * dz > TWITCH || living.f_20911_;
        }

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null) {
                self.setScratch(0, 0);
                self.setFlag(0, false);
                return;
            }
            if (moving(t)) {
                self.setScratch(0, 0);
                self.setFlag(0, true);
                return;
            }
            // Still: count up to forgetting, then let go and look elsewhere.
            self.setFlag(0, false);
            // bumpScratch returns the count after the bump, so the target is dropped on the 20th
            // still tick in a row. The counter resets so a new target starts from zero.
            if (self.bumpScratch(0, 1) >= FORGET) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
                self.setScratch(0, 0);
                Beasts.puff(self, ParticleTypes.f_123762_, 4, 0.3);
            }
        }
    }

    // ------------------------------------------------------- SHOOTS_NEEDLES

    /**
     * A bow in a living body: it fires arrows at a visible target within
     * twenty blocks. The arrows cannot be picked up.
     */
    public static final class ShootsNeedles implements Behaviour {

        private static final int RELOAD = 60;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null || !mob.m_142582_(t)) return;
            // Out of range: hold fire.
            if (mob.m_20280_(t) > 20.0 * 20.0) return;
            // The reload gets 4 ticks shorter per point of vigour but never drops below 20. At
            // vigour 5 that is 60 - 20 = 40 ticks, and from vigour 10 up it stays at 20. Scratch
            // slot 1 is the reload counter.
            if (self.bumpScratch(1, 1) < Math.max(20, RELOAD - self.vigour() * 4)) return;
            self.setScratch(1, 0);
            self.setStance(Stance.ACT);

            Level level = mob.m_9236_();
            // Vigour adds needles as well as shortening the reload.
            int count = 1 + self.vigour() / 4;
            for (int i = 0; i < count; i++) {
                Arrow needle = new Arrow(level, mob);
                needle.m_36781_(self.scaled(2.0F));
                needle.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                Vec3 to = t.m_146892_().m_82546_(mob.m_146892_());
                // Aims from eye to eye and lifts the aim by 12% of the distance so the arrow's
                // drop is offset. At 10 blocks that lifts it 1.2. Speed is 1.4 with inaccuracy 8.
                needle.m_6686_(to.f_82479_, to.f_82480_ + to.m_82553_() * 0.12, to.f_82481_, 1.4F, 8.0F);
                level.m_7967_(needle);
            }
            Beasts.say(self, SoundEvents.f_11847_, 0.7F, 1.6F);
        }
    }

    // ----------------------------------------------- COLLAPSES_INTO_GRAVEL

    /**
     * Taking a killing blow it collapses, once, into a gravel block where it
     * stood and waits there, invulnerable. If the pile still stands after a
     * while it rises again at half health; if the pile is gone, it dies.
     */
    public static final class CollapsesIntoGravel implements Behaviour {

        private static final int DOWN_TICKS = 500;
        // Scratch slot marking the collapse as used.
        private static final int SLOT_SPENT = 1;

        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            Mob mob = self.mob();
            // Flag 0 means it is down as a pile. Every hit is refused while it lies there.
            if (self.flag(0)) return true;                        // nothing there to hit
            // The slot is set before the block is placed and is never cleared here, so it can
            // collapse only once.
            if (self.scratch(SLOT_SPENT) != 0) return false;      // only once
            // Only a blow that would kill it triggers the collapse. Smaller blows go through as
            // usual.
            if (amount < mob.m_21223_()) return false;
            // The block change and health change happen only on the server side.
            if (mob.m_9236_().m_5776_()) return false;

            BlockPos at = mob.m_20183_();
            Level level = mob.m_9236_();
            // The pile goes only into an empty (air) space. If something else is there the killing
            // blow goes through.
            if (!level.m_8055_(at).m_60795_()) return false;

            self.setScratch(SLOT_SPENT, 1);
            self.setScratch(0, 0);
            self.setFlag(0, true);
            self.setStance(Stance.REST);
            // Health is set to 1 so the refused killing blow leaves it alive while it is down.
            mob.m_21153_(1.0F);
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            mob.m_20331_(true);
            level.m_46597_(at, Blocks.f_49994_.m_49966_());
            self.setScratchPos(at);
            level.m_5594_(null, at, SoundEvents.f_11993_, SoundSource.HOSTILE, 1.0F, 0.7F);
            Beasts.puffAt(level, at, GRAVEL_DUST, 20);
            return true;
        }

        @Override
        public void tick(Beastie self) {
            if (!self.flag(0)) return;
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            BlockPos pile = self.scratchPos();

            // The pile broken or replaced: it dies with it.
            if (pile == null || !level.m_8055_(pile).m_60713_(Blocks.f_49994_)) {
                self.setFlag(0, false);
                mob.m_20331_(false);
                mob.m_6469_(mob.m_269291_().m_287172_(), Float.MAX_VALUE);
                return;
            }
            // It stays down for DOWN_TICKS, which is 500 ticks, counted in scratch slot 0. Dust
            // rises about once a second while it waits.
            if (self.bumpScratch(0, 1) < DOWN_TICKS) {
                if (Beasts.beat(self, 20))
                    Beasts.puffAt(level, pile, GRAVEL_DUST, 3);
                return;
            }
            // The pile is removed without dropping an item, and the mob gets up at half its
            // maximum health.
            level.m_7471_(pile, false);
            self.setFlag(0, false);
            self.setStance(Stance.IDLE);
            mob.m_20331_(false);
            mob.m_21153_(mob.m_21233_() * 0.5F);
            level.m_5594_(null, pile, SoundEvents.f_12447_, SoundSource.HOSTILE, 1.0F, 0.6F);
        }
    }

    // ------------------------------------------------------------ LIT_WICK

    /**
     * It burns like a wick. Water or rain puts it out for a while; lit,
     * it shrugs off hits.
     */
    public static final class LitWick implements Behaviour {

        private static final int DOUSED_TICKS = 120;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            boolean wet = level.m_6425_(mob.m_20183_()).m_205070_(FluidTags.f_13131_)
                    || level.m_46758_(mob.m_20183_());

            if (wet) {
                // Doused: stays out for a while, shorter at higher vigour.
                self.setScratch(0, Math.max(1, DOUSED_TICKS - self.vigour() * 8));
                if (self.flag(0)) {
                    self.setFlag(0, false);
                    level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11937_,
                            SoundSource.HOSTILE, 1.0F, 1.2F);
                }
                return;
            }

            int doused = self.scratch(0);
            // While the countdown runs it stays unlit and takes hits.
            if (doused > 0) {
                self.setScratch(0, doused - 1);
                return;
            }
            if (!self.flag(0)) {
                self.setFlag(0, true);
                level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11942_,
                        SoundSource.HOSTILE, 0.8F, 1.4F);
            }
            if (Beasts.beat(self, 6))
                Beasts.puff(self, ParticleTypes.f_175834_, 1, 0.1);
        }

        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            // Lit, it shrugs off the blow; unlit, it takes it.
            if (!self.flag(0)) return false;
            // The particles are spawned only on the server. The blow is refused on both sides.
            if (!self.world().m_5776_())
                Beasts.puff(self, ParticleTypes.f_123756_, 3, 0.3);
            return true;
        }
    }

    // -------------------------------------------------------- STEALS_OFFHAND

    /**
     * With an empty hand, a landed blow on a player takes their off-hand
     * item into its main hand, where it is sure to drop. Holding loot, it
     * runs from players.
     */
    public static final class StealsOffhand implements Behaviour {

        @Override
        public void landed(Beastie self, LivingEntity target) {
            Mob mob = self.mob();
            // Only with an empty hand, and only from players.
            if (!mob.m_21205_().m_41619_()) return;
            if (!(target instanceof Player p)) return;

            ItemStack taken = p.m_6844_(EquipmentSlot.OFFHAND);
            if (taken.m_41619_()) return;

            // A copy goes to the mob before the player's slot is emptied. The drop chance of 1.0
            // makes sure it drops on death.
            mob.m_8061_(EquipmentSlot.MAINHAND, taken.m_41777_());
            mob.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
            p.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
            mob.m_6710_(null); // stops fighting once it has the prize
            Beasts.say(self, SoundEvents.f_12019_, 1.0F, 0.6F);
        }

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Holding loot, it keeps away from the nearest player.
            if (mob.m_21205_().m_41619_() || !Beasts.beat(self, 10)) return;
            Player nearest = mob.m_9236_().m_45930_(mob, 12.0);
            if (nearest == null) return;
            // Picks a spot 8 blocks straight away from the player and runs there at speed 1.6.
            Vec3 away = mob.m_20182_().m_82546_(nearest.m_20182_()).m_82541_().m_82490_(8.0);
            Vec3 to = mob.m_20182_().m_82549_(away);
            mob.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, 1.6);
            // Flag 0 is set once it has fled and is never cleared here.
            self.setFlag(0, true);
        }
    }

    // --------------------------------------------------------- WALKS_ON_WATER

    /**
     * It stands on the surface of water. Only when the water at its feet
     * is not also above them; deeper in, it does nothing.
     */
    public static final class WalksOnWater implements Behaviour {

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            BlockPos feet = mob.m_20183_();
            if (!level.m_6425_(feet).m_205070_(FluidTags.f_13131_)) return;
            // Water above the feet as well means it is submerged, so it is left to swim.
            if (level.m_6425_(feet.m_7494_()).m_205070_(FluidTags.f_13131_)) return;

            // Stand on the surface: one block above the water block at its feet.
            Vec3 motion = mob.m_20184_();
            if (motion.f_82480_ < 0.0) mob.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
            // Snaps it to the top face of the water block. Downward speed is cut so it does not
            // sink back on the next tick.
            mob.m_6034_(mob.m_20185_(), feet.m_123342_() + 1.0, mob.m_20189_());
            mob.m_6853_(true);
            // No fall damage builds up while it stands there.
            mob.f_19789_ = 0.0F;
        }
    }

    // ------------------------------------------------------------------ DUNKS

    /**
     * Each landed blow shoves the target toward the nearest water. Where
     * there is no water nearby it slows them instead.
     */
    public static final class Dunks implements Behaviour {

        @Override
        public void landed(Beastie self, LivingEntity target) {
            Level level = self.world();
            // Looks up to 6 blocks around the target for a block whose fluid is water.
            BlockPos pool = Beasts.nearest(level, target.m_20183_(), 6,
                    b -> b.m_60819_().m_205070_(FluidTags.f_13131_));
            if (pool == null) {
                // With no water nearby it gets 60 ticks of effect level 1 instead.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                return;
            }
            Vec3 pull = Vec3.m_82512_(pool).m_82546_(target.m_20182_()).m_82541_()
                    .m_82490_(0.4 + 0.04 * self.vigour()); // vigour helps it pull
            target.m_5997_(pull.f_82479_, 0.15, pull.f_82481_);
            target.f_19864_ = true; // a knockback it did not cause, shown to the client
            Beasts.say(self, SoundEvents.f_12278_, 0.8F, 0.9F);
        }
    }

    // --------------------------------------------------------- MIRRORS_DAMAGE

    /**
     * The same blow cannot land twice running: damage of the same kind as
     * the last that hurt it is refused.
     */
    public static final class MirrorsDamage implements Behaviour {

        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            // The message id stands in for the kind of damage.
            int fingerprint = source.m_19385_().hashCode();
            // Scratch slot 0 starts at 0. Flag 0 marks that the last hit was refused.
            if (self.scratch(0) == fingerprint) {
                if (!self.world().m_5776_()) {
                    Beasts.puff(self, ParticleTypes.f_175830_, 8, 0.4);
                    Beasts.say(self, SoundEvents.f_11987_, 0.8F, 1.8F);
                    self.setFlag(0, true);
                }
                return true; // the repeat is refused
            }
            // An accepted hit becomes the new kind to refuse, so alternating kinds of damage
            // always land.
            self.setScratch(0, fingerprint);
            self.setFlag(0, false);
            return false;
        }
    }

    // ------------------------------------------------------- EATS_DURABILITY

    /**
     * A landed blow wears down one randomly chosen armour piece of the
     * target, if it is worn and can take damage.
     */
    public static final class EatsDurability implements Behaviour {

        @Override
        public void landed(Beastie self, LivingEntity target) {
            List<EquipmentSlot> worn = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET);
            // One of the four armour slots is picked at random. An empty or unbreakable piece in
            // that slot means the blow does nothing, with no second pick.
            EquipmentSlot slot = worn.get(self.random().m_188503_(worn.size()));
            ItemStack piece = target.m_6844_(slot);
            if (piece.m_41619_() || !piece.m_41763_()) return;

            // The callback plays the breaking effect for that slot if the piece breaks.
            piece.m_41622_(self.scaledCount(12.0F), target,
                    e -> e.m_21166_(slot));
            Beasts.puff(self, ParticleTypes.f_123797_, 6, 0.3);
            Beasts.say(self, SoundEvents.f_12018_, 0.5F, 1.4F);
        }
    }

    // --------------------------------------------------------- SPLITS_ON_DEATH

    /**
     * Killed above vigour 1, it comes apart: three children on the same
     * spot, each at half its vigour and unable to split in turn.
     */
    public static final class SplitsOnDeath implements Behaviour {

        // Scratch slot marking a split-off child.
        private static final int SLOT_GENERATION = 3;

        @Override
        public void died(Beastie self, DamageSource source) {
            Mob mob = self.mob();
            // Children carry SLOT_GENERATION, so splitting stops after one generation. Vigour 1 or
            // lower does not split.
            if (self.scratch(SLOT_GENERATION) != 0 || self.vigour() <= 1) return;
            Level level = mob.m_9236_();
            for (int i = 0; i < 3; i++) {
                // Spawns only if the new entity is a Beastie. The children land within 0.75 blocks
                // of the body on x and z and face a random way.
                if (mob.m_6095_().m_20615_(level) instanceof Beastie child) {
                    Mob spawn = child.mob();
                    // Vigour is halved, rounding down, but never below 1. Vigour 5 gives children
                    // of vigour 2.
                    child.setVigour(Math.max(1, self.vigour() / 2));
                    child.setScratch(SLOT_GENERATION, 1); // the children do not split in turn
                    spawn.m_7678_(mob.m_20185_() + (self.random().m_188500_() - 0.5) * 1.5,
                            mob.m_20186_(),
                            mob.m_20189_() + (self.random().m_188500_() - 0.5) * 1.5,
                            self.random().m_188501_() * 360.0F, 0.0F);
                    // Health is set after the vigour change so the child starts at full health for
                    // its new maximum.
                    spawn.m_21153_(spawn.m_21233_());
                    level.m_7967_(spawn);
                }
            }
            Beasts.puff(self, ParticleTypes.f_123753_, 16, 0.5);
            Beasts.say(self, SoundEvents.f_12296_, 1.0F, 0.8F);
        }
    }

    // --------------------------------------------------------- REELS_YOU_IN

    /**
     * While it sees its target at middle range it hauls them toward itself
     * now and then. Too close or too far, nothing.
     */
    public static final class ReelsYouIn implements Behaviour {

        private static final int HAUL = 50;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null || !mob.m_142582_(t)) {
                self.setFlag(0, false);
                return;
            }
            // It hauls only when the target is between 2.5 blocks and 4 plus vigour blocks away.
            // Flag 0 marks a target in that range.
            double range = 4.0 + self.vigour(); // vigour lends it line
            double gap = mob.m_20270_(t);
            if (gap < 2.5 || gap > range) {
                self.setFlag(0, false);
                return;
            }
            self.setFlag(0, true);
            if (!Beasts.beat(self, HAUL)) return;
            self.setStance(Stance.ACT);
            // Marked as hurt so the pull reaches the client.
            Vec3 pull = mob.m_20182_().m_82546_(t.m_20182_()).m_82541_()
                    .m_82490_(0.35 + 0.03 * self.vigour());
            t.m_5997_(pull.f_82479_, 0.25, pull.f_82481_);
            t.f_19864_ = true;
            Beasts.thread(self, t.m_20182_().m_82520_(0.0, 0.5, 0.0),
                    ParticleTypes.f_123749_, 10);
            Beasts.say(self, SoundEvents.f_11939_, 1.0F, 0.7F);
        }
    }

    // ------------------------------------------------------- FREEZES_THE_FLOOR

    /**
     * Now and then it freezes the block under its target, where that block
     * is of a kind it can freeze, and chills the target.
     */
    public static final class FreezesTheFloor implements Behaviour {

        private static final int CHILL = 45;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null || !Beasts.beat(self, CHILL)) return;
            // Only within twelve blocks.
            if (mob.m_20280_(t) > 12.0 * 12.0) return;
            Level level = mob.m_9236_();

            BlockPos under = t.m_20183_().m_7495_();
            BlockState floor = level.m_8055_(under);
            // Only water, a block in either tag or that one block is turned into the frozen block.
            // The chill always applies.
            if (floor.m_60819_().m_205070_(FluidTags.f_13131_)
                    || floor.m_204336_(BlockTags.f_144274_) || floor.m_204336_(BlockTags.f_13029_)
                    || floor.m_60713_(Blocks.f_50127_)) {
                level.m_46597_(under, Blocks.f_50126_.m_49966_());
                Beasts.puffAt(level, under, ParticleTypes.f_175821_, 8);
            }
            // Frozen ticks build up with each beat, so a target under repeated beats keeps getting
            // colder.
            t.m_146917_(t.m_146888_() + self.scaledCount(60.0F));
            self.setStance(Stance.ACT);
            Beasts.say(self, SoundEvents.f_144204_, 0.8F, 1.5F);
        }
    }

    // ------------------------------------------------------------ HEATS_YOUR_HAND

    /**
     * Its blow sets the target alight for two seconds and wears down the
     * weapon in the target's main hand.
     */
    public static final class HeatsYourHand implements Behaviour {

        @Override
        public void landed(Beastie self, LivingEntity target) {
            ItemStack held = target.m_21205_();
            if (held.m_41619_()) return;
            // Items that cannot be damaged still take the fire. An empty hand takes neither.
            if (held.m_41763_())
                held.m_41622_(self.scaledCount(8.0F), target,
                        e -> e.m_21166_(EquipmentSlot.MAINHAND));
            // Sets the target alight for 2 seconds.
            target.m_20254_(2);
            Beasts.puff(self, ParticleTypes.f_123756_, 4, 0.3);
            Beasts.say(self, SoundEvents.f_12031_, 0.7F, 1.3F);
        }
    }

    // ----------------------------------------------------------- RINGS_FOR_HELP

    /**
     * It calls for help: nearby hostile mobs without a target of their own
     * take on its target, and the target gets an effect. Wool around it
     * muffles the call.
     */
    public static final class RingsForHelp implements Behaviour {

        private static final int TOLL = 120;
        private static final int MUFFLE_NEEDED = 2;

        /** Flag slot 1: the call was muffled by wool. */
        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null || !Beasts.beat(self, TOLL)) return;

            // Muffled: wool deadens sound.
            if (muffled(self)) {
                self.setFlag(1, true); // the call that will not come
                Beasts.puff(self, ParticleTypes.f_123762_, 3, 0.2);
                return;
            }
            self.setFlag(1, false);
            self.setStance(Stance.ACT);
            // The reach is 12 blocks plus 2 per point of vigour. Only Enemy mobs with no target of
            // their own join in, and the caller itself is skipped.
            double reach = 12.0 + self.vigour() * 2.0;
            for (Mob kin : mob.m_9236_().m_45976_(Mob.class,
                    mob.m_20191_().m_82400_(reach))) {
                if (kin != mob && kin.m_5448_() == null
                        && kin instanceof Enemy) {
                    kin.m_6710_(t);
                }
            }
            // The target gets 200 ticks of the effect at level 0.
            t.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0));
            mob.m_9236_().m_5594_(null, mob.m_20183_(),
                    SoundEvents.f_11700_, SoundSource.HOSTILE, 1.2F, 0.8F);
        }

        /** Wool within three of it deadens the call: count the blocks. */
        private static boolean muffled(Beastie self) {
            Level level = self.world();
            BlockPos centre = self.mob().m_20183_();
            int wool = 0;
            for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-3, -3, -3),
                    centre.m_7918_(3, 3, 3))) {
                // Scans the 7 by 7 by 7 cube and stops at the second wool block.
                if (level.m_8055_(p).m_204336_(BlockTags.f_13089_) && ++wool >= MUFFLE_NEEDED) {
                    return true;
                }
            }
            return false;
        }
    }

    // ----------------------------------------------------------- SLEEPS_AS_STONE

    /**
     * Until woken it does not move and ignores everything. Woken, it goes
     * after whoever woke it.
     */
    public static final class SleepsAsStone implements Behaviour {

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Once woken it stays awake.
            if (self.flag(0)) return;
            // Each tick while asleep, the target is cleared and the mob is stopped sideways.
            // Vertical speed is kept so it can still fall.
            self.setStance(Stance.REST);
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            mob.m_20334_(0.0, mob.m_20184_().f_82480_, 0.0);
        }

        /** Wakes it and turns it on the culprit. */
        public static void wake(Beastie self, Player culprit) {
            // Calls after the first wake do nothing, so the first culprit stays the target.
            if (self.flag(0)) return;
            self.setFlag(0, true);
            self.setStance(Stance.IDLE);
            self.mob().m_6710_(culprit);
            Beasts.puff(self, GRAVEL_DUST, 20, 0.5);
            Beasts.say(self, SoundEvents.f_12442_, 1.2F, 0.5F);
        }
    }

    // ----------------------------------------------------------- HOLDS_A_GRUDGE

    /**
     * Each resented blow is counted, and enough of them raise its vigour,
     * up to 10, keeping its share of health.
     */
    public static final class HoldsAGrudge implements Behaviour {

        /** Grudges per point of vigour. Scratch slot 2 holds the count. */
        private static final int PER_POINT = 6;

        public static void resent(Beastie self) {
            int strikes = self.bumpScratch(2, 1);
            // Every 6 strikes add a point, up to 10; a grudge never lowers it. From vigour 1,
            // strike 12 gives vigour 3.
            int rank = strikes % PER_POINT == 0 ? Math.min(self.vigour() + 1, 10) : self.vigour();
            if (rank != self.vigour()) {
                // The health fraction is taken before the vigour change and applied to the new
                // maximum. Half health stays half health.
                float heart = self.mob().m_21223_() / self.mob().m_21233_();
                self.setVigour(rank);
                self.mob().m_21153_(self.mob().m_21233_() * heart);
                Beasts.puff(self, ParticleTypes.f_123797_, 6, 0.4);
            }
        }
    }

    // ----------------------------------------------------------------- CURLS_UP

    /**
     * Below 60% health it curls up for a while: it refuses damage, stays
     * put and slows players close to it. Then it uncurls and cannot curl
     * again until a cooldown runs out.
     */
    public static final class CurlsUp implements Behaviour {

        private static final int CURLED_TICKS = 100;
        private static final int COOLDOWN = 200;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            if (self.flag(0)) {
                // Curled: count down to uncurling.
                if (self.bumpScratch(0, 1) >= CURLED_TICKS) {
                    self.setFlag(0, false);
                    self.setStance(Stance.IDLE);
                    self.setScratch(0, 0);
                    self.setScratch(1, COOLDOWN);
                    mob.m_20331_(false);
                    return;
                }
                mob.m_21573_().m_26573_();
                if (Beasts.beat(self, 20)) {
                    // The slow has a radius of 3 plus 0.4 per point of vigour, and its level is
                    // vigour/3 capped at 3.
                    for (Player p : mob.m_9236_().m_45976_(
                            Player.class, mob.m_20191_().m_82400_(3.0 + self.vigour() * 0.4))) {
                        // Stronger with vigour, capped.
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40,
                                Math.min(3, self.vigour() / 3)));
                    }
                    Beasts.puff(self, ParticleTypes.f_123749_, 5, 0.5);
                }
                return;
            }
            int cooling = self.scratch(1);
            if (cooling > 0) {
                self.setScratch(1, cooling - 1);
                return;
            }
            // It curls only when below 60% of maximum health and not cooling down.
            if (mob.m_21223_() < mob.m_21233_() * 0.6F) {
                self.setFlag(0, true);
                self.setStance(Stance.REST);
                self.setScratch(0, 0);
                mob.m_20331_(true);
                Beasts.say(self, SoundEvents.f_12642_, 1.0F, 0.7F);
            }
        }

        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            return self.flag(0); // curled, it refuses the blow
        }
    }

    // ------------------------------------------------------------- DRINKS_EFFECTS

    /**
     * Now and then it takes one random effect from a living thing near it
     * and wears it itself for the rest of its duration.
     */
    public static final class DrinksEffects implements Behaviour {

        private static final int SIP = 60;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            if (!Beasts.beat(self, SIP)) return;
            double reach = 3.0 + self.vigour() * 0.5;
            for (LivingEntity e : mob.m_9236_().m_45976_(LivingEntity.class,
                    mob.m_20191_().m_82400_(reach))) {
                if (e == mob) continue;
                // A copy is taken so removing the effect does not change the list being read.
                List<MobEffectInstance> active = List.copyOf(e.m_21220_());
                if (active.isEmpty()) continue;
                MobEffectInstance sip = active.get(self.random().m_188503_(active.size()));
                MobEffect effect = sip.m_19544_();
                e.m_21195_(effect);
                // The stolen effect keeps its remaining duration and level. Only the first entity
                // with effects is drunk from each beat.
                mob.m_7292_(new MobEffectInstance(effect, sip.m_19557_(), sip.m_19564_()));
                self.setStance(Stance.ACT);
                Beasts.thread(self, e.m_146892_(), ParticleTypes.f_123806_, 8);
                Beasts.say(self, SoundEvents.f_11911_, 0.9F, 1.2F);
                return;
            }
        }
    }

    // ------------------------------------------------------------- SWIMS_IN_SAND

    /**
     * In sand it passes through blocks, ignores gravity and swims toward
     * its target.
     */
    public static final class SwimsInSand implements Behaviour {

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            boolean buried = level.m_8055_(mob.m_20183_()).m_204336_(BlockTags.f_13029_)
                    || level.m_8055_(mob.m_20183_().m_7494_()).m_204336_(BlockTags.f_13029_);
            boolean wasBuried = self.flag(0);
            self.setFlag(0, buried);
            // Collision is turned off only while in sand, and it turns back on as soon as it
            // leaves.
            mob.f_19794_ = buried;
            if (!buried) {
                if (wasBuried) mob.m_20242_(false);
                return;
            }

            // Gravity is turned off here and turned back on as soon as it leaves sand, or on death.
            mob.m_20242_(true);
            LivingEntity t = mob.m_5448_();
            if (t != null) {
                // Each tick it speeds toward the target by 0.08 plus 0.008 per point of vigour,
                // and its speed is then scaled to 85%. This keeps its speed bounded.
                Vec3 toward = t.m_20182_().m_82546_(mob.m_20182_()).m_82541_()
                        .m_82490_(0.08 + 0.008 * self.vigour());
                // Damped steering toward the target.
                mob.m_20256_(mob.m_20184_().m_82549_(toward).m_82490_(0.85));
            }
            if (Beasts.beat(self, 4))
                Beasts.puff(self, SAND_DUST, 3, 0.4);
        }

        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            // Buried, some damage cannot reach it.
            return self.flag(0) && source.m_269014_();
        }

        @Override
        public void died(Beastie self, DamageSource source) {
            // Let the corpse collide and fall again.
            self.mob().f_19794_ = false;
            self.mob().m_20242_(false);
        }
    }

    // ---------------------------------------------------------------- SPITS_SPORES

    /**
     * It spits a shrinking cloud of spores at a visible target within
     * fourteen blocks; the cloud carries an effect.
     */
    public static final class SpitsSpores implements Behaviour {

        private static final int SPIT = 90;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            LivingEntity t = mob.m_5448_();
            if (t == null || !mob.m_142582_(t) || !Beasts.beat(self, SPIT)) return;
            if (mob.m_20280_(t) > 14.0 * 14.0) return;
            self.setStance(Stance.ACT);
            // The cloud is seeded at the target's feet.
            AreaEffectCloud cloud = new AreaEffectCloud(mob.m_9236_(), t.m_20185_(), t.m_20186_(), t.m_20189_());
            cloud.m_19718_(mob);
            cloud.m_19724_(ParticleTypes.f_175833_);
            // The cloud's radius is 1.5 plus 0.2 per point of vigour and it lasts 120 plus 10
            // ticks per point. The radius shrinks by 0.05 each tick. At vigour 0 it reaches zero
            // after 30 ticks.
            cloud.m_19712_(1.5F + self.vigour() * 0.2F);
            cloud.m_19734_(120 + self.vigour() * 10);
            cloud.m_19732_(-0.05F);
            cloud.m_19740_(10);
            // Slowness level 1 plus vigour/4, capped at 3.
            cloud.m_19716_(new MobEffectInstance(MobEffects.f_19597_, 80,
                    Math.min(3, 1 + self.vigour() / 4)));
            mob.m_9236_().m_7967_(cloud);
            Beasts.say(self, SoundEvents.f_144131_, 1.0F, 0.8F);
        }
    }

    // ------------------------------------------------------- WINDS_ITSELF_UP

    /**
     * Every few seconds it winds itself up by one turn, up to a ceiling;
     * each turn adds a tenth of its base movement speed. Fully wound it is
     * marked spent.
     */
    public static final class WindsItselfUp implements Behaviour {

        private static final int TURN = 200;
        private static final int MAX_TURNS = 10;
        // Fixed id, so each turn replaces the last turn's modifier.
        private static final UUID WIND_ID =
                UUID.fromString("6cf8c4d2-3a1d-4c33-8f0e-2f1b0d7a5e91");

        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, TURN)) return;
            // Scratch slot 0 counts turns. Ten turns at 0.10 each multiply the base speed to
            // double at most.
            int turns = self.scratch(0);
            if (turns >= MAX_TURNS) {
                self.setFlag(0, true); // fully wound
                return;
            }
            turns++;
            self.setScratch(0, turns);
            AttributeInstance spring = self.mob().m_21051_(Attributes.f_22279_);
            // With no movement speed attribute the turn is still counted but gives no speed.
            if (spring == null) return;
            // Remove the last turn's modifier, then add this one.
            spring.m_22120_(WIND_ID);
            spring.m_22118_(new AttributeModifier(
                    WIND_ID, "wound up", turns * 0.10,
                    AttributeModifier.Operation.MULTIPLY_BASE));
            self.setStance(Stance.ACT);
            Beasts.say(self, SoundEvents.f_12311_, 0.5F,
                    0.8F + turns * 0.08F);
            Beasts.puff(self, ParticleTypes.f_123797_, 2, 0.2);
        }

        /** Fully wound, it bursts as it dies. */
        @Override
        public void died(Beastie self, DamageSource source) {
            int turns = self.scratch(0);
            if (turns >= MAX_TURNS) {
                Beasts.puff(self, ParticleTypes.f_123797_, 20, 0.5);
            }
        }
    }
}
