// Stand-in of Minecraft 1.20.1: Axis, plain (real quaternions via JOML).
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis XN = r -> new Quaternionf().rotationX(-r);
    Axis f_252529_ = r -> new Quaternionf().rotationX(r); // XP
    Axis YN = r -> new Quaternionf().rotationY(-r);
    Axis f_252436_ = r -> new Quaternionf().rotationY(r); // YP
    Axis ZN = r -> new Quaternionf().rotationZ(-r);
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r); // ZP

    /** of(Vector3f): rotation about an arbitrary axis. */
    static Axis m_253057_(Vector3f axis) {
        return r -> new Quaternionf().rotationAxis(r, axis);
    }

    /** rotation(radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }
}
