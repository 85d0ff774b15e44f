// Stand-in of Minecraft 1.20.1: ResourceLocation, plain.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException, where the game throws ResourceLocationException, a
        // RuntimeException subclass, so a catch of that type does not match here.
        if (!isValidNamespace(namespace) || !isValidPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        if (i < 0) return new String[] {DEFAULT_NAMESPACE, id};
        return new String[] {i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1)};
    }

    /** tryParse: null when the text is not a valid id. */
    @Nullable
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isValidNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    public static boolean isValidPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    /** getPath */
    public String m_135815_() { return path; }

    /** getNamespace */
    public String m_135827_() { return namespace; }

    public String getPath() { return path; }

    public String getNamespace() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path));
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    public static final com.mojang.serialization.Codec<ResourceLocation> CODEC =
            com.mojang.serialization.Codec.STRING.flatXmap(
                    s -> {
                        ResourceLocation r = m_135820_(s);
                        return r == null ? com.mojang.serialization.DataResult.error(() -> "Not a valid resource location: " + s)
                                : com.mojang.serialization.DataResult.success(r);
                    },
                    r -> com.mojang.serialization.DataResult.success(r.toString()));
}
