// Stand-in for the obfuscated name a_2 under which some decompiled callers reach AndroidEventBus's
// EventBus (org.simple.eventbus, not served by any registry): mE() is the default bus, f(data, tag)
// posts with a tag. Every call hands on to the one default EventBus, so both names share subscribers.
package org.simple.eventbus;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 mE() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void f(Object event, String tag) {
        EventBus.getDefault().post(event, tag);
    }
}
