/*
 * Loads the mod through its own Launcher.load() call rather than JobTest, checks six register
 * sizes by name, then asks the built-in entity type registry about each Beast's type and requires
 * a non-null answer.
 */
package com.dradador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.bestiary.Beast;
import com.dradador.registry.ModBeasts;

import host.Launcher;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

/** The host loads the mod through DradaDorMod and every register is filled. */
class LoadTest {

    @Test
    void registersAreFilled() {
        Map<String, Integer> counts = Launcher.load().counts();
        assertEquals(69, counts.get("entity types"));
        assertEquals(10, counts.get("block-entity types"));
        assertEquals(7, counts.get("menu types"));
        assertEquals(4, counts.get("particle types"));
        assertEquals(5, counts.get("effects"));
        assertEquals(10, counts.get("creative tabs"));
        // Checked per enum constant, so each Beast value needs a type the registry knows, and a
        // failure names the beast.
        for (Beast beast : Beast.values()) {
            assertTrue(BuiltInRegistries.ENTITY_TYPE.m_7981_(ModBeasts.type(beast).get()) != null, beast.name());
        }
    }
}
