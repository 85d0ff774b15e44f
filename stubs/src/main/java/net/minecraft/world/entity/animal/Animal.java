// Stand-in of Minecraft 1.20.1: Animal, plain.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** Breeding: food (m_6898_) puts an adult in love; two in love make a child through m_142606_. */
public abstract class Animal extends AgeableMob {
    /** inLove */
    private int inLove;
    @Nullable
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** checkAnimalSpawnRules: on a solid block with some light. */
    public static boolean m_218104_(EntityType<? extends Animal> type, LevelAccessor level, MobSpawnType reason,
            BlockPos pos, RandomSource random) {
        // Only checks that the block below is not air; Minecraft also requires a block from its
        // animals-spawnable-on tag and enough light.
        return !level.m_8055_(pos.m_7495_()).m_60795_();
    }

    @Override
    protected void m_8024_() {
        if (this.m_146764_() != 0) this.inLove = 0;
        super.m_8024_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_146764_() != 0) this.inLove = 0;
        // No heart particles appear here while the countdown runs, unlike Minecraft's Animal.
        if (this.inLove > 0) --this.inLove;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        this.inLove = 0;
        return super.m_6469_(source, amount);
    }

    /** isFood */
    public boolean m_6898_(ItemStack stack) {
        // Always false in this stub, so feeding never breeds or ages up; Minecraft's Animal
        // accepts wheat.
        return false;
    }

    /** mobInteract: food puts an adult in love or ages a baby up. */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (this.m_6898_(stack)) {
            int age = this.m_146764_();
            if (!this.m_9236_().f_46443_ && age == 0 && this.m_5957_()) {
                this.m_142075_(player, hand, stack);
                this.m_27595_(player);
                return InteractionResult.SUCCESS;
            }
            if (this.m_6162_()) {
                this.m_142075_(player, hand, stack);
                this.m_146740_(AgeableMob.m_216967_(-age), true);
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (this.m_9236_().f_46443_) return InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    /** usePlayerItem */
    protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    /** canFallInLove */
    public boolean m_5957_() {
        return this.inLove <= 0;
    }

    /** setInLove */
    public void m_27595_(@Nullable Player player) {
        this.inLove = 600;
        if (player != null) this.loveCause = player.m_20148_();
        this.m_9236_().m_7605_(this, (byte) 18);
    }

    /** isInLove */
    public boolean m_27593_() {
        return this.inLove > 0;
    }

    /** resetLove */
    public void m_27594_() {
        this.inLove = 0;
    }

    /** canMate */
    public boolean m_7848_(Animal other) {
        if (other == this) return false;
        if (other.getClass() != this.getClass()) return false;
        return this.m_27593_() && other.m_27593_();
    }

    /** spawnChildFromBreeding */
    public void m_27563_(ServerLevel level, Animal partner) {
        // Unlike Minecraft, breeding here drops no experience orbs, gives the player in loveCause
        // no statistic, and fires no Forge baby-spawn event.
        AgeableMob child = this.m_142606_(level, partner);
        if (child == null) return;
        child.m_6863_(true);
        child.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, 0.0F);
        this.m_146762_(6000);
        partner.m_146762_(6000);
        this.m_27594_();
        partner.m_27594_();
        level.m_7967_(child);
    }

    @Override
    public int m_213860_() {
        return 1 + this.f_19796_.m_188503_(3);
    }

    @Override
    public boolean m_6785_(double distanceSqr) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", this.inLove);
        if (this.loveCause != null) tag.m_128362_("LoveCause", this.loveCause);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.inLove = tag.m_128451_("InLove");
        this.loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
