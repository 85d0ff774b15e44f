// Stand-in of Forge 47: IForgeMenuType, plain.
package net.minecraftforge.common.extensions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    /**
     * A MenuType whose menus come from the factory. The type keeps the factory (see factoryOf), so
     * the client side can build its menu from the buffer the server wrote.
     */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // Forge calls new MenuType<>(factory, FeatureFlags.DEFAULT_FLAGS); here the constructor is
        // found by reflection, and a parameter that is neither primitive nor functional gets null.
        MenuType<T> type = Holder.construct(factory);
        synchronized (Holder.FACTORIES) {
            // Forge keeps no such table; like any WeakHashMap key, an entry goes once the type is
            // no longer strongly reachable.
            Holder.FACTORIES.put(type, factory);
        }
        return type;
    }

    /** The factory a type was created with, or null for types not made by create(). */
    @SuppressWarnings("unchecked")
    static <T extends AbstractContainerMenu> IContainerFactory<T> factoryOf(MenuType<T> type) {
        synchronized (Holder.FACTORIES) {
            return (IContainerFactory<T>) Holder.FACTORIES.get(type);
        }
    }

    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);

    /** Not part of Forge: the factory table and the MenuType construction. */
    final class Holder {
        static final Map<MenuType<?>, IContainerFactory<?>> FACTORIES = new WeakHashMap<>();

        private Holder() {
        }

        /**
         * The stand-in's MenuType constructor is the Minecraft part's, so it is found by shape: a
         * functional-interface parameter gets the factory (directly when it fits, else through a
         * proxy mapping (int, Inventory) to factory.create(id, inv, null)); other parameters get null.
         */
        @SuppressWarnings("unchecked")
        static <T extends AbstractContainerMenu> MenuType<T> construct(IContainerFactory<T> factory) {
            Constructor<?>[] ctors = MenuType.class.getDeclaredConstructors();
            Exception last = null;
            for (Constructor<?> c : ctors) {
                Class<?>[] params = c.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) args[i] = argFor(params[i], factory);
                try {
                    c.setAccessible(true);
                    return (MenuType<T>) c.newInstance(args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    last = e;
                }
            }
            throw new IllegalStateException("Could not construct a stand-in MenuType", last);
        }

        private static Object argFor(Class<?> type, IContainerFactory<?> factory) {
            if (type.isInstance(factory)) return factory;
            if (type.isPrimitive()) {
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == long.class) return 0L;
                if (type == float.class) return 0f;
                if (type == double.class) return 0d;
                return null;
            }
            if (type.isInterface() && isFunctional(type)) {
                InvocationHandler h = (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return switch (method.getName()) {
                            case "equals" -> proxy == args[0];
                            case "hashCode" -> System.identityHashCode(proxy);
                            default -> "MenuSupplier[" + factory + "]";
                        };
                    }
                    if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
                    if (args != null && args.length >= 2 && args[0] instanceof Integer id && args[1] instanceof Inventory inv) {
                        FriendlyByteBuf buf = args.length >= 3 && args[2] instanceof FriendlyByteBuf b ? b : null;
                        return ((IContainerFactory<?>) factory).create(id, inv, buf);
                    }
                    return null;
                };
                // Also implement MenuType's nested sub-interfaces of the parameter type (e.g. one that takes the buffer).
                java.util.List<Class<?>> ifaces = new java.util.ArrayList<>();
                ifaces.add(type);
                for (Class<?> nested : MenuType.class.getDeclaredClasses()) {
                    if (nested.isInterface() && nested != type && type.isAssignableFrom(nested)) ifaces.add(nested);
                }
                return Proxy.newProxyInstance(type.getClassLoader(), ifaces.toArray(new Class<?>[0]), h);
            }
            return null;
        }

        private static boolean isFunctional(Class<?> type) {
            int abstracts = 0;
            for (Method m : type.getMethods()) {
                if (Modifier.isAbstract(m.getModifiers()) && m.getDeclaringClass() != Object.class) abstracts++;
            }
            return abstracts == 1;
        }
    }
}
