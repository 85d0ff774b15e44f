package com.dradador.client.model;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Beastie;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * The one model every Beast shares. Geometry, animation file and texture
 * are all chosen by the Beast's kind.
 *
 * <p>The marks on the rig are driven from here: a Beast shows one mark per
 * point of vigour it holds.</p>
 */
public class BeastModel<T extends Mob & GeoEntity & Beastie> extends GeoModel<T> {

    /** How far the turned head may swing either way. */
    private static final float HEAD_LIMIT = 0.56f;

    /** The most mark positions the shared rig provides. */
    public static final int MARKS = 10;

    /** What share of the head turn the body follows when there is no head bone. */
    private static final float BODY_TURN = 0.3f;

    /** How far the body may turn either way. */
    private static final float BODY_LIMIT = 0.35f;

    /**
     * Each map holds one entry per Beast kind, filled once in the static block below, so a lookup
     * by kind never returns null.
     */
    private static final Map<Beast, ResourceLocation> MODELS = new EnumMap<>(Beast.class);
    private static final Map<Beast, ResourceLocation> ANIMATIONS = new EnumMap<>(Beast.class);
    private static final Map<Beast, ResourceLocation> TEXTURES = new EnumMap<>(Beast.class);

    static {
        for (Beast kind : Beast.values()) {
            // The kind's id names the model, animation and texture alike, so all three files must
            // share that one id.
            MODELS.put(kind, path("geo/beast/" + kind.id() + ".geo.json"));
            ANIMATIONS.put(kind,
                    path("animations/beast/" + kind.id() + ".animation.json"));
            TEXTURES.put(kind,
                    path("textures/entity/beast/" + kind.id() + ".png"));
        }
    }

    private static ResourceLocation path(String path) {
        return new ResourceLocation("dradador", path);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return MODELS.get(animatable.beast());
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return ANIMATIONS.get(animatable.beast());
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return TEXTURES.get(animatable.beast());
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // With no animation state there is nothing to pose, so marks, states and head turn all
        // keep their last values.
        if (animationState == null) return;

        marks(animatable);
        states(animatable);
        track(animatable, animationState);
    }

    /**
     * Shows one mark per point of vigour the Beast holds and hides the rest.
     */
    private void marks(T animatable) {
        // Vigour above MARKS shows all ten marks; vigour of zero or less hides every one.
        int shown = animatable.vigour();
        for (int mark = 0; mark < MARKS; mark++) {
            Optional<GeoBone> bone = this.getBone("mark_" + mark);
            // A rig may have fewer than MARKS mark bones; missing ones are skipped, not treated as
            // an error.
            if (bone.isEmpty()) continue;

            boolean visible = mark < shown;
            bone.get().setHidden(!visible);
            // Children are hidden too, so any detail parented under a mark disappears with it.
            bone.get().setChildrenHidden(!visible);
        }
    }

    /**
     * Shows or hides the rig's two state groups from the Beast's first two flags.
     */
    private void states(T animatable) {
        // Only flags 0 and 1 drive the rig; any other flag has no bone here.
        show("state_a", animatable.flag(0));
        show("state_b", animatable.flag(1));
    }

    /**
     * Reveals or hides a bone together with all its children.
     */
    private void show(String bone, boolean visible) {
        this.getBone(bone).ifPresent(found -> {
            found.setHidden(!visible);
            found.setChildrenHidden(!visible);
        });
    }

    /**
     * Turns the head toward where the Beast looks, on top of the animation's
     * own pose. A rig with no head bone turns its body a little instead.
     */
    private void track(T animatable, AnimationState<T> animationState) {
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without entity model data there is no look direction, so the animation's pose stands
        // unchanged.
        if (data == null) return;

        Optional<GeoBone> head = this.getBone("head");
        if (head.isPresent()) {
            GeoBone bone = head.get();
            // 0.017453292 is pi/180, turning degrees into radians. Example: 20 degrees of pitch
            // adds about 0.35 rad, which is then clamped to within 0.56.
            bone.setRotX(Mth.m_14036_(bone.getRotX() + data.headPitch() * 0.017453292F,
                    -HEAD_LIMIT, HEAD_LIMIT));
            bone.setRotY(Mth.m_14036_(bone.getRotY() + data.netHeadYaw() * 0.017453292F,
                    -HEAD_LIMIT, HEAD_LIMIT));
            // A rig with a head bone never turns its body as well.
            return;
        }

        // Example: 30 degrees of yaw gives about 0.52 rad, times 0.3 is about 0.16 rad, inside the
        // 0.35 limit.
        this.getBone("body").ifPresent(body -> body.setRotY(
                Mth.m_14036_(body.getRotY() + data.netHeadYaw() * 0.017453292F * BODY_TURN,
                        -BODY_LIMIT, BODY_LIMIT)));
    }
}
