// Stand-in of Minecraft 1.20.1: GameTest, plain.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
    /** timeoutTicks */
    int m_177042_() default 100;

    /** batch */
    String m_177043_() default "defaultBatch";

    /** rotationSteps */
    int m_177044_() default 0;

    /** required */
    boolean m_177045_() default true;

    /** template */
    String m_177046_() default "";

    /** setupTicks */
    long m_177047_() default 0L;

    /** attempts */
    int m_177048_() default 1;

    /** requiredSuccesses */
    int m_177049_() default 1;
}
