// Stand-in of Forge 47: EntityRenderersEvent, plain: registrars store what is registered for the host to read.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {
    }

    /** Layer definitions; each is also added to the model set, so baking works at once. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        private final EntityModelSet modelSet;

        /** Adds to the Minecraft instance's model set. */
        public RegisterLayerDefinitions() {
            this(Minecraft.m_91087_().m_167973_());
        }

        public RegisterLayerDefinitions(EntityModelSet modelSet) {
            this.modelSet = modelSet;
        }

        /**
         * This stub calls the supplier and adds the definition to the model set at once, whereas
         * Forge keeps the supplier and builds the definition later, when the layers are baked.
         */
        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            layers.put(layerLocation, supplier);
            if (modelSet != null) {
                modelSet.register(layerLocation, supplier.get());
            }
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                EntityRendererProvider<T> provider) {
            // These registrations stay in this event's own maps, whereas Forge hands each one at
            // once to the game's static entity and block entity renderer registries.
            entityRenderers.put(entityType, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T> provider) {
            blockEntityRenderers.put(type, provider);
        }

        /** Plain: builds every entity renderer, and installs them in the context's dispatcher. */
        public Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
            Map<EntityType<?>, EntityRenderer<?>> out = new LinkedHashMap<>();
            for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : entityRenderers.entrySet()) {
                EntityRenderer<?> renderer = e.getValue().m_174009_(context);
                out.put(e.getKey(), renderer);
                context.m_174022_().setRenderer(e.getKey(), renderer);
            }
            return out;
        }

        /** Plain: builds every block entity renderer. */
        public Map<BlockEntityType<?>, BlockEntityRenderer<?>> createBlockEntityRenderers(
                BlockEntityRendererProvider.Context context) {
            Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new LinkedHashMap<>();
            for (Map.Entry<BlockEntityType<?>, BlockEntityRendererProvider<?>> e : blockEntityRenderers.entrySet()) {
                out.put(e.getKey(), e.getValue().m_173570_(context));
            }
            return out;
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, EntityRenderer<? extends Player>> skinMap;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers,
                Map<String, EntityRenderer<? extends Player>> playerRenderers, EntityRendererProvider.Context context) {
            this.renderers = renderers;
            this.skinMap = playerRenderers;
            this.context = context;
        }

        public Set<String> getSkins() {
            return Collections.unmodifiableSet(skinMap.keySet());
        }

        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> R getSkin(
                String skinName) {
            return (R) skinMap.get(skinName);
        }

        /** The renderer of the type, cast to the asked type (a ClassCastException at the caller if it is not). */
        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(
                EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }

        public EntityModelSet getEntityModels() {
            return context.m_174027_();
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }
    }
}
