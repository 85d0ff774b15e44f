/*
 * Marks foes a player strikes by keeping, in the tool's ShadowData state, a list of thread records
 * that each hold an entity UUID and an expiry time, and spends those threads when a threaded foe
 * is killed. Hits add or refresh a record, kills remove the victim's record and damage every other
 * threaded entity that is still alive, and owner ticks draw tethers to them while the weapon is
 * not equipped. Each handler first calls prune, which drops expired records, and then writes the
 * result back under THREADS. appendTooltip reads the stored list without pruning.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * <b>Devourer</b> — striking a foe <em>threads</em> it for a while. Killing a
 * threaded foe makes every other threaded foe still alive take damage: a share of
 * the killed foe's maximum health, capped relative to the wielder's attack damage.
 */
public class DevourerAbility extends ShadowAbility
{
    /**
     * THREADS names the record list in tool state, and each record holds ID (a UUID) and UNTIL
     * (the level time at which it expires).
     */
    private static final String THREADS = "Threads";
    private static final String ID = "Id";
    private static final String UNTIL = "Until";

    private static final int COLOUR = 0x6B2A44;
    /** Cap on collapse damage, as a multiple of the wielder's attack damage. */
    private static final float DAMAGE_CEILING_MULTIPLIER = 3.5F;

    /** Most foes a Devourer can hold at once. */
    private static int maxThreads(ItemStack tool)
    {
        return scaleInt(tool, 2, 7);
    }

    /** How long a thread holds, in ticks. */
    private static int threadLife(ItemStack tool)
    {
        return scaleInt(tool, 160, 400);
    }

    /** Fraction of the killed foe's max health dealt on collapse. */
    private static float share(ItemStack tool)
    {
        return (float) scale(tool, 0.25D, 0.7D);
    }

