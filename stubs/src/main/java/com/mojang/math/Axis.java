// Stand-in of Minecraft 1.20.1: Axis, plain (real quaternions via JOML).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = r -> new Quaternionf().rotationX(r); // XP
    Axis f_252436_ = r -> new Quaternionf().rotationY(r); // YP
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r); // ZP

    /** rotation(radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }
}
