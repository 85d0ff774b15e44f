// Stand-in of Minecraft 1.20.1: Abilities, plain.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    /** instabuild */
    public boolean f_35937_;
    /** mayBuild */
    public boolean f_35938_ = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    /** addSaveData */
    public void m_35945_(CompoundTag tag) {
        CompoundTag a = new CompoundTag();
        a.m_128379_("invulnerable", this.f_35934_);
        a.m_128379_("flying", this.f_35935_);
        a.m_128379_("mayfly", this.f_35936_);
        a.m_128379_("instabuild", this.f_35937_);
        a.m_128379_("mayBuild", this.f_35938_);
        a.m_128350_("flySpeed", this.flyingSpeed);
        a.m_128350_("walkSpeed", this.walkingSpeed);
        tag.m_128365_("abilities", a);
    }

    /** loadSaveData */
    public void m_35950_(CompoundTag tag) {
        // Keys are only checked for presence; the real class also checks each tag's type.
        if (!tag.m_128441_("abilities")) return;
        CompoundTag a = tag.m_128469_("abilities");
        this.f_35934_ = a.m_128471_("invulnerable");
        this.f_35935_ = a.m_128471_("flying");
        this.f_35936_ = a.m_128471_("mayfly");
        this.f_35937_ = a.m_128471_("instabuild");
        if (a.m_128441_("flySpeed")) {
            this.flyingSpeed = a.m_128457_("flySpeed");
            this.walkingSpeed = a.m_128457_("walkSpeed");
        }
        if (a.m_128441_("mayBuild")) this.f_35938_ = a.m_128471_("mayBuild");
    }

    /** getFlyingSpeed */
    public float m_35942_() {
        return this.flyingSpeed;
    }
}
