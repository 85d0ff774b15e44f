/*
 * Drives the client side against a live level from JobTest: it spawns particles through the
 * engine, reads item and block colours, item-property values, recorded GUI draws and the player
 * renderer's name tag. Each test builds its own stack, block or player in a fresh area, calls the
 * client hook once or twice, and compares the answer with the mod's own constants or a hand-worked
 * value. A change in a tint, frame count, property key or decorator position therefore shows up
 * here. The Minecraft instance is taken once per test object and shared by the tests that draw or
 * read colours.
 */
package com.dradador.client;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.block.entity.StockpotBlockEntity;
import com.dradador.content.bowcraft.Bow;
import com.dradador.content.harvest.Culture;
import com.dradador.content.harvest.DriedItem;
import com.dradador.content.harvest.JuiceItem;
import com.dradador.content.harvest.Orchard;
import com.dradador.content.harvest.StewItem;
import com.dradador.content.harvest.WateringCanItem;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.spear.Spear;
import com.dradador.registry.ModBowcraft;
import com.dradador.registry.ModHarvest;
import com.dradador.registry.ModParticles;
import com.dradador.registry.ModSpoils;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Particles, colours, item properties, the shadow decorator and the Silent Hood's name tag. */
class ClientFxTest extends JobTest {
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void theFourParticlesHaveProvidersAndASlashPlaysThroughItsSpritesInFourTicks() {
        ParticleEngine engine = mc.f_91061_;
        // containsAll fails if any one of the four particle types lacks a provider, whatever else
        // is registered.
        assertTrue(engine.providers().keySet().containsAll(List.of(ModParticles.SHADOW_SLASH.get(),
                ModParticles.SHADOW_THREAD.get(), ModParticles.SHADOW_MOTE.get(), ModParticles.RIME_DUST.get())));
        SimpleParticleType slash = ModParticles.SHADOW_SLASH.get();
        // The slash type is passed as both type and options and spawned at y 80 with zero
        // velocity; the cast assumes its provider builds a sprite-sheet particle.
        TextureSheetParticle p = (TextureSheetParticle) engine.createParticle(slash, slash, 0, 80, 0, 0, 0, 0);
        assertEquals("shadow_slash_0", p.sprite().name().m_135815_());
        // The sprite must run from frame 0 at spawn to frame 7 after four passes, so the whole
        // sheet has to fit in the particle's lifetime; changing either the frame count or the
        // lifetime breaks this.
        for (int t = 0; t < 4; t++) engine.m_107388_();
        assertEquals("shadow_slash_7", p.sprite().name().m_135815_(), "the last frame at age 4");
        assertTrue(engine.particles().contains(p));
        // One more pass after age 4 must remove it, pinning the lifetime to exactly four ticks.
        engine.m_107388_();
        assertFalse(engine.particles().contains(p), "gone after its fourth tick");
    }

    @Test
    void kitchenColoursAnswerFromTheItem() {
        ItemColors colours = mc.itemColors();
        ItemStack tomato = new ItemStack(ModHarvest.produce(Culture.TOMATO).get());
        ItemStack cucumber = new ItemStack(ModHarvest.produce(Culture.CUCUMBER).get());
        ItemStack juice = JuiceItem.of(new ItemStack(ModHarvest.fruit(Orchard.PEACH).get()), 50);
        // Only layer 1 takes the fruit's tint; layer 0 must stay -1.
        assertEquals(-1, colours.m_92676_(juice, 0), "layer 0 is untinted");
        assertEquals(Orchard.PEACH.tint(), colours.m_92676_(juice, 1));
        // A dried tomato takes the culture's tint from the stack it was made from.
        assertEquals(Culture.TOMATO.tint(), colours.m_92676_(DriedItem.of(tomato, 50), 1));
        // (0xC4342B + 0x4E7A2A) / 2 by channel
        assertEquals(0x89572A, colours.m_92676_(StewItem.of(List.of(tomato, cucumber), 50), 1));

        BlockPos pot = area().m_7918_(3, 1, 3);
        level.m_7731_(pot, ModHarvest.STOCKPOT.get().m_49966_(), 3);
        // An empty pot gives the fixed broth colour.
        assertEquals(0x8A9A7A, mc.blockColors().m_92577_(level.m_8055_(pot), level, pot, 0), "plain broth");
        ((StockpotBlockEntity) level.m_7702_(pot)).getItems().setStackInSlot(0, tomato);
        // (0x8A9A7A + 0xC4342B) / 2 by channel
        assertEquals(0xA76752, mc.blockColors().m_92577_(level.m_8055_(pot), level, pot, 0));
    }

