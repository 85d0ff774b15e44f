/*
 * Walks the creative-tab registry, keeps only the "dradador" tabs, builds each one's display list
 * and checks that every entry and the icon stack belong to the mod. The union of all lists is then
 * taken away from the mod's full item set, and what remains must be exactly the stew.
 */
package com.dradador.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dradador.JobTest;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The mod's creative tabs. */
class CreativeTabsTest extends JobTest {

    /** Builds each of the 10 tabs as the host does; together they list every mod item but the stew. */
    @Test
    void theTenTabsListTheModsItems() {
        // A set, so an item shown in several tabs counts once when the leftovers are worked out at
        // the end.
        Set<ResourceLocation> listed = new HashSet<>();
        int tabs = 0;
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.m_6566_()) {
            if (!id.m_135827_().equals("dradador")) continue;
            tabs++;
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id);
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            // A tab's list is read only after the build call above; this checks that the build
            // filled it.
            assertFalse(tab.m_260957_().isEmpty(), id + " is empty");
            for (ItemStack stack : tab.m_260957_()) {
                ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                assertEquals("dradador", item.m_135827_(), id + " lists " + item);
                listed.add(item);
            }
            assertEquals("dradador", BuiltInRegistries.f_257033_.m_7981_(tab.m_40787_().m_41720_()).m_135827_());
        }
        assertEquals(10, tabs);
        Set<ResourceLocation> mod = new HashSet<>();
        for (ResourceLocation id : BuiltInRegistries.f_257033_.m_6566_()) if (id.m_135827_().equals("dradador")) mod.add(id);
        // What remains after removing every listed id is an item no tab shows; the assert expects
        // that set to be exactly {dradador:stew}.
        mod.removeAll(listed);
        assertEquals(Set.of(new ResourceLocation("dradador", "stew")), mod, "mod items in no tab");
    }
}
