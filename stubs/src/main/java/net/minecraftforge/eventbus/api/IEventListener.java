// Stand-in of Forge 47 (eventbus 6): IEventListener, plain.
package net.minecraftforge.eventbus.api;

public interface IEventListener {
    void invoke(Event event);
}
