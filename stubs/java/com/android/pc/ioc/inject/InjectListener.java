// Stand-in for the IOC framework's com.android.pc.ioc.inject.InjectListener (library not served by any registry).
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Inside {@link InjectMethod}: the views with these ids get the listener kinds named by listeners
 * (or value; the code uses both names), which call the annotated method.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectListener {

	int[] ids();

	Class<? extends OnListener>[] listeners() default {};

	Class<? extends OnListener>[] value() default {};
}
