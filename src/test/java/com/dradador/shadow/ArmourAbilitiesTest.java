/*
 * Checks each shadow ability on one Rimefast piece wrapped at grade 1. wearing() gives every case
 * a fresh floor and player, so health, effects and cooldowns from one block do not carry into the
 * next. The shared field f holds that floor for the mob() and near() calls that follow. The first
 * test shows each ability acting; the second shows it holding back when it is on recharge, when
 * the wearer stands upright, or when the harm is of a new kind.
 */
package com.dradador.shadow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** The shadow abilities of wrapped armour, their tooltips and cooldowns. */
class ArmourAbilitiesTest extends ShadowJobTest {

    /**
     * This is the floor of the latest wearing() call and is replaced on each call, so mobs must be
     * spawned after the wearing() they belong to.
     */
    private BlockPos f;

    /** A player on a fresh floor, looking +z, wearing one Rimefast piece wrapped at grade 1. */
    private ServerPlayer wearing(EquipmentSlot slot, ShadowAbility ability) {
        f = area();
        ServerPlayer p = HOST.player(f.m_7918_(4, 1, 4));
        // Any slot not named, hands included, falls to the boots.
        p.m_8061_(slot, wrapped((switch (slot) {
            case HEAD -> ModItems.RIMEFAST_HELMET;
            case CHEST -> ModItems.RIMEFAST_CHESTPLATE;
            case LEGS -> ModItems.RIMEFAST_LEGGINGS;
            default -> ModItems.RIMEFAST_BOOTS;
        }).get(), ability, 1));
        tick(1);
        return p;
    }

    private String tooltip(ServerPlayer p, EquipmentSlot slot) {
        StringBuilder out = new StringBuilder();
        // Each line's text is joined with '|'. The checks search it for translation keys, not for
        // translated words.
        for (Component line : p.m_6844_(slot).m_41651_(p, TooltipFlag.f_256752_)) out.append(line.getString()).append('|');
        return out.toString();
    }

