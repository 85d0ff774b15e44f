// Stand-in of Minecraft 1.20.1: Monster, plain.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** createMonsterAttributes */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.m_21552_().m_22266_(Attributes.f_22281_);
    }

    /** isDarkEnoughToSpawn: block light at most 7 (the level's max local raw brightness). */
    public static boolean m_219009_(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        // Brightness against a draw of 0-7, so light 0 always passes and light 7 one time in 8;
        // Minecraft also tests sky light first.
        return level.m_46803_(pos) <= random.m_188503_(8);
    }

    /** checkMonsterSpawnRules */
    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor level, MobSpawnType reason,
            BlockPos pos, RandomSource random) {
        // No peaceful-difficulty check here, unlike Minecraft.
        return (reason == MobSpawnType.SPAWNER || m_219009_(level, pos, random)) && Mob.m_217057_(type, level, reason, pos, random);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected boolean m_6125_() {
        return true;
    }

    @Override
    public void m_8107_() {
        this.m_21203_();
        super.m_8107_();
    }

    /** updateNoActionTime */
    protected void m_21203_() {
        float brightness = this.m_213856_();
        if (brightness > 0.5F) this.f_20891_ += 2;
    }

    /** getLightLevelDependentMagicValue */
    public float m_213856_() {
        return this.m_9236_().m_46803_(this.m_20183_()) / 15.0F;
    }
}
