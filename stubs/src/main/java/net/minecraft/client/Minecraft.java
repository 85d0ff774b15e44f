// Stand-in of Minecraft 1.20.1: Minecraft, plain: the client's parts in one object. In the one-process stand-in
// the "local player" is whatever player the host sets (normally the server player), and nothing is drawn.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    /** player: the real type is LocalPlayer; here any player the host makes local. */
    public Player f_91074_;
    public MultiPlayerGameMode f_91072_; // gameMode
    public ClientLevel f_91073_;         // level
    public Screen f_91080_;              // screen
    public final Font f_91062_ = new Font(); // font
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    /**
     * Fixed GUI size; the real client lays screens out at the window's scaled size.
     */
    private int guiWidth = 320;
    private int guiHeight = 240;

    public Minecraft() {
        this.f_91072_ = new MultiPlayerGameMode(this);
    }

    /** getInstance: made on first use. */
    public static synchronized Minecraft m_91087_() {
        // Built on first call; the real getInstance only returns the instance the client set at
        // startup.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Plain: replaces the instance (a fresh client for a new test); returns the new one. */
    public static synchronized Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    /** Plain: the client level, made on first need when the host has set none. */
    public ClientLevel clientLevel() {
        if (this.f_91073_ == null) {
            this.f_91073_ = new ClientLevel();
        }
        return this.f_91073_;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** Plain: item colour handlers. */
    public ItemColors itemColors() {
        return itemColors;
    }

    /** Plain: block colour handlers. */
    public BlockColors blockColors() {
        return blockColors;
    }

    /** setScreen: the old screen is removed, the new one laid out at the GUI size. */
    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null && this.f_91080_ != screen) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }
}
