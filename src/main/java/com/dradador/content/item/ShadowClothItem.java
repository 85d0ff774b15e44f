/*
 * Defines shadow cloth items whose grade is stored in the stack's tag and drives the name suffix,
 * the tooltip, the shine and the size of the thread effects. gradeOf is the single reader that
 * every other method goes through, and withGrade is the writer; both pass the value through
 * ShadowData.clamp. The deep flag is fixed at construction. It doubles or adds to the particle
 * counts and makes the item shine at any grade.
 */
package com.dradador.content.item;

import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Shadow Cloth. Every scrap carries a grade, read from its NBT and shown in the name as a Roman numeral.
 *
 * <p>Deep cloth always shines; ordinary cloth only shines once it has climbed to grade 7+.
 */
public class ShadowClothItem extends Item {

    /**
     * Tag key shared by gradeOf and withGrade; stacks carrying the value under any other key read
     * as grade I.
     */
    private static final String GRADE = "Grade";
    /**
     * Inclusive threshold: ordinary cloth at grade 7 shines, at grade 6 it does not.
     */
    private static final int FOIL_GRADE = 7;

    private final boolean deep;

    public ShadowClothItem(final Properties properties, final boolean deep) {
        super(properties);
        this.deep = deep;
    }

    public boolean isDeep() {
        return this.deep;
    }

    /** Grade of a scrap (0 for anything that is not a thread). A scrap with no grade recorded reads as I. */
    public static int gradeOf(final ItemStack stack) {
        if (!(stack.m_41720_() instanceof ShadowClothItem)) {
            return 0;
        }
        final CompoundTag tag = stack.m_41783_();
        // Stored grades are clamped again on read, so a tag written outside withGrade still yields
        // a clamped value.
        return tag != null && tag.m_128441_(GRADE) ? ShadowData.clamp(tag.m_128451_(GRADE)) : 1;
    }

    public static ItemStack withGrade(final Item cloth, final int grade) {
        final ItemStack out = new ItemStack(cloth);
        out.m_41784_().m_128405_(GRADE, ShadowData.clamp(grade));
        return out;
    }

    public static ItemStack withGrade(final Item cloth, final int grade, final int count) {
        // Builds the single graded stack first and then sets the stack size, so every item in it
        // carries the same grade.
        final ItemStack out = withGrade(cloth, grade);
        out.m_41764_(count);
        return out;
    }

    @Override
    public Component m_7626_(final ItemStack stack) {
        // Appends a space and the numeral to the translated name, so a grade 3 scrap shows its
        // name followed by III.
        return Component.m_237115_(this.m_5671_(stack))
                .m_130946_(" ")
                .m_7220_(Component.m_237113_(ShadowData.roman(gradeOf(stack))));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        final int grade = gradeOf(stack);
        if (level instanceof ServerLevel sl) {
            final int thin = 4 + grade;           // a higher grade sends more threads; a deep cloth sends twice as many
            ShadowFx.threadBurst(sl, player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5)),
                    this.deep ? thin * 2 : thin, 0.25);
            ShadowFx.motes(sl, player.m_146892_(), 2 + grade / 2, 0.2);
            ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.5F, 1.4F - grade * 0.06F);
        }
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** A dropped scrap spits a few threads once a second. */
    @Override
    public boolean onEntityItemUpdate(final ItemStack stack, final ItemEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel sl && entity.f_19797_ % 20 == 0) {
            // Grade 3 ordinary cloth sends 1 thread, while grade 8 deep cloth sends 1 + 2 + 2 = 5.
            final int thin = 1 + gradeOf(stack) / 4 + (this.deep ? 2 : 0);
            ShadowFx.threadBurst(sl, entity.m_20182_().m_82520_(0, 0.2, 0), thin, 0.12);
        }
        return false; // the item entity keeps its normal tick
    }

    @Override
    public boolean m_5812_(final ItemStack stack) {
        return this.deep || gradeOf(stack) >= FOIL_GRADE;
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip, final TooltipFlag flag) {
        final int grade = gradeOf(stack);
        tooltip.add(Component.m_237110_("shadow.dradador.cloth.grade", ShadowData.roman(grade), 10)
                .m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_(this.deep ? "shadow.dradador.cloth.deep.desc" : "shadow.dradador.cloth.desc")
                .m_130940_(ChatFormatting.GRAY));
        // The merge hint names the next grade, so it is left out at grade 10, where the grade line
        // shows the numeral out of 10.
        if (grade < 10) {
            tooltip.add(Component.m_237110_("shadow.dradador.cloth.merge", ShadowData.roman(grade + 1))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237115_("shadow.dradador.cloth.use").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
