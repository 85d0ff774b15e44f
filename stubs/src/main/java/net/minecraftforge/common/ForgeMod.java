// Stand-in of Forge 47: ForgeMod, plain: Forge's own attributes.
package net.minecraftforge.common;

import java.lang.reflect.Constructor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final String MOD_ID = "forge";

    public static final RegistryObject<Attribute> ENTITY_REACH = attribute("entity_reach", "forge.entity_reach", 3.0D);
    public static final RegistryObject<Attribute> BLOCK_REACH = attribute("block_reach", "forge.block_reach", 4.5D);

    /** Registers the attribute into the attribute registry on first use of this class, as vanilla constants do. */
    private static RegistryObject<Attribute> attribute(String path, String descriptionId, double defaultValue) {
        ResourceLocation id = new ResourceLocation(MOD_ID, path);
        if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) {
            // Registered on first use of this class here; Forge registers these through a deferred
            // register during registry setup.
            BuiltInRegistries.ATTRIBUTE.register(id, newAttribute(descriptionId, defaultValue));
        }
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }

    /**
     * A ranged attribute (0..1024). The mod never builds attributes itself, so the constructor is
     * found by its shape: RangedAttribute(String, double, double, double), else Attribute(String, double).
     */
    private static Attribute newAttribute(String descriptionId, double defaultValue) {
        try {
            Class<?> ranged = Class.forName("net.minecraft.world.entity.ai.attributes.RangedAttribute");
            Constructor<?> c = ranged.getDeclaredConstructor(String.class, double.class, double.class, double.class);
            c.setAccessible(true);
            return (Attribute) c.newInstance(descriptionId, defaultValue, 0.0D, 1024.0D);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // fall back to the plain attribute
        }
        try {
            Constructor<Attribute> c = Attribute.class.getDeclaredConstructor(String.class, double.class);
            c.setAccessible(true);
            return c.newInstance(descriptionId, defaultValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("The stand-in Attribute has no (String, double) constructor", e);
        }
    }

    private ForgeMod() {
    }
}
