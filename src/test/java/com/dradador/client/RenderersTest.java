/*
 * Checks that the client loader maps every one of the mod's entity types, and three block-entity
 * types, to a renderer, and that GeckoLib models show or hide bones from entity and item state.
 * render looks up an entity's renderer by type, draws it once into a throwaway pose stack and
 * buffer, and returns its model; hidden then reads one bone's flag from that model. The bone flags
 * are read only after a render call, since the draw is what sets them.
 */
package com.dradador.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.client.renderer.BeastRenderer;
import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Critter;
import com.dradador.content.entity.Fathom;
import com.dradador.content.item.RimefastArmorItem;
import com.dradador.registry.ModBeasts;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import host.ClientLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderers of every entity and block-entity type; GeckoLib models and armour pose bones. */
class RenderersTest extends JobTest {

    /**
     * Raw types let one helper render any entity; the cast fails for a type whose renderer is not
     * a GeckoLib entity renderer, so it suits only the GeckoLib-drawn entities below.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GeoModel<?> render(Entity entity) {
        EntityRenderer renderer = ClientLoader.ENTITY_RENDERERS.get(entity.m_6095_());
        renderer.m_7392_(entity, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        return ((GeoEntityRenderer<?>) renderer).getGeoModel();
    }

    private static boolean hidden(GeoModel<?> model, String bone) {
        // orElseThrow makes a missing or renamed bone fail the test instead of reading as shown.
        return model.getBone(bone).orElseThrow().isHidden();
    }

    @Test
    void everyEntityTypeAndTheThreeBlockEntitiesGetTheirRenderer() {
        int types = 0;
        // Counts only ids in the dradador namespace, and each counted type must already have a
        // renderer, with the id as the failure message.
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.m_6566_()) {
            if (!id.m_135827_().equals("dradador")) continue;
            types++;
            assertTrue(ClientLoader.ENTITY_RENDERERS.containsKey(BuiltInRegistries.ENTITY_TYPE.m_7745_(id)), id::toString);
        }
        // This total must change whenever a mod entity type is added or removed.
        assertEquals(69, types);
        // Lampfly is checked as one critter type routed to BeastRenderer.
        assertTrue(ClientLoader.ENTITY_RENDERERS.get(ModBeasts.critterType(Beast.LAMPFLY).get()) instanceof BeastRenderer);
        assertTrue(ClientLoader.BLOCK_ENTITY_RENDERERS.keySet().containsAll(java.util.List.of(
                ModBlockEntities.PRESS.get(), ModBlockEntities.DRYING_RACK.get(), ModBlockEntities.PEDESTAL.get())));
    }

    @Test
    void geckoModelsSetTheirBonesFromTheEntity() {
        BlockPos f = area();
        Critter beast = (Critter) ModBeasts.critterType(Beast.PUDDLEPUP).get().m_20615_(level);
        beast.m_6034_(f.m_123341_() + 3.5, f.m_123342_() + 1, f.m_123343_() + 3.5);
        level.m_7967_(beast);
        // Vigour is set after spawning and before the draw that sets the bones.
        beast.setVigour(4);
        GeoModel<?> model = render(beast);
        // Bone names are zero-based: vigour 4 shows mark_0 to mark_3 and hides mark_4.
        assertFalse(hidden(model, "mark_3"), "the fourth mark shows at vigour 4");
        assertTrue(hidden(model, "mark_4"), "the fifth does not");

        Fathom fathom = ModEntities.FATHOM.get().m_20615_(level);
        fathom.m_6034_(f.m_123341_() + 8.5, f.m_123342_() + 4, f.m_123343_() + 8.5);
        level.m_7967_(fathom);
        // take() returns the index of the blade it removed; after rendering exactly that one of
        // the twelve is hidden and the other eleven show.
        int thrown = fathom.blades().take();
        model = render(fathom);
        for (int blade = 0; blade < 12; blade++) {
            assertEquals(blade == thrown, hidden(model, "blade_" + blade), "blade " + blade);
        }
    }

    @Test
    void armourRendererShowsTheDrawnSlotAndShedsWithWear() {
        ServerPlayer p = HOST.player(area().m_7918_(2, 1, 2));
        ItemStack chest = new ItemStack(ModItems.RIMEFAST_CHESTPLATE.get());
        p.m_8061_(EquipmentSlot.CHEST, chest);
        // The armour renderer comes through the item's client extensions, given a humanoid model
        // baked from a vanilla model layer.
        GeoArmorRenderer<?> armour = (GeoArmorRenderer<?>) IClientItemExtensions.of(chest)
                .getHumanoidArmorModel(p, chest, EquipmentSlot.CHEST,
                        new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171165_)));
        // The draw with a null buffer is what sets the bones for the chest slot.
        armour.m_7695_(new PoseStack(), null, 0xF000F0, 0, 1, 1, 1, 1);
        GeoModel<?> model = armour.getGeoModel();
        assertFalse(hidden(model, "gorget") || hidden(model, "pauld_r") || hidden(model, "back_fin_r"), "chest bones show");
        // A helmet bone stays hidden while the chestplate is drawn, so bones follow the slot being
        // rendered.
        assertTrue(hidden(model, "helm_cheek_l"), "a helmet bone does not");

        // The stack is worn down through m_41721_ with m_41776_() - 1; re-rendering the same
        // renderer then hides back_fin_r, so wear is read at each draw.
        chest.m_41721_(chest.m_41776_() - 1);
        armour.m_7695_(new PoseStack(), null, 0xF000F0, 0, 1, 1, 1, 1);
        assertTrue(hidden(model, "back_fin_r"), "a worn-down piece sheds its fins");
    }
}
