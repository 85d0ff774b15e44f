// Stand-in of Minecraft 1.20.1: MobEffectInstance, plain.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** One running effect: duration (−1 = infinite), amplifier and display flags. */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        this.setDetailsFrom(other);
    }

    void setDetailsFrom(MobEffectInstance other) {
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
    }

    /** update: takes the stronger or, at the same level, the longer of the two. */
    public boolean m_19558_(MobEffectInstance other) {
        // A different effect gives false here and changes nothing; Minecraft logs a warning and
        // still merges the values.
        if (this.effect != other.effect) return false;
        boolean changed = false;
        // No hidden effect is kept here: where Minecraft stores the displaced weaker-but-longer
        // instance, or a longer instance at another level, to resume once this one ends, this stub
        // drops it.
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (this.isShorterDurationThan(other) && other.amplifier == this.amplifier) {
            this.duration = other.duration;
            changed = true;
        }
        if (!other.ambient && this.ambient || changed) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !this.m_267633_() && (this.duration < other.duration || other.m_267633_());
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return this.effect;
    }

    /** getDuration */
    public int m_19557_() {
        return this.duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return this.amplifier;
    }

    /** isInfiniteDuration */
    public boolean m_267633_() {
        return this.duration == INFINITE_DURATION;
    }

    private boolean hasRemainingDuration() {
        return this.m_267633_() || this.duration > 0;
    }

    /** tick: applies the effect when due and counts down; false once used up. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        if (this.hasRemainingDuration()) {
            // Infinite instances pass duration -1 here, where Minecraft passes the entity's tick
            // count, so regeneration at amplifier 0 (k = 50, -1 % 50 = -1) never fires; onUpdate
            // is never run, since no hidden effect can take over.
            if (this.effect.m_6584_(this.duration, this.amplifier)) {
                this.effect.m_6742_(entity, this.amplifier);
            }
            if (!this.m_267633_()) --this.duration;
        }
        return this.hasRemainingDuration();
    }

    /** getDescriptionId */
    public String m_19576_() {
        return this.effect.m_19481_();
    }

    /** save */
    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this.effect);
        tag.m_128359_("forge:id", id == null ? "" : id.toString());
        tag.m_128344_("Amplifier", (byte) this.amplifier);
        tag.m_128405_("Duration", this.duration);
        tag.m_128379_("Ambient", this.ambient);
        tag.m_128379_("ShowParticles", this.visible);
        tag.m_128379_("ShowIcon", this.showIcon);
        return tag;
    }

    /** load */
    @Nullable
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        MobEffect effect = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
        if (effect == null) return null;
        boolean visible = !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles");
        boolean icon = tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : visible;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128445_("Amplifier") & 0xFF,
                tag.m_128471_("Ambient"), visible, icon);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        if ((this.duration <= 32147 && other.duration <= 32147) && this.ambient == other.ambient) {
            return Integer.compare(other.duration, this.duration);
        }
        return Boolean.compare(this.ambient, other.ambient);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MobEffectInstance other)) return false;
        return this.duration == other.duration && this.amplifier == other.amplifier && this.ambient == other.ambient
                && this.effect.equals(other.effect);
    }

    @Override
    public int hashCode() {
        int h = this.effect.hashCode();
        h = 31 * h + this.duration;
        h = 31 * h + this.amplifier;
        return 31 * h + (this.ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        return this.m_19576_() + (this.amplifier > 0 ? " x " + (this.amplifier + 1) : "") + ", Duration: "
                + (this.m_267633_() ? "infinite" : Integer.toString(this.duration));
    }
}