    @Test
    void armourAbilitiesAnswerForTheWearer() {
        ServerPlayer p = wearing(EquipmentSlot.HEAD, ShadowAbilities.THREADSIGHT);
        Mob m = mob(EntityType.f_20520_, f, 4, 6);
        HOST.attack(p, m);
        assertEquals(100, m.m_21124_(MobEffects.f_19619_).m_19557_(), "threadsight lights what the wearer strikes");

        p = wearing(EquipmentSlot.HEAD, ShadowAbilities.SILENT_HOOD);
        m = mob(EntityType.f_20551_, f, 4, 8);
        p.m_20260_(true);
        m.m_6710_(p);
        assertNull(m.m_5448_(), "silent_hood: a crouching wearer is not picked as a target");

        p = wearing(EquipmentSlot.CHEST, ShadowAbilities.PATCHWORK_HIDE);
        for (int i = 0; i < 2; i++) {
            // f_19802_ is cleared so the second blow lands whole. The first 4 is taken in full,
            // the repeat at 75%, so 20 − 4 − 3 = 13.
            p.f_19802_ = 0;
            p.m_6469_(level.m_269111_().m_269425_(), 4.0F);
        }
        assertEquals(13.0F, p.m_21223_(), 0.01, "patchwork_hide takes 25% off a repeated kind of harm");

        p = wearing(EquipmentSlot.CHEST, ShadowAbilities.CINCH);
        m = mob(EntityType.f_20520_, f, 4, 8);
        // Health 10 is half of 20. The sheep stands at z=8 and the wearer at z=4, so a pull toward
        // her shows as a negative z speed.
        p.m_21153_(10.0F);
        tick(10);
        assertEquals(-0.12, m.m_20184_().f_82481_, 0.01, "cinch draws foes in at half health");
        p.m_6469_(level.m_269111_().m_269333_(m), 1.0F);
        assertEquals(0.0, p.m_20184_().f_82481_, 1.0E-6, "and the foe's blow does not push her away");

        p = wearing(EquipmentSlot.CHEST, ShadowAbilities.LAST_STITCH);
        assertFalse(tooltip(p, EquipmentSlot.CHEST).contains("shadow.dradador.tooltip.cooldown"));
        // The 50-damage blow would kill, so last_stitch must leave 1 health, add the effect
        // checked next, and start a 12000-tick cooldown, which the tooltip then shows.
        p.m_6469_(level.m_269111_().m_269425_(), 50.0F);
        assertEquals(1.0F, p.m_21223_(), "last_stitch leaves the wearer at 1 health");
        assertNotNull(p.m_21124_(MobEffects.f_19606_));
        assertEquals(12000, ShadowData.cooldownLeft(p.m_6844_(EquipmentSlot.CHEST), level));
        String tip = tooltip(p, EquipmentSlot.CHEST);
        assertTrue(tip.contains("shadow.dradador.tooltip.header") && tip.contains("shadow.dradador.ability.last_stitch")
                && tip.contains("shadow.dradador.last_stitch.recharge"), "the tooltip names the ability: " + tip);
        assertTrue(tip.contains("shadow.dradador.tooltip.cooldown"), "and its cooldown");

        p = wearing(EquipmentSlot.LEGS, ShadowAbilities.THREAD_CUSHION);
        m = mob(EntityType.f_20520_, f, 4, 6);
        // The wearer keeps all 20 health; the sheep 2 blocks away loses 3 of its 40, half the 6.
        p.m_6469_(level.m_269111_().m_268989_(), 6.0F);
        assertEquals(20.0F, p.m_21223_(), "thread_cushion takes the whole fall");
        assertEquals(37.0F, m.m_21223_(), 0.01, "and throws half of it out");

        p = wearing(EquipmentSlot.LEGS, ShadowAbilities.RUNNING_SEAM);
        // Sprinting for 50 ticks comes before the jump, because the lunge is tested on a charged
        // jump.
        p.m_6858_(true);
        tick(50);
        p.m_6862_(true);
        tick(1);
        assertTrue(p.m_20184_().f_82481_ > 0.4, "running_seam lunges on a charged jump");

        p = wearing(EquipmentSlot.LEGS, ShadowAbilities.TENSION);
        p.m_20260_(true);
        tick(40);
        p.m_20260_(false);
        tick(1);
        assertEquals(0.9, p.m_20184_().f_82481_, 0.01, "tension launches on standing up");

        p = wearing(EquipmentSlot.FEET, ShadowAbilities.LAST_STEP);
        // She is lifted 8 blocks and given a 0.5 downward speed, so the next tick finds her
        // falling in mid-air.
        p.m_6034_(p.m_20185_(), p.m_20186_() + 8, p.m_20189_());
        p.m_20334_(0.3, -0.5, 0.0);
        tick(1);
        assertEquals(0.08, p.m_20184_().f_82480_, 1e-6, "last_step plants a step in the air");

        p = wearing(EquipmentSlot.FEET, ShadowAbilities.PINNING);
        m = mob(EntityType.f_20520_, f, 6, 4);
        // A 6-block drop with 30 ticks to land; the sheep 2 blocks away must get amplifier 6.
        p.m_6034_(p.m_20185_(), p.m_20186_() + 6, p.m_20189_());
        tick(30);
        assertEquals(6, m.m_21124_(MobEffects.f_19597_).m_19564_(), "pinning stomps the near down on landing");

        p = wearing(EquipmentSlot.FEET, ShadowAbilities.WEB_TREAD);
        // The mob targets the wearer before she sprints, so she is a pursued runner for the 30
        // ticks.
        m = mob(EntityType.f_20551_, f, 4, 12);
        m.m_6710_(p);
        p.m_6858_(true);
        tick(30);
        assertEquals(1, near(ThreadPatch.class, f).size(),
                "web_tread leaves a snare behind a pursued runner");
    }

    @Test
    void spentOrUnmetAbilitiesLeaveTheWearerAlone() {
        ServerPlayer p = wearing(EquipmentSlot.CHEST, ShadowAbilities.LAST_STITCH);
        p.m_6469_(level.m_269111_().m_269425_(), 50.0F);
        // The first blow spends last_stitch. Clearing effects removes what it granted, and
        // restoring health and f_19802_ makes the second 50 land whole, so only the recharge can
        // decide.
        p.m_21219_();
        p.m_21153_(20.0F);
        p.f_19802_ = 0;
        p.m_6469_(level.m_269111_().m_269425_(), 50.0F);
        assertTrue(p.m_21224_(), "last_stitch on its recharge saves no one");

        // No crouch this time, so the target set by the mob must stick.
        p = wearing(EquipmentSlot.HEAD, ShadowAbilities.SILENT_HOOD);
        Mob m = mob(EntityType.f_20551_, f, 4, 8);
        m.m_6710_(p);
        assertEquals(p, m.m_5448_(), "silent_hood hides only a crouching wearer");

        p = wearing(EquipmentSlot.CHEST, ShadowAbilities.PATCHWORK_HIDE);
        // A generic blow then a fall of equal size: the second is a new kind, so both count in
        // full, 20 − 4 − 4 = 12.
        p.m_6469_(level.m_269111_().m_269425_(), 4.0F);
        p.f_19802_ = 0;
        p.m_6469_(level.m_269111_().m_268989_(), 4.0F);
        assertEquals(12.0F, p.m_21223_(), 0.01, "patchwork_hide takes a new kind of harm whole");
    }
}
