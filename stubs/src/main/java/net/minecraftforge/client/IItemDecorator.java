// Stand-in of Forge 47: IItemDecorator (plain, for running the mod without the host).
package net.minecraftforge.client;

public interface IItemDecorator {
}
