// Stand-in of Minecraft 1.20.1: ItemCooldowns, plain. Its owner (the Player) calls m_41518_ once a tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); // item -> {start, end}
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent */
    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = (float) (c[1] - c[0]);
        float left = (float) c[1] - ((float) tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** tick */
    public void m_41518_() {
        tickCount++;
        Iterator<Map.Entry<Item, int[]>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, int[]> e = it.next();
            if (e.getValue()[1] <= tickCount) {
                it.remove();
                this.m_7432_(e.getKey());
            }
        }
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
        this.m_6899_(item, ticks);
    }

    /** removeCooldown */
    public void m_41527_(Item item) {
        // The end hook runs only when an entry was actually removed, whereas Minecraft's
        // removeCooldown calls it even for an item with no cooldown.
        if (cooldowns.remove(item) != null) this.m_7432_(item);
    }

    /** onCooldownStarted */
    protected void m_6899_(Item item, int ticks) {
    }

    /** onCooldownEnded */
    protected void m_7432_(Item item) {
    }
}