    public DevourerAbility()
    {
        super("devourer", ShadowRarity.EPIC, ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target, ItemStack tool, LivingHurtEvent event)
    {
        // Only players start threads, because the tether effect begins at the player's eye
        // position.
        if (!(attacker instanceof Player player))
        {
            return;
        }
        // Edits go to the pruned list, which is stored again only by the write after the if/else.
        ListTag threads = prune(level, tool);
        if (contains(threads, target.m_20148_()))
        {
            // A refresh moves only the expiry and not the record's place in the list, so a foe
            // that is hit often can still be the first one evicted.
            refresh(threads, target.m_20148_(), level, tool); // keep it threaded
        }
        else
        {
            // Records are appended, so index 0 is the earliest added; with a cap of 2 and threads
            // [A,B], hitting C removes A and leaves [B,C].
            if (threads.size() >= maxThreads(tool))
            {
                threads.remove(0); // the oldest gives way
            }
            CompoundTag thread = new CompoundTag();
            thread.m_128362_(ID, target.m_20148_());
            // If the level time is 1000 and threadLife is 160, UNTIL is 1160, and prune drops the
            // record once the time reaches 1160, because the test is <=.
            thread.m_128356_(UNTIL, level.m_46467_() + threadLife(tool));
            threads.add(thread);
            ShadowFx.thread(level, player.m_146892_(), target.m_20191_().m_82399_(), 5, COLOUR);
            ShadowFx.sound(target, ModSounds.CLOTH_THREAD.get(), 0.5F, 1.4F);
        }
        ShadowData.state(tool).m_128365_(THREADS, threads);
    }

    @Override
    public void onKill(ServerLevel level, LivingEntity attacker, LivingEntity killed, ItemStack tool)
    {
        if (!(attacker instanceof Player player))
        {
            return;
        }
        ListTag threads = prune(level, tool);
        // A kill of a foe that is not threaded returns before any write-back, so records that
        // prune dropped here stay stored until another handler saves.
        if (!contains(threads, killed.m_20148_()))
        {
            return; // only a threaded foe triggers the collapse
        }
        // The killed foe's records are removed before resolve runs, so it never takes its own
        // collapse damage.
        remove(threads, killed.m_20148_());

        // resolve skips records whose entity cannot be found or fails m_6084_, but those records
        // stay in the list until they expire.
        List<LivingEntity> others = resolve(level, threads);
        ShadowData.state(tool).m_128365_(THREADS, threads);
        if (others.isEmpty())
        {
            return;
        }

        // Take killed max health 40 with share 0.25, which gives a basis of 10, and attack damage
        // 2, which gives a cap of 7: every survivor takes 7.
        float basis = killed.m_21233_() * share(tool);
        float cap = attackDamage(player) * DAMAGE_CEILING_MULTIPLIER;
        float amount = Math.min(basis, cap);

        Vec3 pulse = killed.m_20191_().m_82399_();
        ShadowFx.threadBurst(level, pulse, 24, 0.5D);
        ShadowFx.sound(player, ModSounds.CLOTH_VOID_SLASH.get(), 0.9F, 1.3F);
        for (LivingEntity other : others)
        {
            ShadowFx.thread(level, pulse, other.m_20191_().m_82399_(), 6, COLOUR);
            // Each survivor takes the same amount, and the damage source is attributed to the
            // player.
            other.m_6469_(level.m_269111_().m_269075_(player), amount);
            ShadowFx.threadBurst(level, other.m_20191_().m_82399_(), 10, 0.3D);
        }
        player.m_5661_(Component.m_237110_("shadow.dradador.devourer.collapse",
                        others.size(), String.format("%.1f", amount))
                .m_130940_(ChatFormatting.DARK_RED), true);
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player owner, ItemStack tool, boolean equipped)
    {
        // Runs only on owner ticks where f_19797_ is a multiple of 10.
        if (equipped || owner.f_19797_ % 10 != 0)
        {
            return; // tethers are only drawn while the weapon is not equipped
        }
        // If pruning empties the list, the early return skips the write, so the expired records
        // remain stored.
        ListTag threads = prune(level, tool);
        if (threads.isEmpty())
        {
            return;
        }
        // Write back the pruned list so expired threads drop off.
        ShadowData.state(tool).m_128365_(THREADS, threads);
        // Tethers start 0.3 below the eye position.
        Vec3 from = owner.m_146892_().m_82520_(0.0D, -0.3D, 0.0D);
        for (LivingEntity other : resolve(level, threads))
        {
            ShadowFx.thread(level, from, other.m_20191_().m_82399_(), 1, COLOUR);
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines)
    {
        CompoundTag state = ShadowData.readState(stack);
        // The count can include expired records that have not yet been pruned.
        int live = state.m_128437_(THREADS, 10).size();
        lines.add(Component.m_237110_("shadow.dradador.devourer.threads", live, maxThreads(stack))
                .m_130940_(live > 0 ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
        // The percentage is truncated, so a share of 0.7 shows as 70.
        lines.add(Component.m_237110_("shadow.dradador.devourer.share",
                        (int) (share(stack) * 100))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    // ---- thread list helpers ----

    /** Returns a copy of the thread list with expired threads dropped. */
    private static ListTag prune(ServerLevel level, ItemStack tool)
    {
        // The type id 10 asks for a list of compound tags.
        ListTag threads = ShadowData.state(tool).m_128437_(THREADS, 10).m_6426_();
        long now = level.m_46467_();
        // Walking backwards means removals never shift indexes that are still to be visited.
        for (int i = threads.size() - 1; i >= 0; i--)
        {
            if (threads.m_128728_(i).m_128454_(UNTIL) <= now)
            {
                threads.remove(i);
            }
        }
        return threads;
    }

    private static boolean contains(ListTag threads, UUID id)
    {
        for (int i = 0; i < threads.size(); i++)
        {
            if (id.equals(threads.m_128728_(i).m_128342_(ID)))
            {
                return true;
            }
        }
        return false;
    }

    private static void remove(ListTag threads, UUID id)
    {
        // Every matching record is removed, not only the first.
        for (int i = threads.size() - 1; i >= 0; i--)
        {
            if (id.equals(threads.m_128728_(i).m_128342_(ID)))
            {
                threads.remove(i);
            }
        }
    }

    private static void refresh(ListTag threads, UUID id, ServerLevel level, ItemStack tool)
    {
        // Only the first matching record gets the new expiry.
        for (int i = 0; i < threads.size(); i++)
        {
            CompoundTag thread = threads.m_128728_(i);
            if (id.equals(thread.m_128342_(ID)))
            {
                thread.m_128356_(UNTIL, level.m_46467_() + threadLife(tool));
                return;
            }
        }
    }

    /**
     * Returned entities keep the order of the list.
     */
    private static List<LivingEntity> resolve(ServerLevel level, ListTag threads)
    {
        List<LivingEntity> out = new ArrayList<>();
        for (int i = 0; i < threads.size(); i++)
        {
            Entity entity = level.m_8791_(threads.m_128728_(i).m_128342_(ID));
            if (entity instanceof LivingEntity living && living.m_6084_())
            {
                out.add(living);
            }
        }
        return out;
    }
}
