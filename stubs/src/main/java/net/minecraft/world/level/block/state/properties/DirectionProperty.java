// Stand-in of Minecraft 1.20.1: DirectionProperty, plain.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class, values);
    }

    public static DirectionProperty m_61549_(String name, Direction... values) {
        return m_61543_(name, Arrays.asList(values));
    }

    public static DirectionProperty m_61543_(String name, Collection<Direction> values) {
        return new DirectionProperty(name, values);
    }
}
