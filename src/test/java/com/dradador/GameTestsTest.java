/*
 * Asks the shared host to run the mod's game tests in one go, then demands exactly 14 results and
 * that each one passed, using a failing result's own string as the message.
 */
package com.dradador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.gametest.framework.GameTestRunner;
import org.junit.jupiter.api.Test;

/** The mod's game tests are found through @GameTestHolder and all pass. */
class GameTestsTest extends JobTest {

    @Test
    void everyGameTestPasses() {
        List<GameTestRunner.Result> results = HOST.runGameTests();
        assertEquals(14, results.size());
        for (GameTestRunner.Result result : results) assertTrue(result.passed(), result.toString());
    }
}
