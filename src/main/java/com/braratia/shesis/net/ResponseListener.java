package com.braratia.shesis.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Listener of the app's requests. Failures arrive through onResponse too (see BeanRequest).
 * An anonymous class names the reply type, e.g. new ResponseListener&lt;ResponseVo&lt;Foo&gt;&gt;(),
 * and getType() reads it back so the request can parse the data into Foo.
 */
public interface ResponseListener<T> extends com.android.volley.Response.Listener<T> {

    /**
     * The type argument this listener's class gives ResponseListener, or null when the class
     * does not name one (a lambda, a raw type).
     */
    default Type getType() {
        for (Class<?> cls = getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == ResponseListener.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
