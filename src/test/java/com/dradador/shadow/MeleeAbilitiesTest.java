/*
 * Checks each melee shadow ability on an iron sword wrapped at grade 1, with a fresh area for
 * every ability. The wielder stands at (1, 1, 1) facing +z with sheep a few blocks ahead, and each
 * damage assertion subtracts a share of the wielder's attack attribute from the 40 health the
 * sheep start with. The first test fires every ability by use or attack and reads health, effects,
 * motion and spawned entities. The second shows the snare and soft_strike cooldowns, weaver with
 * no one to tie, and a brace that softens only its first blow.
 */
package com.dradador.shadow;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.entity.VoidRift;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The shadow abilities of wrapped melee weapons. */
class MeleeAbilitiesTest extends ShadowJobTest {

    /** A player at (1, 1) of the floor, looking +z, holding an iron sword wrapped at grade 1. */
    private ServerPlayer wielder(BlockPos f, ShadowAbility ability) {
        ServerPlayer p = HOST.player(f.m_7918_(1, 1, 1));
        p.m_21008_(MAIN_HAND, wrapped(Items.IRON_SWORD, ability, 1));
        tick(1);
        return p;
    }

    private Sheep sheep(BlockPos f, int x, int z) {
        return mob(EntityType.f_20520_, f, x, z);
    }

    /**
     * Reads the attack attribute with the sword in hand. Each ability's damage is a share of it,
     * so soft_strike at 0.7 takes 4.2 off a sheep when the attribute is 6.
     */
    private float power(ServerPlayer p) {
        return (float) p.m_21133_(Attributes.f_22281_);
    }

