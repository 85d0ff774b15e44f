// The host's loader, client half, in the stand-in of Minecraft 1.20.1 and Forge 47: fires the client
// mod-bus events in Forge's order and keeps what each registers.
package host;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ClientLoader {
    /** The renderer built for each entity type and block-entity type. */
    public static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final RegisterItemDecorationsEvent DECORATIONS = new RegisterItemDecorationsEvent();

    private ClientLoader() {}

    static void fire(IEventBus modBus) {
        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.m_167973_()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRendererProvider.Context context =
                new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_167973_(), mc.f_91062_);
        ENTITY_RENDERERS.putAll(renderers.createEntityRenderers(context));
        BLOCK_ENTITY_RENDERERS.putAll(renderers.createBlockEntityRenderers(new BlockEntityRendererProvider.Context()));
        // The player-skin map is empty here, so the event's skin lookup finds no player renderer
        // for any name, whereas Forge passes its default and slim player renderers.
        modBus.post(new EntityRenderersEvent.AddLayers(ENTITY_RENDERERS, Map.of(), context));
        modBus.post(new RegisterColorHandlersEvent.Block(mc.blockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.itemColors(), mc.blockColors()));
        modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
        modBus.post(DECORATIONS);
    }
}
