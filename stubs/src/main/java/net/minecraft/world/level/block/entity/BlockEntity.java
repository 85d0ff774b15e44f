// Stand-in of Minecraft 1.20.1 / Forge 47: BlockEntity, plain.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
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

    /** hasLevel */
    public boolean m_58898_() {
        return this.f_58857_ != null;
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
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData");
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
        if (this.persistentData != null) tag.m_128365_("ForgeData", this.persistentData.m_6426_());
    }

    /** saveWithFullMetadata: contents, id and position. */
    public final CompoundTag m_187480_() {
        CompoundTag tag = this.m_187482_();
        this.saveMetadata(tag);
        return tag;
    }

    /** saveWithId */
    public final CompoundTag m_187481_() {
        CompoundTag tag = this.m_187482_();
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(this.f_58855_);
        if (id != null) tag.m_128359_("id", id.toString());
        return tag;
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    private void saveMetadata(CompoundTag tag) {
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(this.f_58855_);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", this.f_58858_.m_123341_());
        tag.m_128405_("y", this.f_58858_.m_123342_());
        tag.m_128405_("z", this.f_58858_.m_123343_());
    }

    /** loadStatic: a new block entity of the saved id at pos, loaded from tag. */
    @Nullable
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(id);
        if (type == null) return null;
        BlockEntity be = type.m_155264_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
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

    /** triggerEvent */
    public boolean m_7531_(int id, int param) {
        return false;
    }

    /** Forge: onLoad, called when the block entity joins a level. */
    public void onLoad() {
    }

    /** Forge: onChunkUnloaded */
    public void onChunkUnloaded() {
    }

    /** Forge: getPersistentData */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) this.persistentData = new CompoundTag();
        return this.persistentData;
    }

    /** Forge: handleUpdateTag, the client side of getUpdateTag. */
    public void handleUpdateTag(CompoundTag tag) {
        this.m_142466_(tag);
    }

    /** Forge: requestModelDataUpdate (nothing is drawn) */
    public void requestModelDataUpdate() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + this.f_58858_;
    }
}
