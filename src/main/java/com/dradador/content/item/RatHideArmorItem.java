/*
 * Armour whose pieces animate through GeckoLib with a single looping idle animation, and whose
 * tooltip reads live figures from RatHide. The tooltip counts pieces on the local client player
 * through wornPieces, so on a dedicated server, or with no player yet, it shows 0 of 4 and uses
 * the one-piece figures. For rendering, the vanilla texture is replaced by
 * OptiFine.blankArmorTexture(). Each client-extension instance lazily creates one
 * RatHideArmorRenderer and prepares it again before every model request.
 */
package com.dradador.content.item;

import com.dradador.client.renderer.RatHideArmorRenderer;
import com.dradador.compat.OptiFine;
import com.dradador.content.rat.RatHide;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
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

/** Rat hide armour, rendered through GeckoLib. The tooltip shows the set count and
 *  the effects that scale with the pieces worn (see {@link RatHide}).
 */
public class RatHideArmorItem extends ArmorItem implements GeoItem {

    private static final RawAnimation ANIM_IDLE =
            RawAnimation.begin().thenLoop("animation.rat_hide_armor.idle");

    /**
     * One cache per item instance; GeckoLib reads it back through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public RatHideArmorItem(ArmorMaterial material, Type type, Item.Properties props) {
        super(material, type, props);
        // A single item instance serves every stack, so it is registered here once as a singleton
        // animatable for GeckoLib syncing.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // Tooltip: surface the set count and the per-piece effects.
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        super.m_7373_(stack, level, tip, flag);
        tip.add(Component.m_237115_("item.dradador.rat_hide_armor.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // Read once and reused by every line below so they all agree on the same count.
        int worn = wornPieces();
        // Shown as worn of a fixed 4; the line turns green only at 4 or more.
        tip.add(Component.m_237110_("tooltip.dradador.rat_hide_armor.set",
                        worn, 4)
                .m_130940_(worn >= 4 ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        // Math.max(1, worn) makes a count of 0 show the one-piece value; the scale is multiplied
        // by 1.8 and printed to two decimals, so a scale of 1.0 reads "1.80".
        tip.add(Component.m_237110_("tooltip.dradador.rat_hide_armor.scurry",
                        String.format("%.2f", RatHide.scaleFor(Math.max(1, worn)) * 1.8F))
                .m_130940_(ChatFormatting.GRAY));
        // Rounded percentage of 0.35 per piece, with at least one piece assumed: 0 or 1 worn gives
        // 35, 2 gives 70, 4 gives 140.
        tip.add(Component.m_237110_("tooltip.dradador.rat_hide_armor.gnaw",
                        Math.round((0.35F * Math.max(worn, 1)) * 100))
                .m_130940_(ChatFormatting.GRAY));
        // The climb line appears only with the full set of four.
        if (worn >= 4) {
            tip.add(Component.m_237115_("tooltip.dradador.rat_hide_armor.climb")
                    .m_130940_(ChatFormatting.GREEN));
        }
        tip.add(Component.m_237115_("tooltip.dradador.rat_hide_armor.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /** Pieces the local player wears; 0 on a dedicated server or with no local player. */
    private static int wornPieces() {
        // The Minecraft client class is only touched inside ClientHook, and that is reached only
        // when FMLEnvironment.dist is the client.
        LivingEntity viewer = FMLEnvironment.dist.isClient() ? ClientHook.player() : null;
        return viewer == null ? 0 : RatHide.pieces(viewer);
    }

    private static final class ClientHook {
        @Nullable static LivingEntity player() {
            // This can be null before a player exists, and wornPieces turns that into 0.
            return Minecraft.m_91087_().f_91074_;
        }
    }

    // ---- GeckoLib ----------------------------------------------------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller "main" uses a transition of 0 ticks, and on every update it continues the
        // looping idle animation.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(ANIM_IDLE)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    // ---- Client ------------------------------------------------------------
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Every stack, slot and layer get the same texture, so the visible look comes from the
        // GeckoLib renderer.
        return OptiFine.blankArmorTexture();
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private RatHideArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack,
                                                          EquipmentSlot slot,
                                                          HumanoidModel<?> defaultModel) {
                // The renderer is created on the first request and reused after that.
                // prepForRender runs on every call so that the returned model matches the current
                // entity, stack and slot.
                if (this.renderer == null) this.renderer = new RatHideArmorRenderer();
                this.renderer.prepForRender(living, stack, slot, defaultModel);
                return this.renderer;
            }
        });
    }
}
