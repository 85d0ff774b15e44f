// Stand-in of Minecraft 1.20.1: BossEvent, plain.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar's state: name, progress, colour, overlay and flags. */
public abstract class BossEvent {
    /**
     * No getter is declared for id, name, progress or the flag, unlike Minecraft's BossEvent.
     */
    private final UUID id;
    /** name, progress, color, overlay */
    protected Component f_18840_;
    protected float f_146638_;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    /**
     * Only the darken-screen flag is kept; Minecraft's BossEvent also tracks boss music and world
     * fog.
     */
    protected boolean f_18844_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.f_18840_ = name;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    /** getColor */
    public BossBarColor m_18862_() {
        return this.f_18842_;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.f_18842_ = color;
    }

    /** setDarkenScreen */
    public BossEvent m_7003_(boolean darken) {
        this.f_18844_ = darken;
        return this;
    }

    public enum BossBarColor {
        PINK("pink"),
        BLUE("blue"),
        RED("red"),
        GREEN("green"),
        YELLOW("yellow"),
        PURPLE("purple"),
        WHITE("white");

        private final String name;

        BossBarColor(String name) {
            this.name = name;
        }
    }

    public enum BossBarOverlay {
        PROGRESS("progress"),
        NOTCHED_6("notched_6"),
        NOTCHED_10("notched_10"),
        NOTCHED_12("notched_12"),
        NOTCHED_20("notched_20");

        private final String name;

        BossBarOverlay(String name) {
            this.name = name;
        }
    }
}
