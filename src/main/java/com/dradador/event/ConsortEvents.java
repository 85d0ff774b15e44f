package com.dradador.event;

import com.dradador.content.consort.Chord;
import com.dradador.content.consort.ConsortFx;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The chord's rule, as an event: a blow on a tuned member passes a share
 * of its damage to the others in the same chord.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class ConsortEvents {

    /**
     * Set while the shared hits are being dealt, so those hits don't spread
     * again.
     */
    private static boolean spreading;

    private ConsortEvents() {
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Shared hits fire LivingHurtEvent again; this flag and the zero check stop them spreading
        // without end.
        if (spreading || event.getAmount() <= 0.0F) return;
        LivingEntity struck = event.getEntity();
        if (!(struck.m_9236_() instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        if (!Chord.isTuned(struck, now)) return;
        UUID chord = Chord.chordOf(struck);
        if (chord == null) return;
        List<LivingEntity> others = Chord.others(level, struck, chord, now);
        if (others.isEmpty()) return;

        // Each other member takes 60% of the blow.
        float share = event.getAmount() * Chord.SHARE;
        spreading = true;
        try {
            for (LivingEntity voice : others) {
                // Effect before the blow: the hit below may kill the
                // receiver. Both ends are anchored at half height.
                ConsortFx.chord(level,
                        struck.m_20182_().m_82520_(0, struck.m_20206_() * 0.5, 0),
                        voice.m_20182_().m_82520_(0, voice.m_20206_() * 0.5, 0));
                // Generic damage with no attacker, so these hits credit no one for kills.
                voice.m_6469_(level.m_269111_().m_269425_(), share);
            }
        } finally {
            // Reset in finally, so an exception in a hit cannot leave spreading stuck and silence
            // all later chords.
            spreading = false;
        }
        // The struck entity's own damage is left untouched.
    }
}
