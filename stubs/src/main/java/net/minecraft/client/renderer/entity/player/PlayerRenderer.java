// Stand-in of Minecraft 1.20.1: PlayerRenderer, plain: a humanoid renderer for players. The real one renders an
// AbstractClientPlayer with a PlayerModel; the stand-in has neither, so any Player with a HumanoidModel.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, HumanoidModel<Player>> {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");
    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new HumanoidModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_)), 0.5F);
        this.slim = slim;
    }

    @Override
    public ResourceLocation m_5478_(Player player) {
        // Only the two default skins; Minecraft uses the player's own skin texture.
        return slim ? ALEX : STEVE;
    }
}
