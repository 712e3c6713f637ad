// Stand-in for the IOC framework's com.android.pc.ioc.event.EventBus (library not served by any registry).
// It hands events on to the app's other bus, org.greenrobot.eventbus.EventBus.getDefault(), where the
// screens that take them (e.g. SystemMessageActivity's MessageEvent subscriber) are registered.
package com.android.pc.ioc.event;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private EventBus() {
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void post(Object event) {
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
	}
}
