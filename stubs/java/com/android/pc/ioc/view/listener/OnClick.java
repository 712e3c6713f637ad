// Stand-in for the IOC framework's com.android.pc.ioc.view.listener.OnClick (library not served by any registry).
package com.android.pc.ioc.view.listener;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Click listener kind: a click on the view calls the target's method, passing the view when the
 * method takes one argument.
 */
public class OnClick implements OnListener {

	@Override
	public void listener(View view, Object target, String method) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length <= 1) {
					listener(view, target, m);
					return;
				}
			}
		}
		throw new IllegalArgumentException("no method " + method + " in " + target.getClass());
	}

	@Override
	public void listener(View view, final Object target, final Method method) {
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invoke(target, method, v);
			}
		});
	}

	/** Calls method on target with v when it takes an argument; the method's own exceptions pass on. */
	static Object invoke(Object target, Method method, View v) {
		try {
			return method.getParameterTypes().length == 0 ? method.invoke(target) : method.invoke(target, v);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
