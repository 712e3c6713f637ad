// Stand-in for the IOC framework's com.android.pc.ioc.view.listener.OnListener (library not served by any registry).
package com.android.pc.ioc.view.listener;

import android.view.View;

import java.lang.reflect.Method;

/**
 * A listener kind: sets a listener on a view that calls a method of target. Implementations have a
 * no-argument constructor (they are created by reflection).
 */
public interface OnListener {

	/** Calls target's method with this name (looked up from target's class upwards). */
	void listener(View view, Object target, String method);

	/** Calls the given method of target. */
	void listener(View view, Object target, Method method);
}
