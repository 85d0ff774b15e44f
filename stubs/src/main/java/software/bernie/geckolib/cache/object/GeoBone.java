// Stand-in of GeckoLib 4: GeoBone, plain.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * One named bone: visibility, rotation (radians), position and scale as the mod sets them.
 * No cubes are kept (no geo files exist); the initial pose is the identity.
 */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final Boolean mirror;
    private final Double inflate;
    private final boolean dontRender;
    private final boolean reset;

    private boolean hidden;
    private boolean childrenHidden;

    private float posX, posY, posZ;
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;

    private float initialRotX, initialRotY, initialRotZ;
    private float initialPosX, initialPosY, initialPosZ;
    private float initialScaleX = 1, initialScaleY = 1, initialScaleZ = 1;

    private boolean positionChanged, rotationChanged, scaleChanged;

    public GeoBone(@Nullable GeoBone parent, String name, Boolean mirror, @Nullable Double inflate,
                   @Nullable Boolean dontRender, @Nullable Boolean reset) {
        this.parent = parent;
        this.name = name;
        this.mirror = mirror;
        this.inflate = inflate;
        this.dontRender = dontRender != null && dontRender;
        this.reset = reset != null && reset;
        if (parent != null) parent.children.add(this);
    }

    public String getName() {
        return this.name;
    }

    @Nullable
    public GeoBone getParent() {
        return this.parent;
    }

    public List<GeoBone> getChildBones() {
        return this.children;
    }

    // ---- visibility ----

    public boolean isHidden() {
        return this.hidden;
    }

    /** Hides the bone and, as in GeckoLib, its children with it. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setChildrenHidden(hidden);
    }

    public void setChildrenHidden(boolean hideChildren) {
        this.childrenHidden = hideChildren;
    }

    public boolean isHidingChildren() {
        return this.childrenHidden;
    }

    // ---- rotation ----

    public float getRotX() {
        return this.rotX;
    }

    public float getRotY() {
        return this.rotY;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
        markRotationAsChanged();
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
        markRotationAsChanged();
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
        markRotationAsChanged();
    }

    public void updateRotation(float xRot, float yRot, float zRot) {
        setRotX(xRot);
        setRotY(yRot);
        setRotZ(zRot);
    }

    // ---- position ----

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getPosZ() {
        return this.posZ;
    }

    public void setPosX(float posX) {
        this.posX = posX;
        markPositionAsChanged();
    }

    // ---- scale ----

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        markScaleAsChanged();
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        markScaleAsChanged();
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
        markScaleAsChanged();
    }

    // ---- change tracking and the initial pose ----

    public void markPositionAsChanged() {
        this.positionChanged = true;
    }

    public void markRotationAsChanged() {
        this.rotationChanged = true;
    }

    public void markScaleAsChanged() {
        this.scaleChanged = true;
    }

    public void resetStateChanges() {
        this.positionChanged = false;
        this.rotationChanged = false;
        this.scaleChanged = false;
    }

    /**
     * What the animation processor does each frame to a bone no keyframe animates: whatever was
     * not changed since the last frame ended (rotation, position, scale) goes back to the
     * initial pose. Visibility is left as it was.
     */
    public void resetUnchangedToInitialPose() {
        if (!this.rotationChanged) {
            this.rotX = this.initialRotX;
            this.rotY = this.initialRotY;
            this.rotZ = this.initialRotZ;
        }
        if (!this.positionChanged) {
            this.posX = this.initialPosX;
            this.posY = this.initialPosY;
            this.posZ = this.initialPosZ;
        }
        if (!this.scaleChanged) {
            this.scaleX = this.initialScaleX;
            this.scaleY = this.initialScaleY;
            this.scaleZ = this.initialScaleZ;
        }
    }

    @Override
    public String toString() {
        return "GeoBone[" + this.name + "]";
    }
}
