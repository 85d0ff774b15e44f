// Stand-in helper (not in Minecraft 1.20.1): calls on the host's entities that the mod itself never names.
package net.minecraft.world.entity.ai.goal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * Goals need a few entity members the mod never calls (Animal love, hurt timestamp). They are
 * looked up by their SRG name at run time, so the stand-in compiles without them and uses them
 * once the entity part provides them; null when absent.
 */
public final class Host {
    private Host() {
    }

    private static final Map<String, Optional<Method>> METHODS = new ConcurrentHashMap<>();

    @Nullable
    private static Method find(Class<?> type, String name, int parameters) {
        return METHODS.computeIfAbsent(type.getName() + "#" + name + "/" + parameters, key -> {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == parameters && !method.isBridge()) {
                        method.setAccessible(true);
                        return Optional.of(method);
                    }
                }
            }
            return Optional.empty();
        }).orElse(null);
    }

    /** Calls the named member (with that many arguments) if the target's class has it; null if not. */
    @Nullable
    public static Object call(Object target, String name, Object... args) {
        Method method = find(target.getClass(), name, args.length);
        if (method == null) return null;
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean has(Object target, String name, int parameters) {
        return find(target.getClass(), name, parameters) != null;
    }

    /**
     * The nearest entity of a class in the box (players: anywhere in the level) that passes the
     * conditions for the mob.
     */
    @Nullable
    public static <T extends LivingEntity> T nearest(Mob mob, Class<T> type, AABB box, TargetingConditions conditions) {
        List<? extends LivingEntity> candidates = Player.class.isAssignableFrom(type)
                ? mob.m_9236_().m_6907_()
                : mob.m_9236_().m_6443_(type, box, e -> true);
        T best = null;
        double bestSq = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            if (!type.isInstance(candidate) || !conditions.m_26885_(mob, candidate)) continue;
            double d = mob.m_20280_(candidate);
            if (d < bestSq) {
                best = type.cast(candidate);
                bestSq = d;
            }
        }
        return best;
    }
}
