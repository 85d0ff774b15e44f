/*
 * Draws this mod's GeckoLib armor pieces as an extra layer on a humanoid renderer. For each of the
 * four slots, it checks the equipped stack, poses a humanoid armor model like the parent model and
 * shows only the parts that slot covers. It then asks the item's client extension for its armor
 * model and draws it when that model is a GeckoLib armor renderer. Armor from other namespaces,
 * and items worn in a slot they do not belong to, are skipped.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Extra armor layer that renders this mod's GeckoLib armor pieces through the
 * humanoid armor models, slot by slot.
 */
public class OptiFineArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /**
     * The slots are drawn in this order, feet up to head, each as its own draw.
     */
    private static final EquipmentSlot[] SLOTS = new EquipmentSlot[] {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    /**
     * The two models are built once from the inner and outer armor layers and reused on every
     * frame. Leggings use the inner one and every other slot uses the outer one.
     */
    private final HumanoidModel<T> innerModel;
    private final HumanoidModel<T> outerModel;

    public OptiFineArmorLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        this.innerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_));
        this.outerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171165_));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Each slot is handled on its own, so an empty or foreign slot does not stop the others.
        for (EquipmentSlot slot : SLOTS) {
            renderSlot(poseStack, packedLight, entity, slot);
        }
    }

    private void renderSlot(PoseStack poseStack, int packedLight, T entity, EquipmentSlot slot) {
        ItemStack stack = entity.m_6844_(slot);
        // An empty stack or any item that is not an ArmorItem ends the method here.
        if (!(stack.m_41720_() instanceof ArmorItem armor)) {
            return;
        }
        // An armor item that declares a different slot from the one it sits in is not drawn by
        // this layer.
        if (armor.m_40402_() != slot || !isOurs(armor)) {
            return; // other armor is left to the vanilla layer
        }

        HumanoidModel<T> base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
        // The parent model's pose is copied into the base model first, so the armor follows the
        // entity's animated limbs. The item extension then receives an already posed model.
        this.m_117386_().m_102872_(base);
        // Visibility is set before the base model goes to the item extension, so the model it
        // returns starts from the parts this slot covers.
        setPartVisibility(base, slot);

        HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, base);
        // Only a GeckoLib armor renderer is drawn. Any other model the extension returns is
        // ignored.
        if (model instanceof GeoArmorRenderer<?> rendered) {
            // Drawn with no overlay and a white, fully opaque tint, so the armor texture shows
            // unchanged.
            rendered.m_7695_(poseStack, null, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static boolean isOurs(ArmorItem armor) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(armor);
        // Only items registered under the "dradador" namespace count; an unregistered item (null
        // key) does not.
        return id != null && "dradador".equals(id.m_135827_());
    }

    /** Mirrors what the vanilla armor layer shows before it paints the mesh on. */
    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Every part is hidden first. The switch then shows two parts for the head and feet, and
        // three for the chest and legs.
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            // Any other slot leaves every part hidden.
            default -> { }
        }
    }
}
