// Stand-in of Forge 47 (eventbus 6): IGenericEvent, plain.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public interface IGenericEvent<T> {
    Type getGenericType();
}
