// Stand-in for the IOC framework's com.android.pc.ioc.event.EventBusException (library not served by any registry).
package com.android.pc.ioc.event;

/** Unchecked failure of the event bus. */
public class EventBusException extends RuntimeException {

	public EventBusException(String message) {
		super(message);
	}
}
