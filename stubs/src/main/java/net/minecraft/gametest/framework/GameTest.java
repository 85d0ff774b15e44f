// Stand-in of Minecraft 1.20.1: GameTest, plain.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks the game annotation's batch, rotationSteps, attempts and requiredSuccesses.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
    /** timeoutTicks */
    int m_177042_() default 100;

    /** required */
    boolean m_177045_() default true;

    /** template */
    String m_177046_() default "";

    /** setupTicks */
    long m_177047_() default 0L;
}
