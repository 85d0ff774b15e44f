/*
 * Registers the mod's client-side visuals on the mod event bus, client dist only: entity and block
 * entity renderers, the forgotten robot model layer, block and item colour handlers, particle
 * providers, item decorations, optional armor layers, menu screens, item model properties and
 * block render layers. Forge calls each handler when its registration event fires.
 * FORGOTTEN_ROBOT_LAYER is the one piece of state shared across handlers. Registry objects are
 * read with .get() throughout, so the mod's registries must already be filled. clientSetup routes
 * screen, property and render-layer work through enqueueWork, and the armor layer step does
 * nothing unless OptiFine.present() is true.
 */
package com.dradador.client;

import com.dradador.client.model.ForgottenRobotModel;
import com.dradador.client.particle.DriftParticle;
import com.dradador.client.particle.SlashParticle;
import com.dradador.client.renderer.BeastRenderer;
import com.dradador.client.renderer.BoltRenderer;
import com.dradador.client.renderer.DryingRackRenderer;
import com.dradador.client.renderer.FathomRenderer;
import com.dradador.client.renderer.ForgottenRobotRenderer;
import com.dradador.client.renderer.HedgehogRenderer;
import com.dradador.client.renderer.IncrementRenderer;
import com.dradador.client.renderer.KeenedRenderer;
import com.dradador.client.renderer.NoonmarkRenderer;
import com.dradador.client.renderer.OptiFineArmorLayer;
import com.dradador.client.renderer.OvertoneRenderer;
import com.dradador.client.renderer.PedestalRenderer;
import com.dradador.client.renderer.PressRenderer;
import com.dradador.client.renderer.PrillRenderer;
import com.dradador.client.renderer.QuenchRenderer;
import com.dradador.client.renderer.RingBladeRenderer;
import com.dradador.client.renderer.SeamerRenderer;
import com.dradador.client.renderer.ShortfallRenderer;
import com.dradador.client.renderer.SparkScoutRenderer;
import com.dradador.client.renderer.StonegnawRenderer;
import com.dradador.client.renderer.SunspotRenderer;
import com.dradador.client.renderer.TallyChainRenderer;
import com.dradador.client.renderer.TallymarkRenderer;
import com.dradador.client.renderer.ThrownSpearRenderer;
import com.dradador.client.renderer.TrentalRenderer;
import com.dradador.client.renderer.VatarlsRenderer;
import com.dradador.compat.OptiFine;
import com.dradador.content.bestiary.Beast;
import com.dradador.registry.ModBeasts;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModBor;
import com.dradador.registry.ModBowcraft;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModHarvest;
import com.dradador.registry.ModMenus;
import com.dradador.registry.ModParticles;
import com.dradador.registry.ModSpoils;
import com.dradador.registry.ModVatarls;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-only wiring: renderers, model layers, colours, particles, screens and render layers. */
@Mod.EventBusSubscriber(modid = "dradador", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Key pairing the dradador:forgotten_robot model location with the layer name main. It is
     * public so code outside this class can name the same layer that registerLayerDefinitions
     * binds to ForgottenRobotModel.createBodyLayer.
     */
    public static final ModelLayerLocation FORGOTTEN_ROBOT_LAYER = new ModelLayerLocation(
            new ResourceLocation("dradador", "forgotten_robot"), "main");

    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private ClientSetup() {}

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // createBodyLayer is passed as a method reference, so the body layer definition is built
        // when Forge asks for it, not at this call.
        event.registerLayerDefinition(FORGOTTEN_ROBOT_LAYER, ForgottenRobotModel::createBodyLayer);
    }

    /**
     * Every .get() here needs its entity or block entity type to be registered already by the time
     * this event fires.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calm beasts are registered as critters, the rest as fiends; both draw with BeastRenderer.
        for (Beast beast : Beast.values()) {
            // Each Beast value gets exactly one renderer, on whichever of its two entity types
            // calm() selects. The lambda captures beast, so every BeastRenderer instance is built
            // for its own beast.
            if (beast.calm()) {
                event.registerEntityRenderer(ModBeasts.critterType(beast).get(),
                        context -> new BeastRenderer<>(context, beast));
            } else {
                event.registerEntityRenderer(ModBeasts.fiendType(beast).get(),
                        context -> new BeastRenderer<>(context, beast));
            }
        }
        event.registerEntityRenderer(ModSpoils.THROWN_SPEAR.get(), ThrownSpearRenderer::new);
        event.registerEntityRenderer(ModBowcraft.BOLT.get(), BoltRenderer::new);
        event.registerEntityRenderer(ModEntities.FORGOTTEN_ROBOT.get(), ForgottenRobotRenderer::new);
        event.registerEntityRenderer(ModEntities.SPARK_SCOUT.get(), SparkScoutRenderer::new);
        event.registerEntityRenderer(ModEntities.STONEGNAW.get(), StonegnawRenderer::new);
        event.registerEntityRenderer(ModEntities.HEDGEHOG.get(), HedgehogRenderer::new);
        // The puck and the cone render as their thrown item.
        event.registerEntityRenderer(ModVatarls.VATARLS.get(), VatarlsRenderer::new);
        // The diamond operator inside a lambda lets ThrownItemRenderer's generic type be inferred
        // from the entity type being registered.
        event.registerEntityRenderer(ModVatarls.PUCK.get(),
                context -> new net.minecraft.client.renderer.entity.ThrownItemRenderer<>(context));
        event.registerEntityRenderer(ModBor.BOR_CONE_ENTITY.get(),
                context -> new net.minecraft.client.renderer.entity.ThrownItemRenderer<>(context));
        event.registerEntityRenderer(ModEntities.SEAMER.get(), SeamerRenderer::new);
        event.registerEntityRenderer(ModEntities.NOONMARK.get(), NoonmarkRenderer::new);
        event.registerEntityRenderer(ModEntities.SUNSPOT.get(), SunspotRenderer::new);
        event.registerEntityRenderer(ModEntities.FATHOM.get(), FathomRenderer::new);
        event.registerEntityRenderer(ModEntities.RING_BLADE.get(), RingBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.SHORTFALL.get(), ShortfallRenderer::new);
        event.registerEntityRenderer(ModEntities.TALLYMARK.get(), TallymarkRenderer::new);
        event.registerEntityRenderer(ModEntities.TALLY_CHAIN.get(), TallyChainRenderer::new);
        event.registerEntityRenderer(ModEntities.KEENED.get(), KeenedRenderer::new);
        event.registerEntityRenderer(ModEntities.RAT_KING.get(), com.dradador.client.renderer.RatKingRenderer::new);
        event.registerEntityRenderer(ModEntities.PLAGUE_RAT.get(), com.dradador.client.renderer.PlagueRatRenderer::new);
        // Entities with no visible model of their own.
        event.registerEntityRenderer(ModEntities.THREAD_PATCH.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.VOID_RIFT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.RAT_BAIT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.QUENCH.get(), QuenchRenderer::new);
        event.registerEntityRenderer(ModEntities.INCREMENT.get(), IncrementRenderer::new);
        event.registerEntityRenderer(ModEntities.PRILL.get(), PrillRenderer::new);
        event.registerEntityRenderer(ModEntities.TRENTAL.get(), TrentalRenderer::new);
        event.registerEntityRenderer(ModEntities.OVERTONE.get(), OvertoneRenderer::new);
        // LITHARGE, SPATTER, CUT, THROWN_CUT and DOORWAY also draw nothing; QUENCH through
        // OVERTONE, listed between them, have real renderers.
        event.registerEntityRenderer(ModEntities.LITHARGE.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SPATTER.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.CUT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_CUT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.DOORWAY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_MARK.get(), com.dradador.client.renderer.SunMarkRenderer::new);
        // Block entity renderers.
        event.registerBlockEntityRenderer(ModBlockEntities.PRESS.get(), context -> new PressRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.DRYING_RACK.get(), DryingRackRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PEDESTAL.get(), PedestalRenderer::new);
    }

    /** The stock pot is tinted with its broth colour. */
    @SubscribeEvent
    public static void registerBlockColours(net.minecraftforge.client.event.RegisterColorHandlersEvent.Block event) {
        // Tint for the stockpot block. tintIndex is never read, so every tinted face of the block
        // gets the same colour.
        event.register((state, level, pos, tintIndex) -> {
            // Without a level or a position there is no block entity to ask, so the default broth
            // colour 0x9A8A6A is returned.
            if (level == null || pos == null) {
                return 0x9A8A6A;
            }
            net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.m_7702_(pos);
            // Any block entity other than a StockpotBlockEntity, or none at all, also falls back
            // to 0x9A8A6A; pot is bound only when the instanceof test passes.
            return blockEntity instanceof com.dradador.content.block.entity.StockpotBlockEntity pot
                    ? pot.brothColour()
                    : 0x9A8A6A;
        }, com.dradador.registry.ModHarvest.STOCKPOT.get());
    }

    /** Juice and dried food tint every layer but 0 with the colour of their source; layer 0
     *  stays untinted. */
    @SubscribeEvent
    public static void registerItemColours(net.minecraftforge.client.event.RegisterColorHandlersEvent.Item event) {
        // -1 is the colour that leaves a layer's texture unchanged. Every higher layer gets
        // Kitchen.tintOf applied to the stack that JuiceItem.source extracts.
        event.register((stack, layer) -> layer == 0 ? -1
                        : com.dradador.content.harvest.Kitchen.tintOf(
                                com.dradador.content.harvest.JuiceItem.source(stack)),
                com.dradador.registry.ModHarvest.JUICE.get());
        // Same scheme as juice, with the source read through DriedItem.source.
        event.register((stack, layer) -> layer == 0 ? -1
                        : com.dradador.content.harvest.Kitchen.tintOf(
                                com.dradador.content.harvest.DriedItem.source(stack)),
                com.dradador.registry.ModHarvest.DRIED_FOOD.get());
        // Stew takes the average tint of its ingredients.
        event.register((stack, layer) -> {
            // Layer 0 stays untinted here too.
            if (layer == 0) {
                return -1;
            }
            java.util.List<net.minecraft.world.item.ItemStack> parts =
                    com.dradador.content.harvest.StewItem.sources(stack);
            // An empty ingredient list would divide by zero below, so the default 0x9A8A6A is
            // returned instead.
            if (parts.isEmpty()) {
                return 0x9A8A6A;
            }
            // Channels are summed separately so each can be averaged on its own.
            int r = 0;
            int g = 0;
            int b = 0;
            for (net.minecraft.world.item.ItemStack part : parts) {
                int tint = com.dradador.content.harvest.Kitchen.tintOf(part);
                // Masking with 0xFF keeps one 8-bit channel and drops any alpha byte. With int
                // sums of at most 255 per part, overflow would need over eight million parts.
                r += (tint >> 16) & 0xFF;
                g += (tint >> 8) & 0xFF;
                b += tint & 0xFF;
            }
            int n = parts.size();
            // Integer division truncates each mean. For example, red 0xFF0000 and blue 0x0000FF
            // give r = 255, g = 0, b = 255 and n = 2, so the channels become 127, 0 and 127 and
            // the result is 0x7F007F. The returned value never has an alpha byte set.
            return ((r / n) << 16) | ((g / n) << 8) | (b / n);
        }, com.dradador.registry.ModHarvest.STEW.get());
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each particle type is paired with a provider constructor that Forge calls with that
        // type's loaded sprite set. DriftParticle supplies three separate providers, for thread,
        // mote and rime dust.
        event.registerSpriteSet(ModParticles.SHADOW_SLASH.get(), SlashParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SHADOW_THREAD.get(), DriftParticle.ThreadProvider::new);
        event.registerSpriteSet(ModParticles.SHADOW_MOTE.get(), DriftParticle.MoteProvider::new);
        event.registerSpriteSet(ModParticles.RIME_DUST.get(), DriftParticle.RimeProvider::new);
    }

    @SubscribeEvent
    public static void registerItemDecorations(net.minecraftforge.client.event.RegisterItemDecorationsEvent event) {
        // Every item in the Forge item registry gets the shared ShadowItemDecorator. The decorator
        // returns false without drawing for stacks that ShadowData.isWrapped rejects, so filtering
        // happens per stack at render time.
        for (net.minecraft.world.item.Item item : net.minecraftforge.registries.ForgeRegistries.ITEMS) {
            event.register(item, ShadowItemDecorator.INSTANCE);
        }
    }

    /** With OptiFine present, every player skin and every humanoid-modelled living renderer
     *  gets an extra armor layer. */
    @SubscribeEvent
    public static void addArmorLayers(EntityRenderersEvent.AddLayers event) {
        // Without OptiFine nothing is added at all, neither to player skins nor to entity
        // renderers.
        if (!OptiFine.present()) {
            return;
        }
        net.minecraft.client.model.geom.EntityModelSet models = event.getEntityModels();
        // getSkins lists the player skin model names, and getSkin returns the player renderer for
        // each one.
        for (String skin : event.getSkins()) {
            attachArmorLayer(event.getSkin(skin), models);
        }
        // Every registered entity type is tried, living or not. livingRenderer turns the
        // non-living ones into null, which attachArmorLayer skips.
        for (net.minecraft.world.entity.EntityType<?> type
                : net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES) {
            attachArmorLayer(livingRenderer(event, type), models);
        }
    }

    /** The renderer of the given type, or null when it is not a living renderer. */
    private static net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> livingRenderer(
            EntityRenderersEvent.AddLayers event, net.minecraft.world.entity.EntityType<?> type) {
        // The raw-typed cast lets one call serve any entity type. When that type's renderer is not
        // a LivingEntityRenderer, the cast fails with ClassCastException, which is caught and
        // mapped to null.
        try {
            return event.getRenderer((net.minecraft.world.entity.EntityType) type);
        } catch (ClassCastException notLiving) {
            return null;
        }
    }

    /**
     * Adds one OptiFineArmorLayer, built from the renderer and the model set, by passing it to
     * m_115326_.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void attachArmorLayer(
            net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> renderer,
            net.minecraft.client.model.geom.EntityModelSet models) {
        // Only renderers with a humanoid model get the layer; raw types since the generics are unknown here.
        if (renderer != null && renderer.m_7200_() instanceof net.minecraft.client.model.HumanoidModel) {
            ((net.minecraft.client.renderer.entity.LivingEntityRenderer) renderer)
                    .m_115326_(new OptiFineArmorLayer(renderer, models));
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs this block on the main thread, because FMLClientSetupEvent handlers may
        // run alongside other mods' setup off that thread.
        event.enqueueWork(() -> {
            // m_96206_ receives each menu type together with a lambda that builds its screen from
            // the menu, the player inventory and the title. Seven menus are wired here, each with
            // its own screen class.
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.WINDING_TABLE.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.WindingTableScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.TRUING_RING.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.TruingRingScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.PRESS.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.PressScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.STOCKPOT.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.StockpotScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.SPLICE_TABLE.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.SpliceScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.BOWYER_BENCH.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.BowyerScreen(
                            menu, inventory, title));
            net.minecraft.client.gui.screens.MenuScreens.m_96206_(ModMenus.VATARLS_BENCH.get(),
                    (menu, inventory, title) -> new com.dradador.client.screen.VatarlsBenchScreen(
                            menu, inventory, title));
            // The watering can's model follows how full it is.
            net.minecraft.client.renderer.item.ItemProperties.register(
                    ModHarvest.WATERING_CAN.get(), new ResourceLocation("dradador", "water"),
                    (stack, level, entity, seed) -> com.dradador.content.harvest.WateringCanItem.fullness(stack));
            // Spears switch to their throwing model while being used.
            for (com.dradador.content.spear.Spear spear : com.dradador.content.spear.Spear.values()) {
                // throwing reads 1.0 only when there is an entity, m_6117_() is true and
                // m_21211_() is this very stack by reference; otherwise it reads 0.0. A stack
                // shown with no entity therefore always reads 0.0.
                net.minecraft.client.renderer.item.ItemProperties.register(
                        ModSpoils.spear(spear).get(), new ResourceLocation("dradador", "throwing"),
                        (stack, level, entity, seed) ->
                                entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
            }
            // Each bow supplies its own draw curve for "pull".
            for (com.dradador.content.bowcraft.Bow bow : com.dradador.content.bowcraft.Bow.values()) {
                // The one-argument ResourceLocation puts pull in the minecraft namespace, the
                // predicate name vanilla bow models use. A stack the entity is not using reads
                // 0.0. Otherwise m_41779_() minus m_21212_() is passed to the bow's own draw
                // curve, so each Bow value decides how the pull value rises.
                net.minecraft.client.renderer.item.ItemProperties.register(
                        ModBowcraft.bow(bow).get(), new ResourceLocation("pull"),
                        (stack, level, entity, seed) -> {
                            if (entity == null || entity.m_21211_() != stack) {
                                return 0.0F;
                            }
                            return bow.draw(stack.m_41779_() - entity.m_21212_());
                        });
                // pulling uses the same test as the spears' throwing property and yields 1.0 or
                // 0.0.
                net.minecraft.client.renderer.item.ItemProperties.register(
                        ModBowcraft.bow(bow).get(), new ResourceLocation("pulling"),
                        (stack, level, entity, seed) ->
                                entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
            }
            // Cutout render layers; leaves use the mipped cutout.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    com.dradador.registry.ModBowcraft.SPLICE_TABLE.get(),
                    net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    com.dradador.registry.ModBowcraft.BOWYER_BENCH.get(),
                    net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModBlocks.WINDING_TABLE.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModBlocks.TRUING_RING.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            // One call per enum value puts every Culture crop, Orchard sapling and Berry bush on
            // the cutout layer, so new enum values are covered without further edits.
            for (com.dradador.content.harvest.Culture culture
                    : com.dradador.content.harvest.Culture.values()) {
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                        com.dradador.registry.ModHarvest.crop(culture).get(),
                        net.minecraft.client.renderer.RenderType.m_110463_());
            }
            for (com.dradador.content.harvest.Orchard tree
                    : com.dradador.content.harvest.Orchard.values()) {
                // A tree's leaves take the mipped cutout layer, while the sapling of the same tree
                // takes plain cutout.
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                        com.dradador.registry.ModHarvest.leaves(tree).get(),
                        net.minecraft.client.renderer.RenderType.m_110457_());
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                        com.dradador.registry.ModHarvest.sapling(tree).get(),
                        net.minecraft.client.renderer.RenderType.m_110463_());
            }
            for (com.dradador.content.harvest.Berry berry
                    : com.dradador.content.harvest.Berry.values()) {
                net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                        com.dradador.registry.ModHarvest.bush(berry).get(),
                        net.minecraft.client.renderer.RenderType.m_110463_());
            }
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModHarvest.SAP_TAP.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModHarvest.SPRINKLER.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModHarvest.DRYING_RACK.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModHarvest.SCARECROW.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModHarvest.STOCKPOT.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            // The pine leaves get the same mipped cutout choice as the orchard leaves.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModBor.BOR_PINE_LEAVES.get(), net.minecraft.client.renderer.RenderType.m_110457_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModBor.SWEETGRASS.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    ModBor.BOR_STUMP.get(), net.minecraft.client.renderer.RenderType.m_110463_());
            // VATARLS_BENCH joins the other benches and tables on the cutout layer.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    com.dradador.registry.ModVatarls.VATARLS_BENCH.get(),
                    net.minecraft.client.renderer.RenderType.m_110463_());
        });
    }
}
