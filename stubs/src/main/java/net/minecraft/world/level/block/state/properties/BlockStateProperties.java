// Stand-in of Minecraft 1.20.1: BlockStateProperties, plain.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

// Fields the mod names carry their SRG names; the rest (used only inside the stand-in) plain names.
public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty f_61445_ = BooleanProperty.m_61465_("occupied");
    public static final IntegerProperty f_61407_ = IntegerProperty.m_61631_("age", 0, 3);
    public static final IntegerProperty f_61423_ = IntegerProperty.m_61631_("moisture", 0, 7);

    public static final BooleanProperty WATERLOGGED = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty PERSISTENT = BooleanProperty.m_61465_("persistent");
    public static final BooleanProperty SIGNAL_FIRE = BooleanProperty.m_61465_("signal_fire");
    public static final IntegerProperty AGE_7 = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 1);
    public static final IntegerProperty DISTANCE = IntegerProperty.m_61631_("distance", 1, 7);
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 15);
    public static final IntegerProperty LEVEL_CAULDRON = IntegerProperty.m_61631_("level", 1, 3);
    public static final IntegerProperty LEVEL_COMPOSTER = IntegerProperty.m_61631_("level", 0, 8);
    /**
     * The order here is north, south, west, east; the game's is north, east, south, west, so
     * cycling differs.
     */
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.m_61549_("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61587_("axis", Direction.Axis.class);
}
