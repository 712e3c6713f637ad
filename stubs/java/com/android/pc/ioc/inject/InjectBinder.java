// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectBinder (library not served by any registry).
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Inside {@link InjectView#binders()}: each listener kind calls the owner's method named method.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectBinder {

	Class<? extends OnListener>[] listeners();

	String method();
}
