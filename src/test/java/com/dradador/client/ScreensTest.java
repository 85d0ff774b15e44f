/*
 * Opens each block's menu on the server side, builds the matching client screen from it, and
 * checks that screens record draws and pass clicks on to the block entity. open is the shared
 * path: a right-click through HOST opens the menu, the same player is put into the client, and
 * MenuScreens creates the screen from the menu's type and id. Screens draw into a recording
 * GuiGraphics whose draws list the assertions inspect.
 */
package com.dradador.client;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.client.screen.PressScreen;
import com.dradador.content.block.entity.PressBlockEntity;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModBowcraft;
import com.dradador.registry.ModHarvest;
import com.dradador.registry.ModVatarls;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** The menus open their screens, which draw progress and send button clicks. */
class ScreensTest extends JobTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /** Right-clicks the block as the player and opens the screen of the menu the server opened. */
    private Screen open(ServerPlayer p, BlockPos at) {
        HOST.useOn(p, MAIN_HAND, at, Direction.UP);
        AbstractContainerMenu menu = p.f_36096_;
        // The same player object goes into mc.f_91074_ before MenuScreens runs, tying the client
        // screen to the server's menu.
        mc.f_91074_ = p;
        // A false result fails with the block position as the message, naming the block whose
        // screen could not be made.
        assertTrue(MenuScreens.m_96201_(menu.m_6772_(), mc, menu.f_38840_, Component.m_237119_()), at::toString);
        // Returns mc.f_91080_, where the created screen is expected.
        return mc.f_91080_;
    }

    @Test
    void eachOfTheSevenMenusOpensItsOwnScreen() {
        BlockPos f = area();
        ServerPlayer p = HOST.player(f.m_7918_(7, 1, 8));
        Block[] blocks = {ModBlocks.WINDING_TABLE.get(), ModBlocks.TRUING_RING.get(), ModHarvest.PRESS.get(),
                ModHarvest.STOCKPOT.get(), ModBowcraft.SPLICE_TABLE.get(), ModBowcraft.BOWYER_BENCH.get(),
                ModVatarls.VATARLS_BENCH.get()};
        Set<Class<?>> screens = new HashSet<>();
        for (int i = 0; i < blocks.length; i++) {
            // Blocks sit two apart along z 5, at x 1, 3, … 13, each clicked in turn by the one
            // player.
            BlockPos at = f.m_7918_(2 * i + 1, 1, 5);
            level.m_7731_(at, blocks[i].m_49966_(), 3);
            Screen screen = open(p, at);
            GuiGraphics g = new GuiGraphics();
            screen.m_88315_(g, 0, 0, 0);
            // More than two recorded draws counts as the panel being drawn.
            assertTrue(g.draws().size() > 2, screen.getClass().getSimpleName() + " draws its panel");
            screens.add(screen.getClass());
        }
        // Classes go into a set, so seven distinct entries proves no two menus share a screen.
        assertEquals(7, screens.size());
    }

    @Test
    void pressScreenStartButtonStartsThePressAndDrawsItsProgress() {
        BlockPos f = area();
        ServerPlayer p = HOST.player(f.m_7918_(2, 1, 2));
        BlockPos at = f.m_7918_(2, 1, 4);
        level.m_7731_(at, ModHarvest.PRESS.get().m_49966_(), 3);
        PressBlockEntity press = (PressBlockEntity) level.m_7702_(at);
        // Slot 0 gets one Items.f_42410_ and slot 1 a flask, the inputs the start button needs.
        press.getItems().setStackInSlot(0, new ItemStack(Items.f_42410_));
        press.getItems().setStackInSlot(1, new ItemStack(ModHarvest.FLASK.get()));

        PressScreen screen = (PressScreen) open(p, at);
        // The click lands 50 and 76 pixels inside the panel on the start button; the next check
        // shows it reached the server-side block entity.
        screen.m_6375_(screen.leftPos() + 50, screen.topPos() + 76, 0);
        assertTrue(press.isRunning(), "the click reached the press on the server");
        tick(20);
        // Reopened after 20 ticks so the new screen draws the menu's current progress.
        screen = (PressScreen) open(p, at);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        // The progress bar is the blit with v 222; a width strictly between 0 and 64 means started
        // but not finished.
        assertTrue(g.draws().stream().anyMatch(d -> d.what() instanceof GuiGraphics.Blit b && b.v() == 222
                && d.w() > 0 && d.w() < 64), "a part-filled progress bar");
    }
}
