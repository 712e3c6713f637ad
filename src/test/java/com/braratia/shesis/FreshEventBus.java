package com.braratia.shesis;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives every test a new default EventBus, before its application is created (Robolectric calls
 * this plugin, named in META-INF/services, as it sets up each test's application).
 * <p>
 * Robolectric runs all the tests of a JVM in one sandbox and resets Android's state between them,
 * not a library's: greenrobot's default bus would keep the subscribers (screens) and sticky events
 * of earlier tests, and its main-thread poster would stop for good. That poster sends itself one
 * main-looper message while it has events to deliver and remembers having sent it; when an event
 * from a background thread (a circle post's answer, RetrofitRequest.asyncPostCommunity) is queued
 * just as a test ends, Robolectric's reset of the main looper drops the message but not that
 * memory, and no later event from a background thread reaches a screen in that JVM.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("greenrobot's EventBus has no defaultInstance to renew", e);
        }
    }
}
