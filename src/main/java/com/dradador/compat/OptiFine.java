package com.dradador.compat;

public final class OptiFine {
    private static final String BLANK_ARMOR_TEXTURE = "dradador:textures/models/armor/empty.png";
    /**
     * Resolved once when the class initialises, so every later call returns the same answer
     * without another class lookup.
     */
    private static final boolean PRESENT = detect();

    private OptiFine() {}

    public static boolean present() {
        return PRESENT;
    }

    /**
     * The blank armour texture to use while OptiFine is present, or null when it is not.
     */
    public static String blankArmorTexture() {
        return PRESENT ? BLANK_ARMOR_TEXTURE : null;
    }

    private static boolean detect() {
        try {
            // Passing false for initialise only checks the class exists without running its static
            // code; LinkageError is caught too so a broken copy reads as absent.
            Class.forName("net.optifine.Config", false, OptiFine.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
