// Stand-in of Minecraft 1.20.1: Particle, plain: moves by velocity under gravity and friction, ages out. No collision.
package net.minecraft.client.particle;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel f_107208_; // level
    protected double f_107209_, f_107210_, f_107211_; // xo, yo, zo
    protected double f_107212_, f_107213_, f_107214_; // x, y, z
    protected double f_107215_, f_107216_, f_107217_; // xd, yd, zd
    protected boolean f_107218_;       // onGround
    protected boolean f_107219_ = true; // hasPhysics
    protected boolean f_107220_;       // removed
    protected float f_107221_ = 0.6F;  // bbWidth
    protected float f_107222_ = 1.8F;  // bbHeight
    protected int f_107224_;           // age
    protected int f_107225_;           // lifetime
    protected float f_107226_;         // gravity
    protected float f_172258_ = 0.98F; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.m_107250_(0.2F, 0.2F);
        this.m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        // Plain: a short random life of 4 to 40 ticks.
        this.f_107225_ = (int) (4.0F / (ThreadLocalRandom.current().nextFloat() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Plain: the given velocity with a small random spread.
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // The stub only adds a spread of up to 0.02 per axis; Minecraft adds a wider random
        // spread, rescales the velocity to a random speed and adds 0.1 upward.
        this.f_107215_ = xd + (r.nextDouble() * 2.0D - 1.0D) * 0.02D;
        this.f_107216_ = yd + (r.nextDouble() * 2.0D - 1.0D) * 0.02D;
        this.f_107217_ = zd + (r.nextDouble() * 2.0D - 1.0D) * 0.02D;
    }

    /** scale */
    public Particle m_6569_(float scale) {
        this.m_107250_(0.2F * scale, 0.2F * scale);
        return this;
    }

    /** tick */
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        this.f_107216_ -= 0.04D * (double) this.f_107226_;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
        if (this.f_107218_) {
            this.f_107215_ *= 0.7D;
            this.f_107217_ *= 0.7D;
        }
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** remove */
    public void m_107274_() {
        this.f_107220_ = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !this.f_107220_;
    }

    /** setSize */
    protected void m_107250_(float width, float height) {
        this.f_107221_ = width;
        this.f_107222_ = height;
    }

    /** setPos */
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    /** move: plain, no block collision. */
    public void m_6257_(double dx, double dy, double dz) {
        // Only adds the offset, and nothing here sets onGround, unlike Minecraft, whose move
        // collides with blocks when hasPhysics is set.
        this.f_107212_ += dx;
        this.f_107213_ += dy;
        this.f_107214_ += dz;
    }

    // Plain read-back for the host.
    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public double xd() { return f_107215_; }
    public double yd() { return f_107216_; }
    public double zd() { return f_107217_; }
    public int age() { return f_107224_; }
    public float gravity() { return f_107226_; }
    public float friction() { return f_172258_; }
}
