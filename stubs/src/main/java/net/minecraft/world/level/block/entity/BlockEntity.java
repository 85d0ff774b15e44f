// Stand-in of Minecraft 1.20.1 / Forge 47: BlockEntity, plain.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.CapabilityProvider;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> f_58855_;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState f_58856_;
    @Nullable
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(BlockEntity.class);
        this.f_58855_ = type;
        this.f_58858_ = pos.m_7949_();
        this.f_58856_ = state;
    }

    /** getLevel */
    @Nullable
    public Level m_58904_() {
        return this.f_58857_;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return this.f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return this.f_58856_;
    }

    /** setBlockState */
    public void m_155250_(BlockState state) {
        this.f_58856_ = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return this.f_58855_;
    }

    /** load */
    public void m_142466_(CompoundTag tag) {
        // Only ForgeData is read here; Forge also restores capability data from a ForgeCaps entry.
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData");
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
        // Forge also writes capability data under ForgeCaps; this stub writes only ForgeData.
        if (this.persistentData != null) tag.m_128365_("ForgeData", this.persistentData.m_6426_());
    }

    /** setChanged: the level keeps nothing else to save here; comparator outputs are not modelled. */
    public void m_6596_() {
        if (this.f_58857_ != null) this.f_58857_.blockEntityChanged(this.f_58858_);
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** isRemoved */
    public boolean m_58901_() {
        return this.f_58859_;
    }

    /** setRemoved */
    public void m_7651_() {
        this.f_58859_ = true;
        this.invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() {
        this.f_58859_ = false;
    }

    /** Forge: onLoad, called when the block entity joins a level. */
    public void onLoad() {
    }

    /** Forge: getPersistentData */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) this.persistentData = new CompoundTag();
        return this.persistentData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + this.f_58858_;
    }
}
