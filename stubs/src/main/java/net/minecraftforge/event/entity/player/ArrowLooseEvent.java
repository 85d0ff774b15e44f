// Stand-in of Forge 47: ArrowLooseEvent, plain.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted by BowItem.m_5551_ as the bow is let go; cancelling looses nothing. */
@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private final int charge;

    /**
     * Bow, level and hasAmmo are dropped here; Forge keeps them and has getters for them.
     */
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        super(player);
        this.charge = charge;
    }

    public int getCharge() {
        return charge;
    }
}
