/*
 * Forwards a throwable to the platform's uncaught-exception pre-handler, but only on Android API
 * levels 26 and 27. The handler comes from Thread's static getUncaughtExceptionPreHandler, which
 * is looked up by reflection on the first call at those levels. The result, a Method or null, is
 * cached in _preHandler, so later calls skip the lookup. Nothing happens when the method is
 * missing or not public static, or when it returns something other than an
 * UncaughtExceptionHandler.
 */
package app.exceptions;

import I3.a_2;
import I3.g_2;
import I3.i;

import android.os.Build;

import b4.q_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ThreadPreHandlerExceptionHandler extends a_2 implements g_2 {

    // Holds this until the reflective lookup has run, then the found Method or null
    private volatile Object _preHandler = this;

    public ThreadPreHandlerExceptionHandler() {
        super(q_2.r);
    }

    public void n(i exceptionContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        if (!(Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)) {
            return;
        }
        Object preHandler = _preHandler;
        Method method;
        // Comparing by identity with this marks the not-yet-looked-up state, so a cached null
        // stays distinct from it.
        if (preHandler != this) {
            method = (Method) preHandler;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable lookupError) {
                method = null;
            }
            _preHandler = method;
        }
        Object invoke = method != null ? method.invoke(null, null) : null;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
        }
    }
}
