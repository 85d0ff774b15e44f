// Stand-in of Forge 47: ModLifecycleEvent, plain.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ModLifecycleEvent extends Event implements IModBusEvent {
    public ModLifecycleEvent() {
    }

    public String description() {
        String cn = getClass().getName();
        return cn.substring(cn.lastIndexOf('.') + 1);
    }

    @Override
    public String toString() {
        return description();
    }
}
