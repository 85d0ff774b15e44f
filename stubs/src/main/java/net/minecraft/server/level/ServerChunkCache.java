// Stand-in of Minecraft 1.20.1: ServerChunkCache, plain: holds the level's generator and its
// RandomState; chunks themselves live in the level's block store.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    private final ServerLevel level;
    @Nullable
    private ChunkGenerator generator;
    private RandomState randomState;

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    /** getGenerator (null until one is attached: the level is then empty air) */
    @Nullable
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** randomState */
    public RandomState m_214994_() {
        return randomState;
    }

    /** Attaches a generator (e.g. the world preset's overworld one); chunks are generated as they are first read. */
    public void setGenerator(@Nullable ChunkGenerator generator, RandomState randomState) {
        this.generator = generator;
        this.randomState = randomState;
    }

    /** getLevel */
    public ServerLevel getLevel() {
        return level;
    }
}