    @Test
    void meleeAbilitiesActForTheWielder() {
        BlockPos f = area();
        ServerPlayer p = wielder(f, ShadowAbilities.SOFT_STRIKE);
        Sheep s = sheep(f, 1, 3);
        assertEquals(InteractionResult.SUCCESS, HOST.use(p, MAIN_HAND));
        assertEquals(40 - power(p) * 0.7F, s.m_21223_(), 0.01, "soft_strike cuts");
        assertEquals(2, s.m_21124_(MobEffects.f_19597_).m_19564_(), "and weighs down");
        assertTrue(s.m_20184_().f_82480_ < -0.3, "and presses down");

        f = area();
        p = wielder(f, ShadowAbilities.SAND_CUT);
        s = sheep(f, 1, 3);
        HOST.use(p, MAIN_HAND);
        assertEquals(40 - power(p) * 0.45F, s.m_21223_(), 0.01, "sand_cut cuts");
        // The sheep lies along +z from the wielder, so a z motion of 0.45 or more is the launch
        // along the facing.
        assertTrue(s.m_20184_().f_82481_ >= 0.45, "and launches along the facing");

        f = area();
        p = wielder(f, ShadowAbilities.FROST_TRAIL);
        s = sheep(f, 1, 3);
        HOST.use(p, MAIN_HAND);
        assertEquals(40 - power(p) * 0.35F, s.m_21223_(), 0.01, "frost_trail cuts");
        List<ThreadPatch> patches = near(ThreadPatch.class, f);
        // Three patches are laid at grade 1, and the kind of the first stands for all of them.
        assertEquals(3, patches.size(), "and lays three patches at grade 1");
        assertEquals(ThreadPatch.Kind.FROST, patches.get(0).getKind());

        f = area();
        p = wielder(f, ShadowAbilities.STONE_HEART);
        s = sheep(f, 1, 3);
        HOST.use(p, MAIN_HAND);
        // A 10-point blow from the sheep lands as 4 once 60% is taken off, leaving 20 - 4 = 16.
        p.m_6469_(level.m_269111_().m_269333_(s), 10.0F);
        assertEquals(16.0F, p.m_21223_(), 0.01, "stone_heart takes 60% off the first blow");
        assertTrue(s.m_20184_().f_82481_ > 0.5, "and throws the near back");

        f = area();
        p = wielder(f, ShadowAbilities.WEAVER);
        s = sheep(f, 1, 6);
        // The first use ties a thread to the sheep six blocks ahead, and the second reels it in,
        // which gives it negative z motion back toward the wielder.
        assertEquals(InteractionResult.SUCCESS, HOST.use(p, MAIN_HAND), "weaver ties a thread");
        HOST.use(p, MAIN_HAND);
        assertTrue(s.m_20184_().f_82481_ < -0.5, "and reels the foe in");

        f = area();
        p = wielder(f, ShadowAbilities.VOID_CUT);
        s = sheep(f, 1, 5);
        Sheep behind = sheep(f, 1, 10);
        // A two-high stone wall at z 8 stands between the sheep at z 5 and the one at z 10.
        level.m_7731_(f.m_7918_(1, 1, 8), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(f.m_7918_(1, 2, 8), Blocks.f_50069_.m_49966_(), 3);
        // The rift damage, 1.4 times the attribute, is read before the use.
        float rift = power(p) * 1.4F;
        HOST.use(p, MAIN_HAND);
        assertEquals(1, near(VoidRift.class, f).size(), "void_cut sends a rift");
        // Twelve ticks are enough for the rift to reach the wall and be gone.
        tick(12);
        assertEquals(40 - rift, s.m_21223_(), 0.01, "which cuts the body in its way once");
        assertEquals(p, s.m_21188_(), "for the wielder");
        // The wielder stays at 20, so the rift does not hurt him.
        assertEquals(20.0F, p.m_21223_());
        assertEquals(40.0F, behind.m_21223_(), "and stops at the wall");
        assertTrue(near(VoidRift.class, f).isEmpty());

        f = area();
        p = wielder(f, ShadowAbilities.SUN_PULSE);
        s = sheep(f, 1, 3);
        HOST.use(p, MAIN_HAND);
        assertEquals(40 - power(p) * 0.25F, s.m_21223_(), 0.01, "sun_pulse burns");
        assertNotNull(s.m_21124_(MobEffects.f_19610_), "and blinds the living");

        f = area();
        p = wielder(f, ShadowAbilities.THREAD_SNARE);
        s = sheep(f, 1, 3);
        HOST.attack(p, s);
        patches = near(ThreadPatch.class, f);
        assertEquals(1, patches.size(), "thread_snare leaves a snare");
        assertEquals(ThreadPatch.Kind.SNARE, patches.get(0).getKind());
        assertTrue(patches.get(0).m_20182_().m_82554_(s.m_20182_()) < 0.01, "at the victim's feet");

        f = area();
        p = wielder(f, ShadowAbilities.DEVOURER);
        s = sheep(f, 1, 3);
        Sheep other = sheep(f, 3, 3);
        // Striking each sheep once threads both before the killing blow.
        HOST.attack(p, s);
        HOST.attack(p, other);
        float before = other.m_21223_();
        // At 1 health the next hit kills s. f_19802_ is zeroed on both sheep, as in the other
        // back-to-back hits.
        s.m_21153_(1.0F);
        s.f_19802_ = 0;
        other.f_19802_ = 0;
        HOST.attack(p, s);
        assertTrue(s.m_21224_());
        // The collapse takes 40 * 0.25 = 10 from the other sheep.
        assertEquals(before - 40 * 0.25F, other.m_21223_(), 0.01, "devourer's kill collapses on the other threaded foe");
    }

    @Test
    void cooldownsAndSpentBracesHoldBack() {
        BlockPos f = area();
        ServerPlayer p = wielder(f, ShadowAbilities.THREAD_SNARE);
        Sheep s = sheep(f, 1, 3);
        HOST.attack(p, s);
        s.f_19802_ = 0;
        HOST.attack(p, s);
        // Only the first attack's snare exists, because the second attack fell within the
        // cooldown.
        assertEquals(1, near(ThreadPatch.class, f).size(), "a snare on cooldown lays nothing");

        f = area();
        p = wielder(f, ShadowAbilities.SOFT_STRIKE);
        HOST.use(p, MAIN_HAND);
        ServerPlayer other = HOST.player(f.m_7918_(8, 1, 1));
        // The same stack is handed to a second player, so the cooldown must travel with the item
        // rather than the player.
        other.m_21008_(MAIN_HAND, p.m_21205_());
        s = sheep(f, 8, 3);
        assertEquals(InteractionResult.PASS, HOST.use(other, MAIN_HAND), "the cooldown goes with the stack");
        assertEquals(40.0F, s.m_21223_());

        f = area();
        p = wielder(f, ShadowAbilities.WEAVER);
        assertEquals(InteractionResult.PASS, HOST.use(p, MAIN_HAND), "weaver finds no one to tie");

        p = wielder(area(), ShadowAbilities.STONE_HEART);
        HOST.use(p, MAIN_HAND);
        p.m_6469_(level.m_269111_().m_269425_(), 5.0F);
        p.f_19802_ = 0;
        p.m_6469_(level.m_269111_().m_269425_(), 5.0F);
        // Two 5-point blows: the first is softened by 60% to 2 and the second lands in full,
        // leaving 20 - 2 - 5 = 13.
        assertEquals(13.0F, p.m_21223_(), 0.01, "only the first blow in the brace is softened");
    }
}
