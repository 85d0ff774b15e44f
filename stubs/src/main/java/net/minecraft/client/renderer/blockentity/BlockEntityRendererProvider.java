// Stand-in of Minecraft 1.20.1: BlockEntityRendererProvider, plain.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * Unlike Minecraft's Context, this one holds no block-entity or block render dispatcher and
     * offers no getters.
     */
    class Context {
        private final EntityRenderDispatcher entityRenderer;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderer, ItemRenderer itemRenderer, EntityModelSet modelSet,
                Font font) {
            this.entityRenderer = entityRenderer;
            this.itemRenderer = itemRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        /** Plain: a context over the Minecraft instance's parts. */
        public Context() {
            this(Minecraft.m_91087_().m_91290_(), Minecraft.m_91087_().m_91291_(),
                    Minecraft.m_91087_().m_167973_(), Minecraft.m_91087_().f_91062_);
        }
    }
}
