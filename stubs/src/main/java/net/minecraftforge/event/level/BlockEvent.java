// Stand-in of Forge 47: BlockEvent, plain.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.pos = pos;
        this.level = level;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Posted before a player breaks a block; cancelling keeps the block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        private int exp;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
            // Forge's constructor works out the experience from the block state and the player's
            // main-hand tool and offers getExpToDrop() and setExpToDrop(); here exp stays 0 and
            // has no accessor.
            this.exp = 0; // plain: the poster sets the block's experience if it drops any
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** Posted when a tool modifies a block (strip, till, flatten...); the poster uses getFinalState(), null = no change. */
    @Cancelable
    public static class BlockToolModificationEvent extends BlockEvent {
        private final UseOnContext context;
        private final ToolAction toolAction;
        /**
         * No isSimulated() here, unlike Forge.
         */
        private final boolean simulate;
        private BlockState state;

        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ToolAction toolAction,
                boolean simulate) {
            super(context.m_43725_(), context.m_8083_(), originalState);
            this.context = context;
            this.state = originalState;
            this.toolAction = toolAction;
            this.simulate = simulate;
        }

        public Player getPlayer() {
            return this.context.m_43723_();
        }

        public ToolAction getToolAction() {
            return this.toolAction;
        }

        public UseOnContext getContext() {
            return context;
        }

        public void setFinalState(BlockState finalState) {
            this.state = finalState;
        }

        public BlockState getFinalState() {
            return state;
        }
    }

    /** DENY stops the growth, ALLOW forces it, DEFAULT follows the crop's own chance. */
    public static class CropGrowEvent extends BlockEvent {
        public CropGrowEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        @Event.HasResult
        public static class Pre extends CropGrowEvent {
            public Pre(Level level, BlockPos pos, BlockState state) {
                super(level, pos, state);
            }
        }

        public static class Post extends CropGrowEvent {
            /**
             * No getOriginalState() here, unlike Forge.
             */
            private final BlockState originalState;

            public Post(Level level, BlockPos pos, BlockState original, BlockState state) {
                super(level, pos, state);
                originalState = original;
            }
        }
    }

    @Cancelable
    public static class FarmlandTrampleEvent extends BlockEvent {
        private final net.minecraft.world.entity.Entity entity;
        /**
         * No getFallDistance() here, unlike Forge.
         */
        private final float fallDistance;

        public FarmlandTrampleEvent(Level level, BlockPos pos, BlockState state, float fallDistance,
                net.minecraft.world.entity.Entity entity) {
            super(level, pos, state);
            this.entity = entity;
            this.fallDistance = fallDistance;
        }

        public net.minecraft.world.entity.Entity getEntity() {
            return entity;
        }
    }
}
