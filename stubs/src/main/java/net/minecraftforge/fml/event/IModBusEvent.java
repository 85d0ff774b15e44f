// Stand-in of Forge 47: IModBusEvent, plain. Marks events that the mod bus accepts.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
