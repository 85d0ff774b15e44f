// Stand-in of Forge 47 (eventbus 6): EventBus, plain: a real listener registry and dispatcher.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IGenericEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final AtomicLong ORDER = new AtomicLong();

    /** One bound listener. eventType is null for a lambda whose parameter type erasure hides it. */
    private static final class Listener {
        final Object owner;
        final Class<?> eventType;
        final Type genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final long order = ORDER.incrementAndGet();
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority,
                boolean receiveCanceled, Consumer<Event> call) {
            this.owner = owner;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Listener>> cache = new ConcurrentHashMap<>();
    private final Class<?> markerType;
    private volatile boolean shutdown;

    public EventBus() {
        this(null);
    }

    /** markerType: when set, only events of that type may be listened to (the mod bus uses IModBusEvent). */
    public EventBus(Class<?> markerType) {
        this.markerType = markerType;
    }

    @Override
    public void register(Object target) {
        if (target instanceof Class<?> cls) {
            for (Method m : cls.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    bindMethod(cls, null, m);
                }
            }
        } else {
            for (Method m : target.getClass().getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) {
                    bindMethod(target, target, m);
                }
            }
        }
    }

    private void bindMethod(Object owner, Object instance, Method m) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation. It has "
                    + params.length + " arguments, but event handler methods require a single argument only.");
        }
        Class<?> type = params[0];
        if (!Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : " + type);
        }
        Type filter = null;
        if (IGenericEvent.class.isAssignableFrom(type)) {
            Type g = m.getGenericParameterTypes()[0];
            if (g instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType inner) arg = inner.getRawType();
                filter = arg;
            } else {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, and takes a GenericEvent argument without a generic filter");
            }
        }
        checkMarker(type);
        try {
            m.setAccessible(true);
        } catch (RuntimeException ignored) {
            // a public method of a public class needs no opening
        }
        SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
        add(new Listener(owner, type, filter, ann.priority(), ann.receiveCanceled(), event -> {
            try {
                m.invoke(instance, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) throw re;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }));
    }

    private void checkMarker(Class<?> type) {
        if (markerType != null && type != null && !markerType.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Listener for event " + type.getName()
                    + " takes an argument that is not a subtype of the base type " + markerType.getName());
        }
    }

    private void add(Listener l) {
        listeners.add(l);
        cache.clear();
    }

    /** The Consumer's event type, from a declared class's generic interface; null for a lambda. */
    private static Class<?> resolveConsumerType(Consumer<?> consumer) {
        Class<?> c = consumer.getClass();
        if (c.isHidden() || c.isSynthetic() || c.getName().contains("$$Lambda")) return null;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Type t : k.getGenericInterfaces()) {
                if (t instanceof ParameterizedType pt && pt.getRawType() == Consumer.class) {
                    Type a = pt.getActualTypeArguments()[0];
                    if (a instanceof Class<?> ac) return ac;
                    if (a instanceof ParameterizedType ap && ap.getRawType() instanceof Class<?> rc) return rc;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addConsumer(EventPriority priority, boolean receiveCancelled, Class<?> type,
            Type filter, Consumer<T> consumer) {
        // The library works out a lambda's event type when the listener is added. Here a lambda's
        // type stays null, so checkMarker lets it through without the marker rule, listenersFor
        // offers it every posted event, and invokeUntyped relies on the cast failing to skip
        // events of other types.
        if (type == null) type = resolveConsumerType(consumer);
        checkMarker(type);
        add(new Listener(consumer, type, filter, priority, receiveCancelled, (Consumer<Event>) consumer));
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addConsumer(EventPriority.NORMAL, false, null, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addConsumer(priority, false, null, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, null, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, eventType, null, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            Consumer<T> consumer) {
        addGenericListener(genericClassFilter, EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            EventPriority priority, Consumer<T> consumer) {
        addConsumer(priority, false, null, genericClassFilter, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, eventType, genericClassFilter, consumer);
    }

    @Override
    public void unregister(Object object) {
        if (listeners.removeIf(l -> l.owner == object)) cache.clear();
    }

    private List<Listener> listenersFor(Class<?> eventClass) {
        return cache.computeIfAbsent(eventClass, k -> {
            List<Listener> out = new ArrayList<>();
            for (Listener l : listeners) {
                if (l.eventType == null || l.eventType.isAssignableFrom(k)) out.add(l);
            }
            out.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
            return out;
        });
    }

    @Override
    public boolean post(Event event) {
        if (shutdown) return false;
        Class<?> eventClass = event.getClass();
        for (Listener l : listenersFor(eventClass)) {
            if (l.genericFilter != null) {
                if (!(event instanceof IGenericEvent<?> ge) || !l.genericFilter.equals(ge.getGenericType())) continue;
            }
            if (event.isCanceled() && !l.receiveCanceled) continue;
            event.setPhase(l.priority);
            if (l.eventType != null) {
                l.call.accept(event);
            } else {
                invokeUntyped(l, event, eventClass);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /**
     * A lambda listener's parameter type is erased; its checkcast throws before the body runs when
     * the event is of another type. Such a throw (its top frame is here or in the lambda class) means
     * "not for this listener"; a ClassCastException from inside the body propagates.
     */
    private static void invokeUntyped(Listener l, Event event, Class<?> eventClass) {
        Boolean known = l.accepts.get(eventClass);
        if (Boolean.FALSE.equals(known)) return;
        try {
            l.call.accept(event);
            l.accepts.put(eventClass, Boolean.TRUE);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            boolean fromCast = known == null && (st.length == 0 || st[0].getClassName().equals(EventBus.class.getName())
                    || st[0].getClassName().contains("$$Lambda"));
            if (!fromCast) throw e;
            l.accepts.put(eventClass, Boolean.FALSE);
        }
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public void start() {
        shutdown = false;
    }
}
