/*
 * Stand-in for cn.jpush.im.android.eventbus.EventBus, the copy of greenrobot EventBus 2 that the
 * JMessage SDK bundles (not served by any registry). A subscriber's public one-argument methods
 * named onEvent get every posted event their parameter accepts, on the posting thread;
 * onEventMainThread methods get them on the main looper (at once when posted there). A handler that
 * throws is logged and the others still run.
 */
package cn.jpush.im.android.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** A subscriber registered twice is kept once. */
    public synchronized void register(Object subscriber) {
        if (subscriber != null && !isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
                return;
            }
        }
    }

    /**
     * Forgets every subscriber, as a fresh process has none. Not in the library: JMessageClient.init
     * calls it so that one process can host several app starts (e.g. one per test).
     */
    public synchronized void unregisterAll() {
        subscribers.clear();
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Object> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : snapshot) {
            for (final Method method : subscriber.getClass().getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.isBridge()
                        || method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(subscriber, method, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    if (onMain) {
                        invoke(subscriber, method, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Unregistered meanwhile: no longer delivered.
                                if (isRegistered(subscriber)) {
                                    invoke(subscriber, method, event);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(), e);
        }
    }
}
