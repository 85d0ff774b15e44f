// Stand-in of Minecraft 1.20.1 (Forge 47): ItemBlockRenderTypes, plain: stores the layer set per block.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> BLOCK_LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) {
        BLOCK_LAYERS.put(block, type);
    }

    /** Plain: every block given a layer. */
    public static Map<Block, RenderType> renderLayers() {
        return BLOCK_LAYERS;
    }
}
