package com.dradador.content.item;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

/** The Rustavite axe: an axe on the Rustavite tier; it chops and strips logs. */
public class RustaviteAxeItem extends AxeItem {

    /**
     * Attack and speed pass straight to AxeItem; the caller supplies the tier's numbers.
     */
    public RustaviteAxeItem(Tier tier, float attack, float speed, Item.Properties props) {
        super(tier, attack, speed, props);
    }
}
