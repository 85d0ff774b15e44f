// Stand-in of Minecraft 1.20.1: GameTestHelper, plain.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a game test sees: its level, positions relative to its area's origin, a clock counted
 * from the test's start, delayed actions, and succeed/fail. GameTestRunner drives it.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private long tick;
    private long order;
    private boolean succeeded;
    private String failure;

    /**
     * Vanilla builds this from a GameTestInfo; this stub takes the level and origin directly.
     */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** getLevel */
    public ServerLevel m_177100_() {
        return this.level;
    }

    /** absolutePos: a position relative to the test area, in level coordinates. */
    public BlockPos m_177449_(BlockPos relative) {
        // This is a plain offset from the origin; vanilla also applies the test's rotation.
        return this.origin.m_121955_(relative);
    }

    /** spawn: creates the entity at the bottom centre of the block, persistent if a mob. */
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        E entity = type.m_20615_(this.level);
        if (entity == null) {
            throw new NullPointerException("Failed to create entity " + type);
        }
        if (entity instanceof Mob mob) {
            mob.m_21530_();
        }
        BlockPos at = m_177449_(relative);
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, entity.m_146908_(),
                entity.m_146909_());
        this.level.m_7967_(entity);
        return entity;
    }

    /** getBlockState */
    public BlockState m_177232_(BlockPos relative) {
        return this.level.m_8055_(m_177449_(relative));
    }

    /** setBlock (flags 3: neighbours and clients notified). */
    public void m_177252_(BlockPos relative, BlockState state) {
        this.level.m_7731_(m_177449_(relative), state, 3);
    }

    /** getBlockEntity */
    public BlockEntity m_177347_(BlockPos relative) {
        return this.level.m_7702_(m_177449_(relative));
    }

    /** destroyBlock: breaks it as the game does (no drops), so neighbours react. */
    public void m_177434_(BlockPos relative) {
        this.level.m_46961_(m_177449_(relative), false);
    }

    /** runAfterDelay: runs the action once the test clock reaches now + delay. */
    public void m_177306_(long delay, Runnable action) {
        this.scheduled.add(new Scheduled(this.tick + delay, this.order++, action));
    }

    /** fail: throws, so the test stops here with this message. */
    public void m_177284_(String message) {
        throw new GameTestAssertException(message);
    }

    /** succeed */
    public void m_177412_() {
        if (this.failure == null) this.succeeded = true;
    }

    /** Ticks since the test started. */
    public long getTick() {
        return this.tick;
    }

    // ---- driven by GameTestRunner ----

    public BlockPos origin() {
        return this.origin;
    }

    public boolean succeeded() {
        return this.succeeded;
    }

    public String failure() {
        return this.failure;
    }

    public boolean done() {
        return this.succeeded || this.failure != null;
    }

    public void markFailed(String message) {
        if (!done()) this.failure = message == null ? "failed" : message;
    }

    /** One tick of the test clock: runs the actions now due, in the order they were asked for. */
    public void tickTest() {
        this.tick++;
        List<Scheduled> due = new ArrayList<>();
        for (Scheduled s : this.scheduled) {
            if (s.at <= this.tick) due.add(s);
        }
        this.scheduled.removeAll(due);
        due.sort(Comparator.comparingLong((Scheduled s) -> s.at).thenComparingLong(s -> s.order));
        for (Scheduled s : due) {
            if (done()) return;
            try {
                s.action.run();
            } catch (GameTestAssertException e) {
                markFailed(e.getMessage());
            } catch (RuntimeException | LinkageError | AssertionError | StackOverflowError e) {
                markFailed(describe(e));
            }
        }
    }

    /** An unexpected throwable as a failure message: what it is and where it came from. */
    public static String describe(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        return e + (trace.length > 0 ? " at " + trace[0] : "");
    }

    private record Scheduled(long at, long order, Runnable action) {
    }
}
