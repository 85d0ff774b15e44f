/*
 * Armour whose pieces animate through GeckoLib with a looping idle animation and whose tooltip
 * reports two things. It shows the set count from Rimefast.pieces for the local client player, and
 * the shard count derived from the stack's durability by shards. wornPieces returns 0 on a
 * dedicated server or with no player, so the set and water lines then show gray. shards is public
 * and static, so callers can read a stack's integrity without an item instance. Rendering uses
 * OptiFine.blankArmorTexture() and a lazily created RimefastArmorRenderer per client-extension
 * instance.
 */
package com.dradador.content.item;

import com.dradador.client.renderer.RimefastArmorRenderer;
import com.dradador.compat.OptiFine;
import com.dradador.content.rimefast.Rimefast;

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

/** Rimefast armour, rendered through GeckoLib. The tooltip shows the set count
 *  (see {@link com.dradador.content.rimefast.Rimefast}) and how many of the
 *  shards are still whole, derived from the stack's durability.
 */
public class RimefastArmorItem extends ArmorItem implements GeoItem {

    /** Shard count of an undamaged stack. */
    public static final int RINGS = 4;

    private static final RawAnimation ANIM_IDLE =
            RawAnimation.begin().thenLoop("animation.rimefast_armor.idle");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public RimefastArmorItem(ArmorMaterial material, Type type, Item.Properties props) {
        super(material, type, props);
        // The one item instance serves every stack, so it is registered once as a singleton
        // animatable for GeckoLib syncing.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /** Whole shards left on a stack, 0..RINGS in proportion to the remaining
     *  durability; RINGS when the stack has no durability. */
    public static int shards(ItemStack stack) {
        int max = stack.m_41776_();
        // A max of 0 or less means the stack takes no damage, so it counts as fully intact.
        if (max <= 0) return RINGS;
        int left = max - stack.m_41773_();
        // The result is rounded up, so any durability left keeps at least one shard. Example: max
        // 100, damage 30 gives 4 × 70 / 100 = 2.8, which rounds up to 3. Damage 99 gives 0.04,
        // which rounds up to 1, and damage 100 gives 0. The clamp holds the result to 0..RINGS
        // even if the damage lies outside 0..max.
        return Math.max(0, Math.min(RINGS, (int) Math.ceil(RINGS * (double) left / max)));
    }

    // Tooltip: surface the set and the integrity readout.
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        super.m_7373_(stack, level, tip, flag);
        tip.add(Component.m_237115_("item.dradador.rimefast_armor.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // Read once so the set line and the water line use the same count.
        int worn = wornPieces();
        tip.add(Component.m_237110_("tooltip.dradador.rimefast_armor.set",
                        worn, 4)
                .m_130940_(worn >= 4
                        ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        // The water line is always listed; only its colour shows whether the full set is worn.
        tip.add(Component.m_237115_("tooltip.dradador.rimefast_armor.water")
                .m_130940_(worn >= 4
                        ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        int left = shards(stack);
        // Only a count of 0 or 1 turns red; a full count and a count of 2 or 3 both show gray.
        tip.add(Component.m_237110_("tooltip.dradador.rimefast_armor.shards",
                        left, RINGS)
                .m_130940_(left >= RINGS
                        ? ChatFormatting.GRAY : left <= 1
                        ? ChatFormatting.RED : ChatFormatting.GRAY));
        tip.add(Component.m_237115_("tooltip.dradador.rimefast_armor.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /** Pieces the local player wears; 0 on a dedicated server or with no local player. */
    private static int wornPieces() {
        LivingEntity viewer = FMLEnvironment.dist.isClient() ? ClientHook.player() : null;
        // The local player is found through ClientHook only when FMLEnvironment.dist is the
        // client, so the Minecraft class is not touched on a server.
        return viewer == null ? 0 : Rimefast.pieces(viewer);
    }

    private static final class ClientHook {
        @Nullable static LivingEntity player() {
            // This can be null before a player exists; wornPieces turns that into 0.
            return Minecraft.m_91087_().f_91074_;
        }
    }

    // ---- GeckoLib ----------------------------------------------------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller "main" uses a transition of 0 ticks and always continues the idle loop.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(ANIM_IDLE)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    // ---- Client ------------------------------------------------------------
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The same texture is used for every stack and slot; the armour's look comes from the
        // GeckoLib renderer.
        return OptiFine.blankArmorTexture();
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private RimefastArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack,
                                                          EquipmentSlot slot,
                                                          HumanoidModel<?> defaultModel) {
                // Built on first use and then reused. prepForRender runs on every call so the
                // returned model reflects the current entity, stack and slot.
                if (this.renderer == null) this.renderer = new RimefastArmorRenderer();
                this.renderer.prepForRender(living, stack, slot, defaultModel);
                return this.renderer;
            }
        });
    }
}
