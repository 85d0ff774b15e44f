// Stand-in of Forge 47: NetworkHooks, plain (one process: nothing is sent).
package net.minecraftforge.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class NetworkHooks {
    private static int containerCounter;
    private static AbstractContainerMenu lastClientMenu;
    private static Consumer<AbstractContainerMenu> clientMenuListener;

    /** Opens the provider's menu for the player; the client-side menu reads pos from its buffer. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> writeBlockPos(buf, pos));
    }

    /**
     * The server menu comes from provider.m_7208_ and becomes player.f_36096_. Then, as a client
     * would on receipt, a second menu is made through the type's IContainerFactory from a buffer
     * holding what extraDataWriter wrote (see getLastClientMenu).
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
            Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        // One static counter shared by all players, cycling 1 to 100; Forge advances the player's
        // own container counter instead.
        containerCounter = containerCounter % 100 + 1;
        int openContainerId = containerCounter;
        AbstractContainerMenu menu = containerSupplier.m_7208_(openContainerId, player.m_150109_(), player);
        if (menu == null) return;
        // Only sets the open menu; Forge first closes the previous one, then calls initMenu and
        // posts PlayerContainerEvent.Open, neither of which is done here.
        player.f_36096_ = menu;

        lastClientMenu = null;
        FriendlyByteBuf extraData = newBuffer();
        MenuType<?> type = typeOf(menu);
        IContainerFactory<?> factory = type == null ? null : IForgeMenuType.factoryOf((MenuType) type);
        // The writer runs only when a buffer and a factory are found; Forge always writes its data
        // into the packet it sends.
        if (extraData != null && factory != null) {
            extraDataWriter.accept(extraData);
            // A client-side failure does not undo the server side, as over a network.
            try {
                lastClientMenu = factory.create(openContainerId, player.m_150109_(), extraData);
            } catch (RuntimeException e) {
                System.err.println("[NetworkHooks] client-side menu failed: " + e);
                e.printStackTrace();
            }
            if (lastClientMenu != null && clientMenuListener != null) clientMenuListener.accept(lastClientMenu);
        }
    }

    /** A packet standing for PlayMessages.SpawnEntity (never sent). */
    @SuppressWarnings("unchecked")
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        PlayMessages.SpawnEntity msg = new PlayMessages.SpawnEntity(entity);
        // Gives a proxy whose abstract methods return false, zero or null, or else null; Forge's
        // wraps the message in a real play-channel packet.
        if (Packet.class.isInterface()) {
            return (Packet<ClientGamePacketListener>) Proxy.newProxyInstance(Packet.class.getClassLoader(),
                    new Class<?>[] {Packet.class}, (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return switch (method.getName()) {
                                case "equals" -> proxy == args[0];
                                case "hashCode" -> System.identityHashCode(proxy);
                                default -> "SpawnEntityPacket[" + msg.getEntityType() + "]";
                            };
                        }
                        if (method.isDefault()) return java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args);
                        Class<?> r = method.getReturnType();
                        if (r == boolean.class) return false;
                        if (r.isPrimitive() && r != void.class) return 0;
                        return null;
                    });
        }
        try {
            Constructor<?> c = Packet.class.getDeclaredConstructor();
            c.setAccessible(true);
            return (Packet<ClientGamePacketListener>) c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // The mod never builds or writes a FriendlyByteBuf, so these members are found by their real names.
    private static FriendlyByteBuf newBuffer() {
        try {
            Constructor<FriendlyByteBuf> c = FriendlyByteBuf.class.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static void writeBlockPos(FriendlyByteBuf buf, BlockPos pos) {
        try {
            Method m = FriendlyByteBuf.class.getMethod("m_130064_", BlockPos.class);
            m.invoke(buf, pos);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("The stand-in FriendlyByteBuf cannot write a BlockPos (m_130064_)", e);
        }
    }

    private static MenuType<?> typeOf(AbstractContainerMenu menu) {
        try {
            Method m = AbstractContainerMenu.class.getMethod("m_6772_");
            Object v = m.invoke(menu);
            return v instanceof MenuType<?> t ? t : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private NetworkHooks() {
    }
}
