// Stand-in for the IOC framework's com.android.pc.util.Handler_Inject (library not served by any registry).
//
// How injection is triggered:
// - Activities: Ioc.getIoc().init(application) registers ActivityLifecycleCallbacks whose
//   onActivityCreated calls injectActivity(activity). That runs inside Activity.onCreate, i.e. during
//   the activity's super.onCreate(...) chain, before the subclasses' onCreate bodies go on. Only
//   activities whose class (or a superclass) carries @InjectLayer are touched; others lay themselves out.
//   Nothing in the activities or their base classes needs to call anything.
// - Fragments and other objects: injectFragment(Object, View) / injectOrther(Object, View), called by the
//   code after it inflated the view.
// Order: @InjectBefore methods, layout (activities only), @InjectView fields (+ their binders),
// @InjectMethod listeners, @InjectInit methods. Classes are handled from the topmost app superclass down,
// so a subclass's listener on the same view replaces its base class's.
package com.android.pc.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Handler_Inject {

	private static final String TAG = "Handler_Inject";

	/**
	 * Lays out and injects an activity whose class chain has {@link InjectLayer}; does nothing
	 * otherwise. Called by Ioc's lifecycle callbacks in onActivityCreated.
	 */
	public static void injectActivity(Activity activity) {
		List<Class<?>> chain = chain(activity.getClass());
		InjectLayer layer = null;
		InjectPLayer pLayer = null;
		for (int i = chain.size() - 1; i >= 0; i--) {
			Class<?> c = chain.get(i);
			if (layer == null) {
				layer = c.getAnnotation(InjectLayer.class);
			}
			if (pLayer == null) {
				pLayer = c.getAnnotation(InjectPLayer.class);
			}
		}
		if (layer == null) {
			return;
		}
		runMethods(activity, chain, InjectBefore.class);
		ViewGroup parent = null;
		if (pLayer != null && layer.parent() != -1) {
			activity.setContentView(pLayer.value());
			parent = (ViewGroup) activity.findViewById(layer.parent());
		}
		if (parent != null) {
			LayoutInflater.from(activity).inflate(layer.value(), parent, true);
		} else {
			activity.setContentView(layer.value());
		}
		View root = activity.getWindow().getDecorView();
		injectViews(activity, chain, root);
		runMethods(activity, chain, InjectInit.class);
	}

	/** Injects a fragment's fields and listeners from its inflated view and runs its before/init methods. */
	public static void injectFragment(Object fragment, View view) {
		inject(fragment, view);
	}

	/** Same as {@link #injectFragment} for any other object, e.g. a view holder. */
	public static void injectOrther(Object object, View view) {
		inject(object, view);
	}

	private static void inject(Object target, View view) {
		List<Class<?>> chain = chain(target.getClass());
		runMethods(target, chain, InjectBefore.class);
		injectViews(target, chain, view);
		runMethods(target, chain, InjectInit.class);
	}

	/** The target's classes up to the framework's, topmost first. */
	private static List<Class<?>> chain(Class<?> clazz) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && !isFramework(c); c = c.getSuperclass()) {
			chain.add(0, c);
		}
		return chain;
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}

	private static void injectViews(Object target, List<Class<?>> chain, View root) {
		Resources res = root.getResources();
		String pkg = root.getContext().getPackageName();
		for (Class<?> c : chain) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				int id = inject.value() != -1 ? inject.value() : res.getIdentifier(field.getName(), "id", pkg);
				View view = id == 0 ? null : root.findViewById(id);
				if (view == null) {
					Log.w(TAG, "no view for " + field);
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot set " + field, e);
					continue;
				}
				for (InjectBinder binder : inject.binders()) {
					for (Class<? extends OnListener> kind : binder.listeners()) {
						newListener(kind).listener(view, target, binder.method());
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				InjectMethod inject = method.getAnnotation(InjectMethod.class);
				if (inject == null) {
					continue;
				}
				for (InjectListener listener : inject.value()) {
					List<Class<? extends OnListener>> kinds = new ArrayList<Class<? extends OnListener>>();
					for (Class<? extends OnListener> kind : listener.listeners()) {
						kinds.add(kind);
					}
					for (Class<? extends OnListener> kind : listener.value()) {
						kinds.add(kind);
					}
					for (int id : listener.ids()) {
						View view = root.findViewById(id);
						if (view == null) {
							Log.w(TAG, "no view " + id + " for " + method);
							continue;
						}
						for (Class<? extends OnListener> kind : kinds) {
							newListener(kind).listener(view, target, method);
						}
					}
				}
			}
		}
	}

	private static OnListener newListener(Class<? extends OnListener> kind) {
		try {
			return kind.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(kind + " needs a public no-argument constructor", e);
		}
	}

	/**
	 * Runs the no-argument methods with the annotation, topmost class first; a non-private method
	 * overridden lower down runs once.
	 */
	private static void runMethods(Object target, List<Class<?>> chain, Class<? extends Annotation> annotation) {
		List<Method> methods = new ArrayList<Method>();
		Set<String> seen = new HashSet<String>();
		for (int i = chain.size() - 1; i >= 0; i--) {
			for (Method m : chain.get(i).getDeclaredMethods()) {
				if (!m.isAnnotationPresent(annotation)) {
					continue;
				}
				if (!Modifier.isPrivate(m.getModifiers()) && !seen.add(m.getName())) {
					continue;
				}
				methods.add(0, m);
			}
		}
		for (Method m : methods) {
			try {
				m.setAccessible(true);
				m.invoke(target);
			} catch (InvocationTargetException e) {
				// A failing method is logged and the injection goes on: MainActivity's @InjectInit, for
				// one, throws for a signed-out user after its @InjectBefore has sent him to the log-in
				// screen, and the screen stays usable.
				Throwable cause = e.getCause();
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				Log.e(TAG, "@" + annotation.getSimpleName() + " " + m.getName() + " of " + target.getClass().getName() + " failed", cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
