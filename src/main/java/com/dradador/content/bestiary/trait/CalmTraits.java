/*
 * Groups the behaviours of calm beasts as static nested classes, each implementing Behaviour and
 * overriding only the hooks it needs among tick, stepped, interact, hurt and died. None keeps
 * per-beast fields: state lives on the Beastie as numbered flags, numbered scratch counters and a
 * single scratch position, with slot 0 serving as each behaviour's main counter. Many timings,
 * reaches and yields are derived from the beast's vigour and clamped with Math.max or Math.min.
 * Interactions change the world only when m_5776_ is false, and sounds, particles and periodic
 * checks go through the shared Beasts helpers.
 */
package com.dradador.content.bestiary.trait;

import com.dradador.content.bestiary.Beastie;
import com.dradador.content.bestiary.Behaviour;
import com.dradador.content.bestiary.Stance;
import com.dradador.registry.ModSpoils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/** Behaviours of the calm beasts. */
public final class CalmTraits {

    /**
     * Holder only; the private constructor prevents instances.
     */
    private CalmTraits() {}

    /** Sits still until it blooms; shears take the bloom. A player nearby who isn't sneaking startles it. */
    public static final class RootsAndFlowers implements Behaviour {
        /**
         * Counted in tick calls, not game time: the counter in scratch 0 only advances while the
         * beast is still, no player startles it and it is not already blooming.
         */
        private static final int BLOOM_TICKS = 600;
        private static final double SHY_RANGE = 4.0;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            boolean blooming = self.flag(0);
            Player near = mob.m_9236_().m_45930_(mob, SHY_RANGE);
            // Any non-sneaking player in range resets the wait and ends a bloom, so a bloom
            // survives only while nearby players stay sneaking.
            if (near != null && !near.m_6047_()) {
                if (blooming) {
                    self.setFlag(0, false);
                    Beasts.say(self, SoundEvents.f_11988_, 0.4F, 1.4F);
                }
                // Clearing the counter makes the wait restart from zero after every startle.
                self.setScratch(0, 0);
                // Only a resting beast is moved to IDLE; an ACT stance set at bloom time is left
                // alone.
                if (self.stance() == Stance.REST) {
                    self.setStance(Stance.IDLE);
                }
                return;
            }
            if (blooming) {
                if (Beasts.beat(self, 20)) {
                    Beasts.puff(self, ParticleTypes.f_123748_, 2, 0.3);
                }
                return;
            }
            // Movement above this small threshold resets the wait, so blooming needs an unbroken
            // run of still calls.
            if (mob.m_20184_().m_165925_() > 0.0001) {
                self.setScratch(0, 0);
                return;
            }
            self.setStance(Stance.REST);
            int waited = self.bumpScratch(0, 1);
            // The threshold drops by 40 per vigour point and is clamped at 120: vigour 3 gives 600
            // - 120 = 480 calls, vigour 12 gives exactly 120, and vigour 13 would give 80 but
            // stays at 120.
            if (waited >= Math.max(120, BLOOM_TICKS - self.vigour() * 40)) {
                self.setScratch(0, 0);
                self.setFlag(0, true);
                self.setStance(Stance.ACT);
                Beasts.say(self, SoundEvents.f_144071_, 0.6F, 1.2F);
            }
        }

