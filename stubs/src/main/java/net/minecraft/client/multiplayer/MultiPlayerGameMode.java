// Stand-in of Minecraft 1.20.1: MultiPlayerGameMode, plain: in one process a menu button click goes straight to
// the player's open menu.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    /** Plain: one sent button click. */
    public record ButtonClick(int containerId, int buttonId, boolean accepted) {}

    private final Minecraft minecraft;
    private final List<ButtonClick> clicks = new ArrayList<>();

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** handleInventoryButtonClick: the server side's clickMenuButton on the player's open menu of that id. */
    public void m_105208_(int containerId, int buttonId) {
        Player player = minecraft.f_91074_;
        boolean accepted = false;
        if (player != null) {
            AbstractContainerMenu menu = player.f_36096_;
            // Minecraft sends the packet anyway; the server drops mismatched ids.
            if (menu != null && menu.f_38840_ == containerId) {
                accepted = menu.m_6366_(player, buttonId);
            }
        }
        clicks.add(new ButtonClick(containerId, buttonId, accepted));
    }

    /** Plain: every click sent so far. */
    public List<ButtonClick> clicks() {
        return clicks;
    }
}
