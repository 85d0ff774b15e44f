// Stand-in of GeckoLib 4: GeoModel, plain.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.DataTicket;

/**
 * Names the model, texture and animation files of an animatable and runs its animations.
 * Baked models are kept per model resource; getBone reads the one baked last (the active one).
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private BakedGeoModel currentModel;
    private double animTime;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** The baked model for a resource, made on first use; it becomes the active model. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model;
        synchronized (this.bakedModels) {
            model = this.bakedModels.computeIfAbsent(location, BakedGeoModel::new);
        }
        this.currentModel = model;
        return model;
    }

    /** A bone of the active baked model (made on demand); empty before any model is baked. */
    public Optional<GeoBone> getBone(String name) {
        BakedGeoModel model = this.currentModel;
        return model == null ? Optional.empty() : model.getBone(name);
    }

    public void addAdditionalStateData(T animatable, long instanceId, BiConsumer<DataTicket<T>, T> dataConsumer) {
    }

    /**
     * One frame: runs every controller's predicate, returns every bone of the active model to
     * its initial pose (no keyframes animate any bone), then lets the model pose its bones.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // Unlike GeckoLib, this stub runs the controllers on every call and sets animTime straight
        // to the frame time. It does not skip a frame when the game is paused or when the frame
        // time has not changed.
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        Double tick = animationState.getData(DataTickets.TICK);
        double currentTick = (tick != null ? tick : animatable.getTick(animatable)) + animationState.getPartialTick();
        if (manager.getFirstTickTime() == -1) manager.startedAt(currentTick);
        double frameTime = currentTick - manager.getFirstTickTime();
        this.animTime = frameTime;
        manager.updatedAt(frameTime);
        animationState.animationTick = frameTime;

        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState, frameTime);
        }

        // No keyframes exist, so every bone is un-animated: what was not set earlier in this frame
        // (e.g. an armour's base pose) returns to the initial pose before the model poses it.
        BakedGeoModel model = this.currentModel;
        if (model != null) {
            for (GeoBone bone : model.topLevelBones()) bone.resetUnchangedToInitialPose();
        }

        setCustomAnimations(animatable, instanceId, animationState);

        // The frame is done: what the model set now counts as stale for the next frame.
        model = this.currentModel;
        if (model != null) {
            for (GeoBone bone : model.topLevelBones()) bone.resetStateChanges();
        }
    }

    /** Hook for the model's own bone posing, after the animations of the frame. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