    @Test
    void pullThrowingAndWaterAnswerFromTheItemAndItsUser() {
        ItemStack can = new ItemStack(ModHarvest.WATERING_CAN.get());
        // A quarter of CAPACITY reads back as 0.25, so the water property is the fill fraction; it
        // is read with a null level and entity, needing only the stack.
        WateringCanItem.setWater(can, WateringCanItem.CAPACITY / 4);
        assertEquals(0.25F, ItemProperties.value(can, new ResourceLocation("dradador", "water"), null, null, 0));

        BlockPos f = area();
        ServerPlayer thrower = HOST.player(f.m_7918_(2, 1, 2));
        ItemStack spear = new ItemStack(ModSpoils.spear(Spear.CACTUS).get());
        // The off hand gets an identical copy, so the later 0 shows the property checks the exact
        // stack in use, not its item.
        ItemStack spare = spear.m_41777_();
        thrower.m_21008_(MAIN_HAND, spear);
        thrower.m_21008_(OFF_HAND, spare);
        HOST.use(thrower, MAIN_HAND);
        ResourceLocation throwing = new ResourceLocation("dradador", "throwing");
        assertEquals(1.0F, ItemProperties.value(spear, throwing, null, thrower, 0));
        assertEquals(0.0F, ItemProperties.value(spare, throwing, null, thrower, 0), "only the stack in use");

        ServerPlayer archer = HOST.player(f.m_7918_(6, 1, 2));
        ItemStack bow = new ItemStack(ModBowcraft.bow(Bow.MOSSBOW).get());
        archer.m_21008_(MAIN_HAND, bow);
        // Eight of Items.f_42412_ go into the inventory before the draw; the pull checks below
        // need this use to succeed.
        archer.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 8));
        HOST.use(archer, MAIN_HAND);
        tick(10);
        // After 10 ticks pull must equal Bow.MOSSBOW.draw(10), so the property and the bow's draw
        // curve have to agree.
        assertEquals(Bow.MOSSBOW.draw(10), ItemProperties.value(bow, new ResourceLocation("pull"), null, archer, 0));
        assertEquals(1.0F, ItemProperties.value(bow, new ResourceLocation("pulling"), null, archer, 0));
        // Read with the thrower as the entity, the same bow gives 0: pull depends on who is using
        // the stack.
        assertEquals(0.0F, ItemProperties.value(bow, new ResourceLocation("pull"), null, thrower, 0), "not drawn by another");
    }

    @Test
    void wrappedStacksAreMarkedWithTheirRarityColour() {
        ItemStack plain = new ItemStack(Items.IRON_SWORD);
        GuiGraphics g = new GuiGraphics();
        g.m_280370_(mc.f_91062_, plain, 0, 0);
        // The draw list is empty after plain gear, so any fill found later on this same
        // GuiGraphics comes from the wrapped stack.
        assertTrue(g.draws().isEmpty(), "plain gear is left alone");

        ItemStack wrapped = plain.m_41777_();
        ShadowData.apply(wrapped, ShadowAbilities.SOFT_STRIKE, 3);
        g.m_280370_(mc.f_91062_, wrapped, 20, 40);
        // The rarity colour is OR-ed with 0xFF000000 to match the opaque fill the decorator
        // records.
        int mark = 0xFF000000 | ShadowData.rarity(wrapped).colour().m_126665_();
        // Drawn at 20,40, the mark is expected one pixel in, at 21,41, and one pixel wide.
        assertTrue(g.draws().stream().anyMatch(d -> d.kind().equals("fill") && d.x() == 21 && d.y() == 41
                && d.w() == 1 && d.colour() == mark), "the corner mark in the rarity's colour");
    }

    @Test
    void aCrouchingSilentHoodWearerHasNoNameTag() {
        ServerPlayer p = HOST.player(area().m_7918_(2, 1, 2));
        // A name is given so the player has a tag for the hood to hide.
        p.m_6593_(Component.m_237113_("Hooded"));
        ItemStack hood = new ItemStack(com.dradador.registry.ModItems.RIMEFAST_HELMET.get());
        ShadowData.apply(hood, ShadowAbilities.SILENT_HOOD, 1);
        p.m_8061_(EquipmentSlot.HEAD, hood);
        // A fresh renderer whose lastNameTag field records the last tag it drew.
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context(), false);
        renderer.m_7392_(p, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        assertNotNull(renderer.lastNameTag, "standing, the tag shows");

        // Cleared by hand so the null check below sees only the crouching render, not the tag left
        // by the standing one.
        renderer.lastNameTag = null;
        // Crouching is the only change between the two renders.
        p.m_20260_(true);
        renderer.m_7392_(p, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        assertNull(renderer.lastNameTag, "crouching, the hood hides it");
    }
}
