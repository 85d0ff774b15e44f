// Stand-in of Minecraft 1.20.1: GameTestAssertException, plain.
package net.minecraft.gametest.framework;

/** Thrown by GameTestHelper's fail: the test fails with this message. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
