// Stand-in of Minecraft 1.20.1: EntityGetter, plain.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    /** getEntities(except, box, predicate) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    /** getEntitiesOfClass(class, box, predicate) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);

    /** players */
    List<? extends Player> m_6907_();

    /** getEntitiesOfClass(class, box) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return this.m_6443_(type, box, e -> !e.m_5833_());
    }

    /** getNearestPlayer(x, y, z, distance, predicate); distance < 0 means any distance. */
    @Nullable
    default Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> predicate) {
        double best = -1.0D;
        Player found = null;
        for (Player p : this.m_6907_()) {
            if (predicate != null && !predicate.test(p)) continue;
            double d = p.m_20238_(new net.minecraft.world.phys.Vec3(x, y, z));
            if ((distance < 0.0D || d < distance * distance) && (best == -1.0D || d < best)) {
                best = d;
                found = p;
            }
        }
        return found;
    }

    /** getNearestPlayer(entity, distance): living, non-spectator players. */
    @Nullable
    default Player m_45930_(Entity entity, double distance) {
        return this.m_5788_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance,
                e -> e.m_6084_() && !e.m_5833_());
    }

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : this.m_6907_()) {
            if (id.equals(p.m_20148_())) return p;
        }
        return null;
    }
}
