package com.dradador.content.bestiary;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;

/**
 * The hooks through which a species acts on its beast. Every callback defaults to doing nothing.
 */
public interface Behaviour {
    /** Registers the beast's goals and target goals. */
    default void goals(Beastie self, GoalSelector goals, GoalSelector targets) {}

    /**
     * Called every tick.
     */
    default void tick(Beastie self) {}

    /**
     * PASS lets the interaction fall through to the usual handling when a species does not
     * override it.
     */
    default InteractionResult interact(Beastie self, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Returning false by default means the behaviour did not take over the hurt; callers decide
     * what that return value means.
     */
    default boolean hurt(Beastie self, DamageSource source, float amount) {
        return false;
    }

    /** Called when the beast dies. */
    default void died(Beastie self, DamageSource source) {}

    /** Called when the beast lands a hit on a target. */
    default void landed(Beastie self, LivingEntity target) {}

    /** Called with the block below as the beast walks. */
    default void stepped(Beastie self, BlockPos below) {}
}
