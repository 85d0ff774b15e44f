// Stand-in of GeckoLib 4: BlockAndItemGeoLayer, plain.
package software.bernie.geckolib.renderer.layer;

import java.util.function.BiFunction;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Renders an item stack or block state on the bones that name one. */
public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    protected final BiFunction<GeoBone, T, ItemStack> stackForBone;
    protected final BiFunction<GeoBone, T, BlockState> blockForBone;

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        this(renderer, (bone, animatable) -> null, (bone, animatable) -> null);
    }

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer, BiFunction<GeoBone, T, ItemStack> stackForBone,
                                BiFunction<GeoBone, T, BlockState> blockForBone) {
        super(renderer);
        this.stackForBone = stackForBone;
        this.blockForBone = blockForBone;
    }

    @Nullable
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return this.stackForBone.apply(bone, animatable);
    }

    @Nullable
    protected BlockState getBlockForBone(GeoBone bone, T animatable) {
        return this.blockForBone.apply(bone, animatable);
    }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.NONE;
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                              int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        BlockState blockState = getBlockForBone(bone, animatable);
        if (stack == null && blockState == null) return;

        // GeckoLib translates and rotates the pose to the bone after this push. Here the pose
        // stays as it was, so stacks and blocks are not placed at the bone.
        poseStack.m_85836_();
        if (stack != null) {
            renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight,
                    packedOverlay);
        }
        if (blockState != null) {
            renderBlockForBone(poseStack, bone, blockState, animatable, bufferSource, partialTick, packedLight,
                    packedOverlay);
        }
        poseStack.m_85849_();
    }

    /** Hands the stack to the game's item renderer, which draws nothing in the stand-in. */
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight,
                                      int packedOverlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.m_91291_() == null) return;
        if (animatable instanceof Entity entity) {
            minecraft.m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight,
                    packedOverlay, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());
        } else if (animatable instanceof BlockEntity blockEntity) {
            minecraft.m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight,
                    packedOverlay, poseStack, bufferSource, blockEntity.m_58904_(),
                    (int) blockEntity.m_58899_().m_121878_());
        } else {
            minecraft.m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight,
                    packedOverlay, poseStack, bufferSource, null, bone.getName().hashCode());
        }
    }

    /** Nothing is drawn for a block state. */
    protected void renderBlockForBone(PoseStack poseStack, GeoBone bone, BlockState state, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight,
                                      int packedOverlay) {
    }
}
