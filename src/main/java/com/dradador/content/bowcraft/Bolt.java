/*
 * Arrow entity for longbow shots. It carries which bow loosed it and a single-item copy of the
 * ammunition, and hands that item back when picked up.
 */
package com.dradador.content.bowcraft;

import com.dradador.registry.ModBowcraft;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A longbow's bolt: flies as an arrow and gives back the round it was loosed with. */
public class Bolt extends AbstractArrow {

    @Nullable private Bow bow;
    private ItemStack round = ItemStack.f_41583_;

    /**
     * Used when the entity is built from its type alone, as on loading; bow then stays null until
     * it is read from save data.
     */
    public Bolt(EntityType<? extends Bolt> type, Level level) {
        super(type, level);
    }

    public Bolt(Level level, LivingEntity shooter, Bow bow, ItemStack round) {
        super(ModBowcraft.BOLT.get(), shooter, level);
        this.bow = bow;
        this.round = round.m_255036_(1);
    }

    @Override
    protected ItemStack m_7941_() {
        // A fresh copy is made on each call, so the stored round itself is never handed out.
        return round.m_41777_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (bow != null) tag.m_128359_("Bow", bow.id());
        tag.m_128365_("Round", round.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An absent or unknown bow id comes back as null.
        bow = Bow.byId(tag.m_128461_("Bow"));
        round = ItemStack.m_41712_(tag.m_128469_("Round"));
    }
}
