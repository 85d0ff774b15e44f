/*
 * Catches projectiles that strike the held shield and throws them back when the player stops using
 * it. onProjectileCaught stores each projectile's entity-type id as a string in a list in the
 * stack's state, up to capacity. It then skips the impact on the player and removes the
 * projectile. onStopUsing reads that list and clears it, then builds an entity from each stored
 * type and launches it along the player's look in a small fan. appendTooltip reads the same list
 * to show how many are held out of capacity.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Hoop: catches projectiles in its ring and throws them back when the shield is lowered. */
public class HoopAbility extends ShadowAbility {

    private static final int COLOUR = 0xA29172;

    /**
     * Key of the list of caught type ids in the stack's state, shared by catching, releasing and
     * the tooltip.
     */
    private static final String CAUGHT = "Caught";

    public HoopAbility() { super("hoop", ShadowRarity.RARE, ItemCategory.SHIELD); }

    /**
     * Largest number of ids the list may hold, from scaleInt with bounds 2 and 8; the tooltip
     * shows it as the second figure.
     */
    private static int capacity(ItemStack s) { return scaleInt(s, 2, 8); }

    @Override
    public void onProjectileCaught(ServerLevel level, Player player, ItemStack stack, Projectile p,
                                   ProjectileImpactEvent e) {
        CompoundTag tag = ShadowData.state(stack);
        // 8 is the string tag type
        ListTag caught = tag.m_128437_(CAUGHT, 8);
        // When the list is full this returns before touching the event, so the projectile strikes
        // as usual.
        if (caught.size() >= capacity(stack)) return;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(p.m_6095_());
        // A type with no registry key can't be stored as a string, so that projectile is left
        // alone.
        if (id == null) return;
        caught.add(StringTag.m_129297_(id.toString()));
        // Written back under CAUGHT, so a list that was only just created is kept in the state.
        tag.m_128365_(CAUGHT, caught);
        e.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
        p.m_146870_();
        ShadowFx.ring(level, player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.6)),
                0.7, COLOUR, 14);
        ShadowFx.threadBurst(level, p.m_20182_(), 10, 0.2);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.7f, 1.6f);
    }

    @Override
    public void onStopUsing(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag tag = ShadowData.state(stack);
        ListTag caught = tag.m_128437_(CAUGHT, 8);
        // With nothing caught there is no release, no effects and no durability cost.
        if (caught.isEmpty()) return;
        // The key is cleared before firing, so each stored id is spent once, even if it fails to
        // become a projectile.
        tag.m_128473_(CAUGHT);
        Vec3 from = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.8));
        Vec3 dir = player.m_20154_();
        double speed = scale(stack, 1.4, 2.6);
        int fired = 0;
        for (int i = 0; i < caught.size(); i++) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                    ResourceLocation.m_135820_(caught.m_128778_(i)));
            // Ids that no longer resolve, and types whose entity is not a Projectile, are dropped
            // without firing.
            if (type == null) continue;
            Entity ent = type.m_20615_(level);
            if (!(ent instanceof Projectile shot)) continue;
            shot.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            shot.m_5602_(player);
            // Centres the fan on the look direction: with 3 shots (3 - 1) / 2.0 = 1, so i = 0, 1,
            // 2 give offsets -0.06, 0 and +0.06, added to both x and z; a single shot gets 0.
            double spread = (i - (caught.size() - 1) / 2.0) * 0.06;
            shot.m_6686_(dir.f_82479_ + spread, dir.f_82480_, dir.f_82481_ + spread, (float) speed, 1.0f);
            level.m_7967_(shot);
            fired++;
        }
        // Effects and the one point of durability are spent only if at least one shot was spawned.
        if (fired == 0) return;
        ShadowFx.ring(level, from, 0.9, COLOUR, 18);
        ShadowFx.threadBurst(level, from, 18, 0.3);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.9f, 1.2f);
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        int held = ShadowData.readState(stack).m_128437_(CAUGHT, 8).size();
        lines.add(Component.m_237110_("shadow.dradador.hoop.held", held, capacity(stack))
                .m_130940_(held > 0 ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
    }
}
