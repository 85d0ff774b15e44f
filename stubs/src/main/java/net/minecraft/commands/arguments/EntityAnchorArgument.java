// Stand-in of Minecraft 1.20.1: EntityAnchorArgument, plain (only the Anchor enum).
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {

    public enum Anchor {
        FEET("feet"),
        EYES("eyes");

        private final String name;

        Anchor(String name) {
            this.name = name;
        }

        public String getName() { return name; }
    }
}
