/*
 * Armor with one item type per slot, animated through GeckoLib, and a grade from 1 to 10 stored in
 * each stack's NBT. of builds a stack at a clamped grade and grade reads it back with the same
 * clamp. The tooltip shows the grade, a slot-specific power line from Kit, how many pieces the
 * local player wears, and a mimicry percentage that turns gold once four are worn. The worn count
 * comes from a nested client-only class and is zero elsewhere. Rendering uses one blank texture
 * from the OptiFine helper and a client extension that builds a single VatarlsArmorRenderer on
 * first use and reuses it, while one controller loops the idle animation.
 */
package com.dradador.content.item;

import com.dradador.client.renderer.VatarlsArmorRenderer;
import com.dradador.compat.OptiFine;
import com.dradador.content.vatarls.Kit;
import com.dradador.registry.ModVatarls;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib-animated armor, one item type per slot. Each piece carries its own grade,
 * and the tooltip shows how much of the set the local player wears.
 */
public class VatarlsArmorItem extends ArmorItem implements GeoItem {

    /**
     * NBT key for the piece's grade.
     */
    private static final String GRADE = "Grade";

    /** Looping idle animation shared by every piece. */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin()
            .thenLoop("animation.vatarls_armor.idle");

    /**
     * Created once per item instance and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public VatarlsArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
        // Registered in the constructor, so this happens once per item instance at construction.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /** A new piece of the given slot at the given grade, clamped to 1..10. */
    public static ItemStack of(Type type, int grade) {
        // The item is picked by slot type through ModVatarls.piece.
        ItemStack stack = new ItemStack(ModVatarls.piece(type).get());
        // Out-of-range grades are clamped: 0 is stored as 1 and 15 as 10.
        stack.m_41784_().m_128405_(GRADE, Mth.m_14045_(grade, 1, 10));
        return stack;
    }

    /** A piece's grade; pieces without a tag read as grade 1. */
    public static int grade(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Stored values are clamped again on read, so a tag edited outside 1..10 still reads
        // within range.
        return tag == null ? 1 : Mth.m_14045_(tag.m_128451_(GRADE), 1, 10);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        int grade = grade(stack);
        lines.add(Component.m_237110_("tooltip.dradador.vatarls.grade", grade, 10)
                .m_130940_(ChatFormatting.RED));
        lines.add(power(grade).m_130940_(ChatFormatting.GRAY));
        // Always 0 on the server, so a tooltip built there shows 0 of 4 and the gray colour.
        int worn = wornPieces();
        boolean full = worn >= 4;
        lines.add(Component.m_237110_("tooltip.dradador.vatarls.set", worn, 4)
                .m_130940_(full ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
        // The percentage is Kit.adaptTop(grade) times 100, rounded: a fraction of 0.35 shows as
        // 35.
        lines.add(Component.m_237110_("tooltip.dradador.vatarls.mimicry",
                        Math.round(Kit.adaptTop(grade) * 100f))
                .m_130940_(full ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
    }

    /** Each slot's own power line. */
    private MutableComponent power(int grade) {
        // Each case covers one slot type; the chestplate line shows a fixed 5 whatever the grade.
        return switch (m_266204_()) {
            case HELMET -> Component.m_237110_("tooltip.dradador.vatarls.ears",
                    new Object[] {Math.round(Kit.earshot(grade))});
            case CHESTPLATE -> Component.m_237110_("tooltip.dradador.vatarls.check",
                    new Object[] {5});
            case LEGGINGS -> Component.m_237110_("tooltip.dradador.vatarls.cage",
                    new Object[] {Kit.cageEvery(grade)});
            case BOOTS -> Component.m_237110_("tooltip.dradador.vatarls.run",
                    new Object[] {Math.round(Kit.runTop(grade) * 100.0)});
        };
    }

    /**
     * Set pieces worn by the local player; zero outside the client, so the server
     * never loads a client class.
     */
    private static int wornPieces() {
        return FMLEnvironment.dist.isClient() ? ClientHook.pieces() : 0;
    }

    /** Nested so the client class is only resolved when a client tooltip asks. */
    private static final class ClientHook {
        static int pieces() {
            // Gives 0 when there is no local player yet.
            LivingEntity viewer = Minecraft.m_91087_().f_91074_;
            return viewer == null ? 0 : Kit.pieces(viewer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a transition length of 0 that always sets and continues
        // the idle loop.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(ANIM_IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** Texture comes from the OptiFine compat helper. */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Every stack, slot and layer type gets the same texture.
        return OptiFine.blankArmorTexture();
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // One renderer per extension instance, created the first time a model is asked for.
            private VatarlsArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot,
                                                          HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new VatarlsArmorRenderer();
                }
                // Prepared with the current entity, stack and slot before it is returned, since
                // the same renderer object serves every call.
                renderer.prepForRender(living, stack, slot, original);
                return renderer;
            }
        });
    }
}
