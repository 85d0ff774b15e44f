// Stand-in of Minecraft 1.20.1: LevelAccessor (with LevelWriter, LevelTimeAccess and
// CommonLevelAccessor folded in), plain.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends LevelReader, EntityGetter {
    /** setBlock(pos, state, flags) */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** setBlock(pos, state, flags, recursionLeft) */
    default boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        // Ignores recursionLeft, unlike Minecraft, where levels implement this four-argument form
        // and the three-argument one passes 512.
        return this.m_7731_(pos, state, flags);
    }

    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean moving);

    /** destroyBlock(pos, drop) */
    default boolean m_46961_(BlockPos pos, boolean drop) {
        return this.m_7740_(pos, drop, null, 512);
    }

    /** destroyBlock(pos, drop, entity) */
    default boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity entity) {
        return this.m_7740_(pos, drop, entity, 512);
    }

    /** destroyBlock(pos, drop, entity, recursionLeft) */
    boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursion);

    /** addFreshEntity */
    default boolean m_7967_(Entity entity) {
        return false;
    }

    /** scheduleTick(pos, block, delay) */
    void m_186460_(BlockPos pos, Block block, int delay);

    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** registryAccess */
    RegistryAccess m_9598_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** playSound(player, pos, sound, source, volume, pitch) */
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    /** levelEvent(player, type, pos, data) */
    void m_5898_(@Nullable Player player, int type, BlockPos pos, int data);

    /** levelEvent(type, pos, data) */
    default void m_46796_(int type, BlockPos pos, int data) {
        this.m_5898_(null, type, pos, data);
    }

    /** blockUpdated: neighbours hear of a change at pos. */
    void m_6289_(BlockPos pos, Block block);

    /** dayTime */
    long m_8044_();

}
