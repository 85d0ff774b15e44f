// Stand-in of Minecraft 1.20.1: ExperienceOrb, plain.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Experience: drifts toward the nearest player within 8 blocks and is absorbed on touch. */
public class ExperienceOrb extends Entity {
    private int age;
    private int health = 5;
    /** value */
    public int f_20770_;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        this.m_6034_(x, y, z);
        this.m_146922_((float) (level.m_213780_().m_188500_() * 360.0));
        this.m_20334_((level.m_213780_().m_188500_() * 0.2 - 0.1) * 2.0, level.m_213780_().m_188500_() * 0.2 * 2.0,
                (level.m_213780_().m_188500_() * 0.2 - 0.1) * 2.0);
        this.f_20770_ = value;
    }

    /** award: splits the amount into orbs at the position. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int value = m_20782_(amount);
            amount -= value;
            // Always spawns a fresh orb; the game first tries to merge the value into an orb
            // already nearby.
            level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, value));
        }
    }

    /** getExperienceValue: the largest orb size not above the amount. */
    public static int m_20782_(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
        for (int size : sizes) {
            if (amount >= size) return size;
        }
        return 1;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        if (!this.m_20068_()) this.m_20256_(v.m_82520_(0.0, -0.03, 0.0));
        Player nearest = this.m_9236_().m_45930_(this, 8.0);
        if (nearest != null && !nearest.m_5833_()) {
            Vec3 to = new Vec3(nearest.m_20185_() - this.m_20185_(),
                    nearest.m_20186_() + nearest.m_20192_() / 2.0 - this.m_20186_(), nearest.m_20189_() - this.m_20189_());
            double d = to.m_82556_();
            if (d < 64.0) {
                double pull = 1.0 - Math.sqrt(d) / 8.0;
                this.m_20256_(this.m_20184_().m_82549_(to.m_82541_().m_82490_(pull * pull * 0.1)));
            }
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Ground friction is fixed at 0.6 here, while the game reads the friction of the block
        // under the orb.
        float friction = this.m_20096_() ? 0.6F * 0.98F : 0.98F;
        this.m_20256_(this.m_20184_().m_82542_(friction, 0.98, friction));
        if (this.m_20096_()) this.m_20256_(this.m_20184_().m_82542_(1.0, -0.9, 1.0));
        ++this.age;
        if (this.age >= 6000) this.m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_) return;
        // No pickup delay, Mending repair or orb count here; the game waits out the player's XP
        // delay and repairs items first.
        player.m_7938_(this, 1);
        player.m_6756_(this.f_20770_);
        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source) || this.m_9236_().f_46443_) return false;
        this.m_5834_();
        this.health = (int) ((float) this.health - amount);
        if (this.health <= 0) this.m_146870_();
        return true;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Health", (short) this.health);
        tag.m_128376_("Age", (short) this.age);
        tag.m_128405_("Value", this.f_20770_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.health = tag.m_128448_("Health");
        this.age = tag.m_128448_("Age");
        this.f_20770_ = tag.m_128451_("Value");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The game returns a ClientboundAddExperienceOrbPacket here instead.
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }
}
