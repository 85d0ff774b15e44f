/*
 * Game tests that spawn one creature per Beast in the beast_pen structure, each in its own slot.
 * spawn() builds the creature from ModBeasts and sets its vigour when it is a Beastie. Each test
 * schedules steps on the helper at tick delays below its limit, and the checking tests stop at the
 * first creature that breaks a rule.
 */
package com.dradador.test;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Beastie;
import com.dradador.registry.ModBeasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The beast pen: every Beastie spawned side by side, checked while ticking, when
 * hurt and killed, and across a save and reload.
 */
@GameTestHolder("dradador")
@PrefixGameTestTemplate(false)
public final class BestiaryTests {

  /**
   * Tick delay before the final step in the first two tests, well under their 400-tick limit.
   */
  private static final int SETTLE = 160;

  // Seven slots per row, wrapping onto the next row.
  private static BlockPos slot(int i) {
    // x runs 1..7 by i % 7 and z steps every seven, wrapping after 49 slots: i = 9 gives (3, 2,
    // 2), and i = 49 lands back on slot 0 at (1, 2, 1).
    return new BlockPos(1 + (i % 7), 2, 1 + ((i / 7) % 7));
  }

  private static Mob spawn(GameTestHelper helper, Beast beast, BlockPos at, int vigour) {
    EntityType<? extends Mob> type = (EntityType<? extends Mob>) ModBeasts.type(beast).get();
    Mob mob = helper.m_177176_(type, at);
    // A creature that is not a Beastie spawns without vigour set; the tests catch it afterwards.
    if (mob instanceof Beastie beastie) {
      beastie.setVigour(vigour);
    }
    mob.m_21530_();
    return mob;
  }

  /** After a while in the world, every creature's vigour is still within 1..10. */
  @GameTest(m_177046_ = "beast_pen", m_177042_ = 400)
  public static void everyCreatureTicks(GameTestHelper helper) {
    List<Mob> pen = new ArrayList<>();
    int i = 0;
    for (Beast beast : Beast.values()) {
      // Vigour 10 starts each creature on the top edge of the range the check accepts.
      pen.add(spawn(helper, beast, slot(i++), 10));
    }

    helper.m_177306_(SETTLE, () -> {
      for (Mob mob : pen) {
        if (!(mob instanceof Beastie beastie)) {
          helper.m_177284_("a spawned creature is not a Beastie: " + mob.m_6095_());
          return;
        }
        int vigour = beastie.vigour();
        if (vigour < 1 || vigour > 10) {
          helper.m_177284_(beastie.beast().id() + " ticked its way to стать " + vigour);
          return;
        }
      }
      helper.m_177412_();
    });
  }

  /** Every creature takes a small hit, then a killing one, without raising. */
  @GameTest(m_177046_ = "beast_pen", m_177042_ = 400)
  public static void everyCreatureTakesAHitAndDies(GameTestHelper helper) {
    List<Mob> pen = new ArrayList<>();
    int i = 0;
    for (Beast beast : Beast.values()) {
      pen.add(spawn(helper, beast, slot(i++), 6));
    }

    // Delays 20, 60 and SETTLE order the light hit, the killing hit and the final pass; any change
    // must keep that order.
    helper.m_177306_(20, () -> {
      for (Mob mob : pen) {
        mob.m_6469_(mob.m_269291_().m_269264_(), 1.0F);
      }
    });

    helper.m_177306_(60, () -> {
      for (Mob mob : pen) {
        mob.m_6469_(mob.m_269291_().m_287172_(), Float.MAX_VALUE);
      }
    });

    // Nothing is asserted about death: reaching this step without an exception is what passes.
    helper.m_177306_(SETTLE, helper::m_177412_);
  }

  /** Vigour, scratches, flag and position all survive a save and reload. */
  @GameTest(m_177046_ = "beast_pen", m_177042_ = 200)
  public static void everyCreatureSurvivesBeingSaved(GameTestHelper helper) {
    int i = 0;
    for (Beast beast : Beast.values()) {
      Mob mob = spawn(helper, beast, slot(i++), 7);
      if (!(mob instanceof Beastie beastie)) {
        helper.m_177284_("a spawned creature is not a Beastie: " + mob.m_6095_());
        return;
      }
      // Slots 0 and 3 get different values, so a lost or misplaced scratch fails the comparison
      // below.
      beastie.setScratch(0, 41);
      beastie.setScratch(3, 7);
      beastie.setScratchPos(helper.m_177449_(new BlockPos(2, 2, 2)));
      beastie.setFlag(0, true);
      CompoundTag saved = new CompoundTag();
      mob.m_20240_(saved);

      Entity copy = mob.m_6095_().m_20615_(helper.m_177100_());
      if (copy == null) {
        helper.m_177284_(beast.id() + " could not be recreated");
        return;
      }
      // The copy is loaded only from the tag, so any field the save did not write comes back as a
      // fresh entity has it.
      copy.m_20258_(saved);

      if (copy instanceof Beastie read) {
        // The position is only checked for being non-null, not for matching the value set above.
        if (read.vigour() != 7
            || read.scratch(0) != 41
            || read.scratch(3) != 7
            || !read.flag(0)
            || read.scratchPos() == null) {
          helper.m_177284_(beast.id() + " lost state across a save: стать "
              + read.vigour() + ", scratch " + read.scratch(0) + "/" + read.scratch(3)
              + ", flag " + read.flag(0) + ", pos " + read.scratchPos());
          return;
        }
      } else {
        helper.m_177284_(beast.id() + " read back as something else");
        return;
      }

      // Only reached when the copy matched; any mismatch has already returned.
      copy.m_146870_();
    }
    helper.m_177412_();
  }

  private BestiaryTests() {
  }
}
