/*
 * Server-driven projectile entity. Launch places it, stores its owner, power and velocity, and
 * spawns it. Each tick it damages the living bodies in its box once each, then casts a ray one
 * step ahead and either moves along it leaving trail particles or bursts and removes itself. The
 * entity sits one block below the swing line, and every ray and particle position adds that block
 * back.
 */
package com.dradador.content.entity;

import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/**
 * The rift a Void Cut sends out. It flies straight along the swing, cuts each body it passes
 * once for its power, credited to the wielder and sparing him, and closes at the first block or
 * when its flight runs out. It shows only as particles sent from the server.
 */
public class VoidRift extends Entity {

    private static final double SPEED = 1.2;
    /**
     * Flight ticks before the rift closes; with the pre-increment check it moves 30 times, 36
     * blocks at SPEED, and closes on the 31st tick.
     */
    private static final int FLIGHT_LIMIT = 30;
    private static final int COLOUR = 0x2A2038;

    @Nullable private UUID ownerId;
    private float power;
    private int flightTicks;
    /** Bodies already cut, so each takes the rift's power once. */
    private final Set<UUID> cut = new HashSet<>();

    public VoidRift(EntityType<? extends VoidRift> type, Level level) {
        super(type, level);
        // With no physics the rift's own movement never collides, so the ray cast in tick is what
        // stops it.
        this.f_19794_ = true;
    }

    /**
     * Client-side constructor for Forge's spawn packet; owner and power stay unset there, since
     * the client does no work.
     */
    public VoidRift(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.VOID_RIFT.get(), level);
    }

    public static void launch(ServerLevel level, Player owner, Vec3 origin, Vec3 dir, float power) {
        VoidRift rift = new VoidRift(ModEntities.VOID_RIFT.get(), level);
        rift.m_6034_(origin.f_82479_, origin.f_82480_ - 1.0, origin.f_82481_);
        rift.ownerId = owner.m_20148_();
        rift.power = power;
        // The direction is normalised and then scaled, so the rift moves SPEED blocks per tick
        // whatever the length of dir.
        rift.m_20256_(dir.m_82541_().m_82490_(SPEED));
        level.m_7967_(rift);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        // The owner is looked up by UUID each tick. If he is not in this level he is null, the
        // filter below then spares no one on his account, and the damage has no attacker.
        Player owner = ownerId == null ? null : level.m_46003_(ownerId);
        for (LivingEntity body : level.m_6443_(LivingEntity.class, this.m_20191_(),
                living -> living.m_6084_() && living != owner && !cut.contains(living.m_20148_()))) {
            // Each body is recorded before it is hurt, so one whose damage is refused is still not
            // tried again.
            cut.add(body.m_20148_());
            body.m_6469_(owner != null ? level.m_269111_().m_269075_(owner)
                    : level.m_269111_().m_269425_(), power);
        }

        Vec3 from = this.m_20182_().m_82520_(0.0, 1.0, 0.0);
        Vec3 to = from.m_82549_(this.m_20184_());
        // Only collision shapes stop the rift; fluids are ignored.
        boolean blocked = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS;
        if (blocked || ++flightTicks > FLIGHT_LIMIT) {
            level.m_8767_(ShadowFx.dust(COLOUR, 2.0f), from.f_82479_, from.f_82480_, from.f_82481_,
                    20, 0.3, 0.8, 0.3, 0.02);
            this.m_146870_();
            return;
        }
        // The one-block drop keeps the entity at the same offset below the ray as at launch.
        this.m_6034_(to.f_82479_, to.f_82480_ - 1.0, to.f_82481_);
        level.m_8767_(ShadowFx.dust(COLOUR, 1.5f), to.f_82479_, to.f_82480_, to.f_82481_,
                6, 0.2, 0.7, 0.2, 0.0);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.power = tag.m_128457_("Power");
        this.flightTicks = tag.m_128451_("Flight");
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Power", this.power);
        tag.m_128405_("Flight", this.flightTicks);
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
