// Stand-in of GeckoLib 4: GeoArmorRenderer, plain.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * GeckoLib armour: a HumanoidModel whose render runs the armour item's animations and shows
 * only the bones of the slot being drawn. prepForRender names the wearer, stack and slot.
 */
@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;

    protected T animatable;
    protected HumanoidModel<?> baseModel;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    protected BakedGeoModel lastModel;
    protected GeoBone head;
    protected GeoBone body;
    protected GeoBone rightArm;
    protected GeoBone leftArm;
    protected GeoBone rightLeg;
    protected GeoBone leftLeg;
    protected GeoBone rightBoot;
    protected GeoBone leftBoot;

    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(innerArmorRoot());
        this.model = model;
    }

    /** The player's inner-armour layer, as GeckoLib bakes it for its base HumanoidModel. */
    private static ModelPart innerArmorRoot() {
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F), 64, 32).m_171564_();
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public T getAnimatable() {
        return this.animatable;
    }

    public ItemStack getCurrentStack() {
        return this.currentStack;
    }

    @Override
    public long getInstanceId(T animatable) {
        // GeckoLib adds the wearer's entity id without a null check; here a missing entity counts
        // as 0, so the id is the stack's id alone.
        return GeoItem.getId(this.currentStack) + (this.currentEntity == null ? 0 : this.currentEntity.m_19879_());
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        this.renderLayers.add(renderLayer);
        return this;
    }

    public GeoArmorRenderer<T> withScale(float scale) {
        return withScale(scale, scale);
    }

    public GeoArmorRenderer<T> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    public String getHeadBoneName() { return "armorHead"; }
    public String getBodyBoneName() { return "armorBody"; }
    public String getRightArmBoneName() { return "armorRightArm"; }
    public String getLeftArmBoneName() { return "armorLeftArm"; }
    public String getRightLegBoneName() { return "armorRightLeg"; }
    public String getLeftLegBoneName() { return "armorLeftLeg"; }
    public String getRightBootBoneName() { return "armorRightBoot"; }
    public String getLeftBootBoneName() { return "armorLeftBoot"; }

    @Nullable public GeoBone getHeadBone() { return this.head; }
    @Nullable public GeoBone getBodyBone() { return this.body; }
    @Nullable public GeoBone getRightArmBone() { return this.rightArm; }
    @Nullable public GeoBone getLeftArmBone() { return this.leftArm; }
    @Nullable public GeoBone getRightLegBone() { return this.rightLeg; }
    @Nullable public GeoBone getLeftLegBone() { return this.leftLeg; }
    @Nullable public GeoBone getRightBootBone() { return this.rightBoot; }
    @Nullable public GeoBone getLeftBootBone() { return this.leftBoot; }

    /** Names the wearer, stack, slot and vanilla model for the next render. */
    @SuppressWarnings("unchecked")
    public void prepForRender(@Nullable Entity entity, ItemStack stack, @Nullable EquipmentSlot slot,
                              @Nullable HumanoidModel<?> baseModel) {
        if (entity == null || slot == null || baseModel == null) return;
        this.baseModel = baseModel;
        this.currentEntity = entity;
        this.currentStack = stack;
        this.animatable = (T) stack.m_41720_();
        this.currentSlot = slot;
    }

    /** renderToBuffer: the buffer may be null; nothing is drawn. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red,
                        float green, float blue, float alpha) {
        if (this.animatable == null || this.currentStack == null) return;
        // GeckoLib takes the game's buffer source and frame time here; this stub passes a null
        // buffer source and a partial tick of 0.
        MultiBufferSource bufferSource = null;
        RenderType renderType = getRenderType(this.animatable, getTextureLocation(this.animatable), bufferSource, 0);
        defaultRender(poseStack, this.animatable, bufferSource, renderType, buffer, 0, 0, packedLight);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        grabRelevantBones(model);
        // GeckoLib also copies the base model's pose flags (such as young, crouching and riding)
        // onto this model around this step; this stub skips that.
        if (this.baseModel != null) applyBaseTransformations(this.baseModel);
        scaleModelForRender(this.scaleWidth, this.scaleHeight, poseStack, animatable, model, isReRender, partialTick,
                packedLight, packedOverlay);
        if (this.currentSlot != null) applyBoneVisibilityBySlot(this.currentSlot);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, float red, float green,
                               float blue, float alpha) {
        if (!isReRender) {
            AnimationState<T> animationState = new AnimationState<>(animatable, 0, 0, partialTick, false);
            long instanceId = getInstanceId(animatable);
            animationState.setData(DataTickets.TICK, animatable.getTick(this.currentEntity));
            animationState.setData(DataTickets.ITEMSTACK, this.currentStack);
            animationState.setData(DataTickets.ENTITY, this.currentEntity);
            animationState.setData(DataTickets.EQUIPMENT_SLOT, this.currentSlot);
            this.model.addAdditionalStateData(animatable, instanceId, animationState::setData);
            this.model.handleAnimations(animatable, instanceId, animationState);
        }
        // GeckoLib first moves the pose stack up and scales it by -1 on x and y before rendering;
        // this stub leaves the pose stack as it is.
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** Looks the slot bones up again whenever the baked model changes. */
    protected void grabRelevantBones(BakedGeoModel bakedModel) {
        if (this.lastModel == bakedModel) return;
        this.lastModel = bakedModel;
        this.head = this.model.getBone(getHeadBoneName()).orElse(null);
        this.body = this.model.getBone(getBodyBoneName()).orElse(null);
        this.rightArm = this.model.getBone(getRightArmBoneName()).orElse(null);
        this.leftArm = this.model.getBone(getLeftArmBoneName()).orElse(null);
        this.rightLeg = this.model.getBone(getRightLegBoneName()).orElse(null);
        this.leftLeg = this.model.getBone(getLeftLegBoneName()).orElse(null);
        this.rightBoot = this.model.getBone(getRightBootBoneName()).orElse(null);
        this.leftBoot = this.model.getBone(getLeftBootBoneName()).orElse(null);
    }

    /** Copies the vanilla model's part rotations onto the matching bones. */
    protected void applyBaseTransformations(HumanoidModel<?> baseModel) {
        // GeckoLib also moves each bone to its vanilla part's position; this stub copies rotations
        // only.
        matchRot(baseModel.f_102808_, this.head);
        matchRot(baseModel.f_102810_, this.body);
        matchRot(baseModel.f_102811_, this.rightArm);
        matchRot(baseModel.f_102812_, this.leftArm);
        matchRot(baseModel.f_102813_, this.rightLeg);
        matchRot(baseModel.f_102814_, this.leftLeg);
        matchRot(baseModel.f_102813_, this.rightBoot);
        matchRot(baseModel.f_102814_, this.leftBoot);
    }

    private static void matchRot(ModelPart from, @Nullable GeoBone to) {
        if (from == null || to == null) return;
        to.updateRotation(-from.f_104203_, -from.f_104204_, from.f_104205_);
    }

    /** setAllVisible: the vanilla parts and every slot bone. */
    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        setBoneVisible(this.head, visible);
        setBoneVisible(this.body, visible);
        setBoneVisible(this.rightArm, visible);
        setBoneVisible(this.leftArm, visible);
        setBoneVisible(this.rightLeg, visible);
        setBoneVisible(this.leftLeg, visible);
        setBoneVisible(this.rightBoot, visible);
        setBoneVisible(this.leftBoot, visible);
    }

    /** Shows only the bones the slot covers. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        m_8009_(false);
        switch (currentSlot) {
            case HEAD -> setBoneVisible(this.head, true);
            case CHEST -> {
                setBoneVisible(this.body, true);
                setBoneVisible(this.rightArm, true);
                setBoneVisible(this.leftArm, true);
            }
            case LEGS -> {
                setBoneVisible(this.rightLeg, true);
                setBoneVisible(this.leftLeg, true);
            }
            case FEET -> {
                setBoneVisible(this.rightBoot, true);
                setBoneVisible(this.leftBoot, true);
            }
            default -> { }
        }
    }

    protected void setBoneVisible(@Nullable GeoBone bone, boolean visible) {
        if (bone == null) return;
        bone.setHidden(!visible);
    }
}
