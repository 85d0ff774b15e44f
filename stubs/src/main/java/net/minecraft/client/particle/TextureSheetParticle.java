// Stand-in of Minecraft 1.20.1: TextureSheetParticle, plain: keeps its sprite, picked by age from a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_; // sprite

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** setSprite */
    protected void m_108337_(TextureAtlasSprite sprite) {
        this.f_108321_ = sprite;
    }

    /** setSpriteFromAge */
    public void m_108339_(SpriteSet sprites) {
        if (!this.f_107220_) {
            this.m_108337_(sprites.m_5819_(this.f_107224_, this.f_107225_));
        }
    }

    /** Plain: the current sprite. */
    public TextureAtlasSprite sprite() {
        return f_108321_;
    }
}
