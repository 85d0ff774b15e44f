// Stand-in of Mojang authlib: GameProfile, plain (a player's id and name).
package com.mojang.authlib;

import java.util.UUID;

/**
 * Holds no property map, unlike authlib's GameProfile, which also carries one.
 */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile other && java.util.Objects.equals(this.id, other.id)
                && java.util.Objects.equals(this.name, other.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.id, this.name);
    }

    @Override
    public String toString() {
        return "GameProfile[id=" + this.id + ", name=" + this.name + "]";
    }
}
