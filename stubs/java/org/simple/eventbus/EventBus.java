// Stand-in for AndroidEventBus's org.simple.eventbus.EventBus (not served by any registry), written from
// its callers: objects register their @Subscriber methods; post(event) calls every registered method of
// the default tag whose parameter type accepts the event's runtime type, post(event, tag) those of that
// tag. Delivery is on the main thread: directly when posted there, else through a Handler on the main Looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1 && !method.isBridge()
                        // a method overridden in a subclass is called once
                        && seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    // Only the annotation's tag is read, so every method here is called on the
                    // main thread, unlike AndroidEventBus, whose @Subscriber also takes a
                    // ThreadMode that can run a subscriber on the posting thread or a background
                    // thread.
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                deliver(s, event);
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void deliver(final Subscription s, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            s.invoke(event);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // a subscriber that unregistered meanwhile gets nothing
                if (subscriptions.contains(s)) {
                    s.invoke(event);
                }
            }
        });
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
