/*
 * Replacement for AndroidEventBus (not served by any registry under the package name the code
 * uses): a small working event bus with only the members the code calls. A registered object's
 * one-argument methods marked @Subcriber (in its class and superclasses, any visibility) receive
 * each event posted with their tag whose type their parameter accepts. Delivery is on the main
 * thread: at once when posted there, through the main looper when posted from another thread.
 */
package org.android.eventbus.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus sDefault = new EventBus();

    private final Map<Object, List<Method>> mSubscribers = new IdentityHashMap<Object, List<Method>>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<Method>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subcriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (mSubscribers) {
            mSubscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Object> subscribers;
        synchronized (mSubscribers) {
            subscribers = new ArrayList<Object>(mSubscribers.keySet());
        }
        for (Object subscriber : subscribers) {
            List<Method> methods;
            synchronized (mSubscribers) {
                methods = mSubscribers.get(subscriber);
            }
            if (methods == null) {
                continue; // unregistered by an earlier receiver of this event
            }
            for (Method m : methods) {
                if (m.getAnnotation(Subcriber.class).tag().equals(tag)
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
