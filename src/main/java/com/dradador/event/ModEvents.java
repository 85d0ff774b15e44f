/*
 * Fills two Forge mod-bus registration events for the mod's living types: the attribute pass pairs
 * each type with the attribute set its class builds, and the placement pass tells natural spawning
 * which surface rule, heightmap and spawn check apply. Named entities are listed one by one, while
 * the bestiary is walked over every Beast value, where calm() picks whether the critter or the
 * fiend type of that beast is the one handled. Both passes must pick the same type for a beast, so
 * the calm() branches in the two loops have to stay in step.
 */
package com.dradador.event;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Critter;
import com.dradador.content.bestiary.Fiend;
import com.dradador.content.entity.Fathom;
import com.dradador.content.entity.ForgottenRobot;
import com.dradador.content.entity.Hedgehog;
import com.dradador.content.entity.Increment;
import com.dradador.content.entity.Keened;
import com.dradador.content.entity.Noonmark;
import com.dradador.content.entity.Overtone;
import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.Prill;
import com.dradador.content.entity.Quench;
import com.dradador.content.entity.RatKing;
import com.dradador.content.entity.Seamer;
import com.dradador.content.entity.Shortfall;
import com.dradador.content.entity.SparkScout;
import com.dradador.content.entity.Stonegnaw;
import com.dradador.content.entity.Sunspot;
import com.dradador.content.entity.Tallymark;
import com.dradador.content.entity.Trental;
import com.dradador.content.vatarls.Vatarls;
import com.dradador.registry.ModBeasts;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModVatarls;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers attributes and spawn placements for the mod's entities, the bestiary and Vatarls on the
 * mod bus: {@code registerAttributes} maps each type to its attribute factory, and the spawn-placement
 * handler registers where each can appear.
 *
 * <p>Each entity keeps its own placement method in its own class; this is only the dispatcher.
 */
@Mod.EventBusSubscriber(modid = "dradador", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEvents {

    /**
     * No instances are made; the bus calls the static handlers directly through the class
     * annotation.
     */
    private ModEvents() {}

    /**
     * A type given no entry here gets no attribute set from this mod; the Vatarls type is read
     * from its own registry holder rather than from ModEntities.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.FORGOTTEN_ROBOT.get(), ForgottenRobot.createAttributes().m_22265_());
        event.put(ModEntities.SPARK_SCOUT.get(), SparkScout.createAttributes().m_22265_());
        event.put(ModEntities.STONEGNAW.get(), Stonegnaw.createAttributes().m_22265_());
        event.put(ModEntities.SEAMER.get(), Seamer.createAttributes().m_22265_());
        event.put(ModEntities.NOONMARK.get(), Noonmark.createAttributes().m_22265_());
        event.put(ModEntities.SUNSPOT.get(), Sunspot.createAttributes().m_22265_());
        event.put(ModEntities.FATHOM.get(), Fathom.createAttributes().m_22265_());
        event.put(ModEntities.SHORTFALL.get(), Shortfall.createAttributes().m_22265_());
        event.put(ModEntities.TALLYMARK.get(), Tallymark.createAttributes().m_22265_());
        event.put(ModEntities.RAT_KING.get(), RatKing.createAttributes().m_22265_());
        event.put(ModEntities.QUENCH.get(), Quench.createAttributes().m_22265_());
        event.put(ModEntities.PLAGUE_RAT.get(), PlagueRat.createAttributes().m_22265_());
        event.put(ModEntities.INCREMENT.get(), Increment.createAttributes().m_22265_());
        event.put(ModEntities.PRILL.get(), Prill.createAttributes().m_22265_());
        event.put(ModEntities.TRENTAL.get(), Trental.createAttributes().m_22265_());
        event.put(ModEntities.KEENED.get(), Keened.createAttributes().m_22265_());
        event.put(ModEntities.OVERTONE.get(), Overtone.createAttributes().m_22265_());
        event.put(ModEntities.HEDGEHOG.get(), Hedgehog.createAttributes().m_22265_());
        event.put(ModVatarls.VATARLS.get(), Vatarls.createAttributes().m_22265_());

        // Calm beasts register as critters, the rest as fiends.
        for (Beast beast : Beast.values()) {
            if (beast.calm()) {
                // Critter and Fiend build their attributes from the beast passed in, so one class
                // serves every beast of its kind, and each beast gets exactly one of its two types
                // filled here.
                event.put(ModBeasts.critterType(beast).get(), Critter.createAttributes(beast).m_22265_());
            } else {
                event.put(ModBeasts.fiendType(beast).get(), Fiend.createAttributes(beast).m_22265_());
            }
        }
    }

    /**
     * Every register call here uses REPLACE, so the rule given overrides any placement already set
     * for that type by another listener. Only six of the named entities get a placement in this
     * block; the others given attributes above get none from this handler.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(ModEntities.FORGOTTEN_ROBOT.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ForgottenRobot::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.SPARK_SCOUT.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                SparkScout::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // Stonegnaw is the one named entity checked by Animal's static spawn check instead of a
        // method on its own class.
        event.register(ModEntities.STONEGNAW.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.PLAGUE_RAT.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                PlagueRat::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.HEDGEHOG.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Hedgehog::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.SEAMER.get(),
                SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Seamer::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);

        // Every beast gets a placement, with where chosen by how it moves: a walker needs ground,
        // a swimmer needs water, and a flier has no surface rule.
        for (Beast beast : Beast.values()) {
            // The switch expression has no default, so a new movement kind must be given a
            // placement type here before this compiles.
            SpawnPlacements.Type where = switch (beast.move()) {
                case WALK -> SpawnPlacements.Type.ON_GROUND;
                case SWIM -> SpawnPlacements.Type.IN_WATER;
                case FLY -> SpawnPlacements.Type.NO_RESTRICTIONS;
            };
            // This branch matches the one in registerAttributes, so the type given a placement is
            // the same one given attributes; for example, a calm walking beast ends up with its
            // critter type placed on ground and checked by Critter's rule.
            if (beast.calm()) {
                event.register(ModBeasts.critterType(beast).get(), where,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        Critter::checkSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
            } else {
                // Every hostile beast shares Monster's static spawn check rather than a rule of
                // its own, whatever its movement kind.
                event.register(ModBeasts.fiendType(beast).get(), where,
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        Monster::m_219013_, SpawnPlacementRegisterEvent.Operation.REPLACE);
            }
        }
    }
}
