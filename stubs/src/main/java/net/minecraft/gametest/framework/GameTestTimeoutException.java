// Stand-in of Minecraft 1.20.1: GameTestTimeoutException, plain.
package net.minecraft.gametest.framework;

public class GameTestTimeoutException extends RuntimeException {
    public GameTestTimeoutException(String message) {
        super(message);
    }
}