        @Override
        public InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
            ItemStack held = player.m_21120_(hand);
            // Harvesting needs the bloom flag; state changes happen only when m_5776_ is false,
            // while both sides return the same m_19078_ result, so the click is consumed either
            // way.
            if (held.m_150930_(Items.f_42574_) && self.flag(0)) {
                Mob mob = self.mob();
                if (!mob.m_9236_().m_5776_()) {
                    self.setFlag(0, false);
                    self.setScratch(0, 0);
                    // Flag and counter are cleared first so the bloom cycle restarts; the yield is
                    // scaledCount(3.0F) of this beast's spoil item from ModSpoils.
                    mob.m_19983_(new ItemStack(ModSpoils.drop(self.beast()).get(), self.scaledCount(3.0F)));
                    held.m_41622_(1, player, p -> p.m_21190_(hand));
                    Beasts.say(self, SoundEvents.f_12344_, 0.8F, 1.3F);
                }
                return InteractionResult.m_19078_(mob.m_9236_().m_5776_());
            }
            return InteractionResult.PASS;
        }
    }

    /** Hurts whatever living thing strikes it. */
    public static final class Prickly implements Behaviour {
        @Override
        public boolean hurt(Beastie self, DamageSource source, float amount) {
            // Only the direct source entity is hit back, and only when it is living and m_5776_ is
            // false; the damage is scaled(1.5F), taken from the attacker's own damage sources.
            if (source.m_7640_() instanceof LivingEntity attacker && !self.mob().m_9236_().m_5776_()) {
                attacker.m_6469_(attacker.m_269291_().m_269325_(), self.scaled(1.5F));
            }
            // Always returns false, whatever the source and whether or not damage was dealt back.
            return false;
        }
    }

    /** Leaves a light block where it stands and moves it along as it goes. */
    public static final class LightsWhereItSits implements Behaviour {
        @Override
        public void tick(Beastie self) {
            // All work happens only on calls where Beasts.beat(self, 10) is true.
            if (!Beasts.beat(self, 10)) {
                return;
            }
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            BlockPos at = mob.m_20183_();
            BlockPos old = self.scratchPos();
            // A new light is placed only once the beast stands somewhere other than the remembered
            // spot and that spot passes m_60795_; the old spot is cleared only if it still holds
            // the light block, so anything else placed there is kept.
            if (!at.equals(old) && level.m_8055_(at).m_60795_()) {
                if (old != null && level.m_8055_(old).m_60713_(Blocks.f_152480_)) {
                    level.m_7471_(old, false);
                }
                // Brightness is 5 plus vigour, capped at 15: vigour 4 gives 9, and vigour 10 or
                // more gives 15.
                int brightness = Math.min(15, 5 + self.vigour());
                level.m_46597_(at, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, brightness));
                // Remembering this position is what lets the next move find and remove this light.
                self.setScratchPos(at);
                Beasts.puff(self, ParticleTypes.f_123810_, 2, 0.2);
                return;
            }
        }

        @Override
        public void died(Beastie self, DamageSource source) {
            self.setScratchPos(null);
        }
    }

    /** Fills up in water and pours it into nearby cauldrons, farmland and empty bottles. */
    public static final class CarriesWater implements Behaviour {
        /**
         * Base number of fills; each refill scales it per beast through scaledCount.
         */
        private static final int CAPACITY = 2;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Standing in the tagged fluid resets the charges to the full scaled capacity on every
            // call, so they never build beyond it; flag 0 marks that charges are held.
            if (mob.m_9236_().m_6425_(mob.m_20183_()).m_205070_(FluidTags.f_13131_)) {
                self.setScratch(0, self.scaledCount(CAPACITY));
                self.setFlag(0, true);
            }
        }

        @Override
        public void stepped(Beastie self, BlockPos below) {
            // With no charges left, stepping does nothing, including the watering of farmland that
            // costs no charge.
            if (self.scratch(0) <= 0) {
                return;
            }
            Level level = self.world();
            // Neighbours are tried in Direction.Plane.HORIZONTAL order and the first match
            // returns, so each step fills or waters at most one block.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos at = below.m_7494_().m_121945_(dir);
                BlockState state = level.m_8055_(at);
                // An empty cauldron of the first kind is swapped for the layered cauldron at level
                // 3, which costs one charge.
                if (state.m_60713_(Blocks.f_50256_)) {
                    level.m_46597_(at,
                            Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3));
                    spend(self);
                    return;
                }
                // A layered cauldron below level 3 is topped up to 3; a full one is skipped and
                // the next direction is tried.
                if (state.m_60713_(Blocks.f_152476_)
                        && state.m_61143_(LayeredCauldronBlock.f_153514_) < 3) {
                    level.m_46597_(at, state.m_61124_(LayeredCauldronBlock.f_153514_, 3));
                    spend(self);
                    return;
                }
                // Watering farmland costs nothing.
                if (state.m_60713_(Blocks.f_50093_)
                        && state.m_61143_(FarmBlock.f_53243_) < 7) {
                    level.m_46597_(at, state.m_61124_(FarmBlock.f_53243_, 7));
                    Beasts.puffAt(level, at, ParticleTypes.f_123769_, 4);
                    return;
                }
            }
        }

        /**
         * Takes one charge and treats the value bumpScratch returns as the charges left, keeping
         * flag 0 in step: 2 charges leave 1 with the flag true, and a second spend leaves 0 with
         * the flag false.
         */
        private static void spend(Beastie self) {
            int left = self.bumpScratch(0, -1);
            self.setFlag(0, left > 0);
            Beasts.say(self, SoundEvents.f_11778_, 0.6F, 1.4F);
            self.setStance(Stance.ACT);
        }

        @Override
        public InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
            ItemStack held = player.m_21120_(hand);
            // Needs at least one charge; one held item is used up and a water potion item is
            // given, and if the inventory won't take it, it is dropped at the player.
            if (held.m_150930_(Items.f_42590_) && self.scratch(0) > 0) {
                if (!self.world().m_5776_()) {
                    held.m_41774_(1);
                    ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
                    if (!player.m_36356_(water)) {
                        player.m_36176_(water, false);
                    }
                    spend(self);
                }
                return InteractionResult.m_19078_(self.world().m_5776_());
            }
            return InteractionResult.PASS;
        }
    }

    /** Carries a planted block that grows as it walks and can be harvested once ripe. */
    public static final class ShellGarden implements Behaviour {
        /**
         * Steps per growth stage before vigour is applied; every use clamps it to at least 3.
         */
        private static final int STEPS_PER_STAGE = 12;
        private static final int STAGES = 4;

        @Override
        public InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
            Mob mob = self.mob();
            ItemStack held = player.m_21120_(hand);
            // The mob's main hand holds the planted block; an empty hand means nothing is planted.
            ItemStack planted = mob.m_21205_();
            if (planted.m_41619_()) {
                // Only block items whose block is a BonemealableBlock can be planted; one item is
                // split off the player's stack, and the growth counter and flag 0 are reset.
                if (held.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof BonemealableBlock) {
                    if (!self.world().m_5776_()) {
                        mob.m_8061_(EquipmentSlot.MAINHAND, held.m_41620_(1));
                        mob.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
                        self.setScratch(0, 0);
                        self.setFlag(0, true);
                        Beasts.say(self, SoundEvents.f_11839_, 0.7F, 1.0F);
                    }
                    return InteractionResult.m_19078_(self.world().m_5776_());
                }
                return InteractionResult.PASS;
            }
            // Until the plant is ripe the click passes, leaving it free for other handling.
            if (self.scratch(0) < ripeAt(self)) {
                return InteractionResult.PASS;
            }
            if (!self.world().m_5776_()) {
                // The harvest gives scaledCount(3.0F) of the planted item itself, then empties the
                // hand and resets the state so the next planting starts from zero.
                int yield = self.scaledCount(3.0F);
                mob.m_19983_(new ItemStack(planted.m_41720_(), yield));
                mob.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                self.setScratch(0, 0);
                self.setFlag(0, false);
                Beasts.puff(self, ParticleTypes.f_123748_, 8, 0.5);
                Beasts.say(self, SoundEvents.f_11838_, 0.8F, 1.1F);
            }
            return InteractionResult.m_19078_(self.world().m_5776_());
        }

        @Override
        public void stepped(Beastie self, BlockPos below) {
            // Growth counts steps only while something is planted.
            if (self.mob().m_21205_().m_41619_()) {
                return;
            }
            int grown = self.bumpScratch(0, 1);
            // A puff marks each stage: with vigour 2 the stage length is 10, so puffs come at
            // steps 10, 20, 30 and 40.
            if (grown % Math.max(3, STEPS_PER_STAGE - self.vigour()) == 0) {
                Beasts.puff(self, ParticleTypes.f_123749_, 3, 0.4);
            }
            // Equality fires once per planting because the counter grows by exactly one per step.
            if (grown == ripeAt(self)) {
                Beasts.say(self, SoundEvents.f_144074_, 0.8F, 0.9F);
                self.setFlag(1, true);
            }
        }

        /**
         * Ripe step count is STAGES times the clamped stage length: vigour 2 gives 4 * 10 = 40,
         * and vigour 9 or more gives 4 * 3 = 12. Current vigour is read on each call, so a vigour
         * change moves the target for both growth and harvest.
         */
        private static int ripeAt(Beastie self) {
            return STAGES * Math.max(3, STEPS_PER_STAGE - self.vigour());
        }
    }

    /** Bounces across water instead of sinking. */
    public static final class SkipsOnWater implements Behaviour {
        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Acts only while the mob's position holds the tagged fluid.
            if (!mob.m_9236_().m_6425_(mob.m_20183_()).m_205070_(FluidTags.f_13131_)) {
                return;
            }
            Vec3 motion = mob.m_20184_();
            // Upward motion means a bounce is already under way, so another is not started until
            // the beast falls back.
            if (motion.f_82480_ > 0.0) {
                return;
            }
            // Horizontal speed grows by 5% per bounce, and vertical speed is set to 0.34 + 0.01 *
            // vigour, so vigour 6 gives 0.40.
            mob.m_20334_(motion.f_82479_ * 1.05, 0.34 + 0.01 * self.vigour(), motion.f_82481_ * 1.05);
            mob.f_19812_ = true;
            mob.m_9236_().m_5594_(null, mob.m_20183_(), SoundEvents.f_12277_, SoundSource.NEUTRAL, 0.3F, 1.6F);
            Beasts.puff(self, ParticleTypes.f_123769_, 6, 0.2);
        }
    }

    /** While cold, it thaws frozen creatures around it. */
    public static final class InflatesInCold implements Behaviour {
        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Java precedence groups this as first || second || (third && fourth), so the last
            // check counts only when m_46471_ is true.
            boolean cold = mob.m_9236_().m_204166_(mob.m_20183_()).m_203334_().m_198904_(mob.m_20183_())
                    || mob.f_146808_ || mob.m_9236_().m_46471_() && mob.m_9236_().m_204166_(mob.m_20183_())
                    .m_203334_().m_47519_(mob.m_9236_(), mob.m_20183_());
            // Flag 0 mirrors the cold state on every call, including calls where the beat check
            // fails.
            self.setFlag(0, cold);
            if (cold && Beasts.beat(self, 20)) {
                // Reach grows by 0.6 per vigour point: vigour 5 gives 2 + 3 = 5, added on every
                // side of the bounding box.
                double reach = 2.0 + self.vigour() * 0.6;
                for (LivingEntity living : mob.m_9236_().m_45976_(LivingEntity.class, mob.m_20191_().m_82400_(reach))) {
                    if (living.m_146888_() > 0) {
                        // Each living entity with a positive m_146888_ value has it lowered by 12
                        // and floored at 0, so 20 becomes 8 and 5 becomes 0.
                        living.m_146917_(Math.max(0, living.m_146888_() - 12));
                    }
                }
                Beasts.puff(self, ParticleTypes.f_175821_, 3, 0.5);
                return;
            }
        }
    }

    /** Smelts one loose item stack lying close to it now and then. */
    public static final class BreathesIntoFurnaces implements Behaviour {
        /**
         * Tick calls between smelting attempts before vigour is applied.
         */
        private static final int COOLDOWN = 40;

        @Override
        public void tick(Beastie self) {
            // Waits for max(6, 40 - 3 * vigour) calls: vigour 4 gives 28, and vigour 12 gives 4,
            // which is clamped to 6.
            if (self.bumpScratch(0, 1) < Math.max(6, COOLDOWN - self.vigour() * 3)) {
                return;
            }
            // The counter resets before the search, so a search that finds nothing still waits out
            // a full cooldown.
            self.setScratch(0, 0);
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            List<ItemEntity> loose = level.m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(2.0));
            for (ItemEntity dropped : loose) {
                ItemStack stack = dropped.m_32055_();
                Optional<SmeltingRecipe> recipe = level.m_7465_()
                        .m_44015_(RecipeType.f_44108_, new SimpleContainer(new ItemStack[]{stack}), level);
                if (recipe.isEmpty()) {
                    continue;
                }
                ItemStack result = recipe.get().m_8043_(level.m_9598_()).m_41777_();
                if (result.m_41619_()) {
                    continue;
                }
                // At most scaledCount(2.0F) items are used per attempt: with a stack of 10 and a
                // scaled count of 2, two items are used, and a recipe giving 1 per item yields 2.
                int count = Math.min(stack.m_41613_(), self.scaledCount(2.0F));
                result.m_41764_(result.m_41613_() * count);
                stack.m_41774_(count);
                // An emptied entity is removed; otherwise the shrunk stack is set back on it.
                if (stack.m_41619_()) {
                    dropped.m_146870_();
                } else {
                    dropped.m_32045_(stack);
                }
                // The result spawns as a new item entity at the source item's position, and the
                // return limits each attempt to one stack.
                level.m_7967_(new ItemEntity(level, dropped.m_20185_(), dropped.m_20186_(), dropped.m_20189_(), result));
                self.setStance(Stance.ACT);
                Beasts.puffAt(level, dropped.m_20183_(), ParticleTypes.f_123744_, 6);
                Beasts.say(self, SoundEvents.f_11937_, 0.5F, 1.6F);
                return;
            }
        }
    }

    /** Copies a nearby flower onto a free neighbouring spot. */
    public static final class DoublesFlowers implements Behaviour {
        private static final int COOLDOWN = 200;

        @Override
        public void tick(Beastie self) {
            // Threshold is max(60, 200 - 14 * vigour): vigour 5 gives 130, and vigour 10 gives 60.
            // The counter resets only on success, so once the threshold is reached every call
            // retries.
            if (self.bumpScratch(0, 1) < Math.max(60, COOLDOWN - self.vigour() * 14)) {
                return;
            }
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            // Looks for a state in the flower tag within 3 blocks, through Beasts.nearest.
            BlockPos found = Beasts.nearest(level, mob.m_20183_(), 3, state -> state.m_204336_(BlockTags.f_13037_));
            if (found == null) {
                return;
            }
            BlockPos free = Beasts.freeNeighbour(level, found);
            if (free == null) {
                return;
            }
            BlockState flower = level.m_8055_(found);
            // The copied state must pass m_60710_ at the free spot; otherwise nothing is placed
            // and the next call tries again.
            if (!flower.m_60710_(level, free)) {
                return;
            }
            self.setScratch(0, 0);
            level.m_46597_(free, flower);
            self.setStance(Stance.ACT);
            Beasts.puffAt(level, free, ParticleTypes.f_123748_, 6);
            Beasts.say(self, SoundEvents.f_11693_, 0.7F, 1.2F);
        }
    }

    /** Nudges dropped items toward the nearest player. */
    public static final class HerdsItems implements Behaviour {
        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, 4)) {
                return;
            }
            Mob mob = self.mob();
            // Reach is 4 plus vigour, and the player is searched at twice that distance; at vigour
            // 5, items within 9 are pushed toward a player up to 18 away.
            double reach = 4.0 + self.vigour();
            Player target = mob.m_9236_().m_45930_(mob, reach * 2.0);
            if (target == null) {
                return;
            }
            for (ItemEntity dropped : mob.m_9236_().m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(reach))) {
                // The push is a unit vector toward the player scaled to 0.02 + 0.004 * vigour
                // (0.04 at vigour 5) and added to the existing motion, so repeated beats build up
                // speed.
                Vec3 push = target.m_20182_().m_82546_(dropped.m_20182_()).m_82541_()
                        .m_82490_(0.02 + 0.004 * self.vigour());
                dropped.m_20256_(dropped.m_20184_().m_82549_(push));
            }
        }
    }

    /** Turns the dirt it walks over into moist farmland. */
    public static final class TillsBehindIt implements Behaviour {
        @Override
        public void stepped(Beastie self, BlockPos below) {
            Level level = self.world();
            BlockState state = level.m_8055_(below);
            // Only tagged blocks that are not already farmland are changed, and only when the
            // block at below.m_7494_() passes m_60795_; the farmland is placed at moisture 7.
            if (state.m_204336_(BlockTags.f_144274_) && !state.m_60713_(Blocks.f_50093_)) {
                if (!level.m_8055_(below.m_7494_()).m_60795_()) {
                    return;
                }
                level.m_46597_(below, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
                self.setStance(Stance.ACT);
                Beasts.puffAt(level, below, ParticleTypes.f_123749_, 3);
                level.m_5594_(null, below, SoundEvents.f_11993_, SoundSource.NEUTRAL, 0.4F, 0.8F);
                return;
            }
        }
    }

    /** Gathers burrs while walking through plants; an empty hand picks them off. */
    public static final class ShedsBurrs implements Behaviour {
        @Override
        public void stepped(Beastie self, BlockPos below) {
            Level level = self.world();
            BlockState above = level.m_8055_(below.m_7494_());
            // A step counts only when the block at below.m_7494_() is in the tag or is the one
            // named block.
            if (!above.m_204336_(BlockTags.f_278411_) && !above.m_60713_(Blocks.f_50359_)) {
                return;
            }
            int held = self.scratch(0);
            // Burrs are capped at 4 per vigour point, so vigour 3 holds up to 12; each qualifying
            // step adds one when m_188503_(4) rolls 0, a one-in-four chance.
            if (held < self.vigour() * 4 && self.random().m_188503_(4) == 0) {
                self.setScratch(0, held + 1);
                Beasts.puff(self, ParticleTypes.f_123749_, 2, 0.3);
                return;
            }
        }

        @Override
        public InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
            int held = self.scratch(0);
            // Only an empty hand, with at least one burr held, triggers picking.
            if (held > 0 && player.m_21120_(hand).m_41619_()) {
                if (!self.world().m_5776_()) {
                    Mob mob = self.mob();
                    // Half the burrs, but at least one, come out as items, so 7 gives 3 and 1
                    // gives 1; one spoil item always follows, and a third item drops on a
                    // one-in-three roll.
                    mob.m_19983_(new ItemStack(Items.f_42404_, Math.max(1, held / 2)));
                    mob.m_19983_(new ItemStack(ModSpoils.drop(self.beast()).get(), 1));
                    if (self.random().m_188503_(3) == 0) {
                        mob.m_19983_(new ItemStack(Items.f_42733_));
                    }
                    self.setScratch(0, 0);
                    Beasts.say(self, SoundEvents.f_12457_, 0.8F, 1.2F);
                }
                return InteractionResult.m_19078_(self.world().m_5776_());
            }
            return InteractionResult.PASS;
        }
    }

    /** Pings periodically and points out the nearest ore. */
    public static final class RepeatsSounds implements Behaviour {
        private static final int PING = 70;

        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, PING)) {
                return;
            }
            Mob mob = self.mob();
            // Integer division: vigour 3 gives 4 + 1 = 5, and vigour 8 or more is capped at 8.
            int reach = Math.min(8, 4 + self.vigour() / 2);
            BlockPos ore = Beasts.nearest(mob.m_9236_(), mob.m_20183_(), reach,
                    state -> state.m_204336_(Tags.Blocks.ORES));
            if (ore == null) {
                // Flag 0 records whether the last ping found an ore and is left unchanged between
                // pings.
                self.setFlag(0, false);
                return;
            }
            self.setFlag(0, true);
            self.setStance(Stance.ACT);
            Beasts.thread(self, Vec3.m_82512_(ore), ParticleTypes.f_175827_, 12);
            Beasts.say(self, SoundEvents.f_144243_, 0.6F, 1.5F);
        }
    }

    /** Rests at night and plants a sapling where it sleeps. */
    public static final class PlantsWhereItSleeps implements Behaviour {
        private static final int NAP = 300;

        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // Daytime wakes only a resting beast; other stances are left alone.
            boolean night = !mob.m_9236_().m_46461_();
            if (!night) {
                if (self.stance() == Stance.REST) {
                    wake(self);
                }
                return;
            }
            // The first night call enters REST, resets the nap counter, stops navigation through
            // m_26573_ and returns. If the stance is changed elsewhere during the night, the next
            // call re-enters REST and the counter starts again.
            if (self.stance() != Stance.REST) {
                self.setStance(Stance.REST);
                self.setScratch(0, 0);
                mob.m_21573_().m_26573_();
                return;
            }
            // Equality rather than >= makes planting happen once per rest: vigour 5 gives 300 -
            // 100 = 200 calls, and vigour 11 or more clamps to 80.
            if (self.bumpScratch(0, 1) == Math.max(80, NAP - self.vigour() * 20)) {
                plant(self);
            }
        }

        private static void wake(Beastie self) {
            self.setStance(Stance.IDLE);
            self.setScratch(0, 0);
        }

        private static void plant(Beastie self) {
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            BlockPos at = mob.m_20183_();
            BlockState sapling = Blocks.f_50748_.m_49966_();
            // The sapling is placed only where m_60795_ holds and the sapling state passes
            // m_60710_; otherwise nothing is planted during this rest.
            if (level.m_8055_(at).m_60795_() && sapling.m_60710_(level, at)) {
                level.m_46597_(at, sapling);
                Beasts.puffAt(level, at, ParticleTypes.f_123748_, 8);
                Beasts.say(self, SoundEvents.f_11991_, 0.7F, 1.0F);
                return;
            }
        }
    }

    /** Waters farmland, puts out fires and burning creatures around it. */
    public static final class RainsOnCrops implements Behaviour {
        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, 30)) {
                return;
            }
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            // Reach grows by one for every three vigour points: vigour 2 gives 1, and vigour 5
            // gives 2.
            int reach = 1 + self.vigour() / 3;
            // The scan covers the layer at the beast's feet, the block under the beast and the
            // layer below it, from -reach to +reach on each side; vigour 6 gives reach 3.
            BlockPos centre = mob.m_20183_().m_7495_();
            for (BlockPos at : BlockPos.m_121940_(centre.m_7918_(-reach, -1, -reach), centre.m_7918_(reach, 1, reach))) {
                BlockState state = level.m_8055_(at);
                // Dry farmland is set to moisture 7, and continue skips the fire check for that
                // position.
                if (state.m_60713_(Blocks.f_50093_)
                        && state.m_61143_(FarmBlock.f_53243_) < 7) {
                    level.m_46597_(at, state.m_61124_(FarmBlock.f_53243_, 7));
                    continue;
                }
                // Any block of the f_50083_ kind in the box is removed, with a sound played at its
                // position.
                if (state.m_60713_(Blocks.f_50083_)) {
                    level.m_7471_(at, false);
                    level.m_5594_(null, at, SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.6F, 1.0F);
                }
            }
            // Entities in a box that reaches one block further than the block scan have m_20095_
            // called when m_6060_ is true.
            for (LivingEntity burning : level.m_45976_(LivingEntity.class,
                    new AABB(centre).m_82400_(reach + 1))) {
                if (burning.m_6060_()) {
                    burning.m_20095_();
                }
            }
            // Particles are sent only through a ServerLevel; on any other level this step is
            // skipped.
            if (level instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123804_, mob.m_20185_(), mob.m_20186_() - 0.2, mob.m_20189_(), 6,
                        reach * 0.6, 0.1, reach * 0.6, 0.0);
            }
        }
    }

    /** Picks up dropped blocks and stacks them into a tower. */
    public static final class StacksTowers implements Behaviour {
        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, 40)) {
                return;
            }
            Mob mob = self.mob();
            Level level = mob.m_9236_();
            // An empty main hand means gathering: the first dropped block item within 3 blocks
            // gives up a single item, and the beat ends there.
            if (mob.m_21205_().m_41619_()) {
                for (ItemEntity dropped : level.m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(3.0))) {
                    if (dropped.m_32055_().m_41720_() instanceof BlockItem) {
                        mob.m_8061_(EquipmentSlot.MAINHAND, dropped.m_32055_().m_41620_(1));
                        mob.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
                        // The dropped entity is removed once its stack runs out.
                        if (dropped.m_32055_().m_41619_()) {
                            dropped.m_146870_();
                        }
                        self.setStance(Stance.ACT);
                        Beasts.say(self, SoundEvents.f_12446_, 0.6F, 1.6F);
                        return;
                    }
                }
                return;
            }
            BlockPos top = self.scratchPos();
            // Picks the spot: the remembered top if it is still open, the space over it if it is
            // filled, or the beast's own position when no tower is remembered.
            BlockPos at = top != null && level.m_8055_(top).m_60795_() ? top : mob.m_20183_();
            if (top != null && level.m_8055_(top).m_60795_()) {
                at = top;
            } else if (top != null) {
                at = top.m_7494_();
            }
            // Placement needs the chosen spot to pass m_60795_; otherwise the held block is kept
            // for a later beat.
            if (level.m_8055_(at).m_60795_() && mob.m_21205_().m_41720_() instanceof BlockItem item) {
                // The beast forgets the tower once the new block would sit more than vigour blocks
                // above the tower's first block; scratch 0 counts the blocks placed so far.
                if (top != null && self.scratch(0) > self.vigour()) {
                    self.setScratchPos(null);
                    return;
                }
                level.m_46597_(at, item.m_40614_().m_49966_());
                mob.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                // A new tower starts the count at 1; building over the old top adds one, while
                // refilling an open top keeps the count the same.
                if (top == null) {
                    self.setScratch(0, 1);
                } else if (!at.equals(top)) {
                    self.bumpScratch(0, 1);
                }
                // The placed position becomes the top read on the next beat.
                self.setScratchPos(at);
                self.setStance(Stance.ACT);
                Beasts.puffAt(level, at, ParticleTypes.f_123772_, 4);
                return;
            }
        }
    }

    /** Remembers where it started; an empty hand toggles its walk back there. */
    public static final class DrawsATrail implements Behaviour {
        @Override
        public void tick(Beastie self) {
            Mob mob = self.mob();
            // The first call records the current position as home; the position is not replaced
            // after that.
            if (self.scratchPos() == null) {
                self.setScratchPos(mob.m_20183_());
                return;
            }
            if (!self.flag(0)) {
                return;
            }
            BlockPos home = self.scratchPos();
            // Within 2 blocks of home the walk ends and flag 0 is cleared.
            if (mob.m_20183_().m_123314_(home, 2.0)) {
                self.setFlag(0, false);
                Beasts.puff(self, ParticleTypes.f_123810_, 12, 0.6);
                Beasts.say(self, SoundEvents.f_11767_, 0.6F, 1.4F);
                return;
            }
            if (Beasts.beat(self, 20)) {
                // Navigation toward the centre of the home block is renewed on beats of 20, with
                // 1.2 as the speed argument.
                mob.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_() + 0.5, home.m_123343_() + 0.5, 1.2);
            }
            if (Beasts.beat(self, 3)) {
                Beasts.puff(self, ParticleTypes.f_175827_, 2, 0.1);
            }
        }

        @Override
        public InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
            // Any held item passes; an empty hand flips flag 0 on the side where m_5776_ is false,
            // starting or cancelling the walk home.
            if (!player.m_21120_(hand).m_41619_()) {
                return InteractionResult.PASS;
            }
            if (!self.world().m_5776_()) {
                self.setFlag(0, !self.flag(0));
                self.setStance(Stance.ACT);
                Beasts.say(self, SoundEvents.f_12441_, 0.7F, 1.3F);
            }
            return InteractionResult.m_19078_(self.world().m_5776_());
        }
    }

    /** Looks toward and points out nearby loot blocks. */
    public static final class FindsBuried implements Behaviour {
        private static final int SWEEP = 90;

        @Override
        public void tick(Beastie self) {
            if (!Beasts.beat(self, SWEEP)) {
                return;
            }
            Mob mob = self.mob();
            // Vigour 3 gives 5 + 1 = 6, and vigour 9 or more is capped at 8.
            int reach = Math.min(8, 5 + self.vigour() / 3);
            BlockPos hoard = Beasts.nearest(mob.m_9236_(), mob.m_20183_(), reach, FindsBuried::worthDigging);
            if (hoard == null) {
                self.setFlag(0, false);
                return;
            }
            self.setFlag(0, true);
            self.setStance(Stance.ACT);
            // The look control is aimed at the centre of the found block before the particle
            // thread is drawn toward it.
            mob.m_21563_().m_24964_(Vec3.m_82512_(hoard));
            Beasts.thread(self, Vec3.m_82512_(hoard), ParticleTypes.f_175828_, 14);
            Beasts.say(self, SoundEvents.f_144049_, 0.7F, 1.7F);
        }

        /**
         * Matches exactly five block types; any other state is not counted.
         */
        private static boolean worthDigging(BlockState state) {
            return state.m_60713_(Blocks.f_50087_) || state.m_60713_(Blocks.f_50618_) || state.m_60713_(Blocks.f_50325_)
                    || state.m_60713_(Blocks.f_271439_) || state.m_60713_(Blocks.f_276445_);
        }
    }
}
