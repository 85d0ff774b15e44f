// Stand-in of Minecraft 1.20.1 (own design, not a vanilla class): GameTestRunner, plain.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Runs the static {@code @GameTest} methods of {@code @GameTestHolder} classes in one level, one
 * test at a time: builds the test's area, calls the method with a GameTestHelper, then ticks the
 * level (ServerLevel.m_8793_) until the test succeeds, fails or times out.
 *
 * <p>The area is the test's structure file (at most 9x6x9 here); each test gets its own origin on
 * a grid, and entities left in and around its area are discarded when it ends.
 */
public class GameTestRunner {
    public static final int SIZE_X = 9;
    public static final int SIZE_Y = 6;
    public static final int SIZE_Z = 9;
    /** Distance between the origins of consecutive tests. */
    public static final int SPACING = 24;

    private final ServerLevel level;
    private final BlockPos firstOrigin;

    public GameTestRunner(ServerLevel level) {
        this(level, new BlockPos(0, 100, 0));
    }

    public GameTestRunner(ServerLevel level, BlockPos firstOrigin) {
        this.level = level;
        this.firstOrigin = firstOrigin;
    }

    /** One test found on a holder class. */
    public record TestFunction(String name, String template, int timeoutTicks, long setupTicks, boolean required,
                               Method method) {
    }

    /** The outcome of one test. */
    public record Result(String name, boolean passed, String message, long ticks) {
        @Override
        public String toString() {
            return (this.passed ? "PASS " : "FAIL ") + this.name + " (" + this.ticks + " ticks)"
                    + (this.message == null ? "" : ": " + this.message);
        }
    }

    /** The tests of the given classes (those without @GameTestHolder are skipped), by name. */
    public static List<TestFunction> collect(Class<?>... holders) {
        List<TestFunction> tests = new ArrayList<>();
        for (Class<?> holder : holders) {
            GameTestHolder mark = holder.getAnnotation(GameTestHolder.class);
            if (mark == null) continue;
            String namespace = mark.value();
            PrefixGameTestTemplate classPrefix = holder.getAnnotation(PrefixGameTestTemplate.class);
            String className = holder.getSimpleName().toLowerCase(Locale.ROOT);
            Method[] methods = holder.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(method.getModifiers())) continue;
                PrefixGameTestTemplate methodPrefix = method.getAnnotation(PrefixGameTestTemplate.class);
                boolean prefix = methodPrefix != null ? methodPrefix.value()
                        : classPrefix == null || classPrefix.value();
                String testName = className + "." + method.getName().toLowerCase(Locale.ROOT);
                String template = test.m_177046_().isEmpty() ? testName
                        : (prefix ? className + "." : "") + test.m_177046_().toLowerCase(Locale.ROOT);
                tests.add(new TestFunction(testName, namespace + ":" + template, test.m_177042_(),
                        test.m_177047_(), test.m_177045_(), method));
            }
        }
        return tests;
    }

    /** Runs every test of the given classes, in order, and returns one result per test. */
    public List<Result> run(Class<?>... holders) {
        List<Result> results = new ArrayList<>();
        int index = 0;
        for (TestFunction test : collect(holders)) {
            results.add(run(test, originOf(index++)));
        }
        return results;
    }

    /** Runs one test with its area at the given origin. */
    public Result run(TestFunction test, BlockPos origin) {
        buildArea(origin, test.template());
        GameTestHelper helper = new GameTestHelper(this.level, origin);
        try {
            for (long i = 0; i < test.setupTicks(); i++) this.level.m_8793_(() -> true);
            try {
                test.method().setAccessible(true);
                test.method().invoke(null, helper);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                helper.markFailed(cause instanceof GameTestAssertException ? cause.getMessage()
                        : GameTestHelper.describe(cause));
            } catch (IllegalAccessException e) {
                helper.markFailed("cannot call " + test.method() + ": " + e);
            }
            while (!helper.done()) {
                if (helper.getTick() >= test.timeoutTicks()) {
                    helper.markFailed("Didn't succeed or fail within " + test.timeoutTicks() + " ticks");
                    break;
                }
                try {
                    this.level.m_8793_(() -> true);
                } catch (RuntimeException | LinkageError | AssertionError | StackOverflowError e) {
                    helper.markFailed("the level threw while ticking: " + GameTestHelper.describe(e));
                    break;
                }
                helper.tickTest();
            }
        } finally {
            clearEntities(origin);
        }
        return new Result(test.name(), helper.succeeded(), helper.failure(), helper.getTick());
    }

    /** Origins on a grid, eight tests to a row. */
    public BlockPos originOf(int index) {
        return this.firstOrigin.m_7918_((index % 8) * SPACING, 0, (index / 8) * SPACING);
    }

    /**
     * Lays the test's structure, {@code data/<ns>/structures/<path>.nbt}, at the origin: its size
     * is cleared to air, then each block of its palette is placed.
     */
    public void buildArea(BlockPos origin, String template) {
        ResourceLocation id = new ResourceLocation(template);
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        CompoundTag structure;
        try (InputStream in = GameTestRunner.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing test structure: " + template);
            structure = NbtIo.m_128939_(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read test structure " + template, e);
        }
        ListTag size = structure.m_128437_("size", Tag.TAG_INT);
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = 0; x < size.m_128763_(0); x++) {
            for (int y = size.m_128763_(1) - 1; y >= 0; y--) {
                for (int z = 0; z < size.m_128763_(2); z++) this.level.m_7731_(origin.m_7918_(x, y, z), air, 3);
            }
        }
        ListTag palette = structure.m_128437_("palette", Tag.TAG_COMPOUND);
        ListTag blocks = structure.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.m_128728_(i);
            ListTag pos = block.m_128437_("pos", Tag.TAG_INT);
            BlockState state = NbtUtils.m_247651_(BuiltInRegistries.BLOCK, palette.m_128728_(block.m_128451_("state")));
            this.level.m_7731_(origin.m_7918_(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), state, 3);
        }
    }

    /** Discards what the test left in and around its area. */
    private void clearEntities(BlockPos origin) {
        AABB area = new AABB(origin.m_123341_() - 16, origin.m_123342_() - 16, origin.m_123343_() - 16,
                origin.m_123341_() + SIZE_X + 16, origin.m_123342_() + SIZE_Y + 16, origin.m_123343_() + SIZE_Z + 16);
        for (Entity entity : this.level.m_6443_(Entity.class, area, e -> true)) {
            entity.m_146870_();
        }
    }
}
