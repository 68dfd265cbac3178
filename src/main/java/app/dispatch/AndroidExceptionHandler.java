/*
 * On Android API levels 26 and 27 only, passes an exception to the thread pre-handler that
 * Thread.getUncaughtExceptionPreHandler returns, reached by reflection. The getter is looked up
 * once and cached in _preHandler, which starts as this object to mean "not yet looked up". A null
 * result (getter absent or not public static) is cached too, so the lookup is never retried. On
 * other API levels handleException does nothing.
 */
package app.dispatch;

import app.context.ContextElement;
import app.context.ExecutionContext;

import app.coroutines.ExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.Nullable;

public final class AndroidExceptionHandler extends ContextElement implements ExceptionHandler {
    // Holds this object until the pre-handler getter has been looked up
    @Nullable
    private volatile Object _preHandler = this;

    public AndroidExceptionHandler() {
        super(ExceptionHandler.KEY);
    }
    private final java.lang.reflect.Method findPreHandler() {
        Object obj = this._preHandler;
        // Any value other than the sentinel, including a cached null, is returned without
        // reflecting again.
        if (obj != this) {
            return (java.lang.reflect.Method) obj;
        }
        java.lang.reflect.Method result = null;
        try {
            java.lang.reflect.Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // Only a public static getter is kept, because it is invoked with a null receiver.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
                result = method;
            }
        } catch (Throwable unused) {
        }
        this._preHandler = result;
        return result;
    }

    @Override
    public void handleException(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // For example, SDK_INT 28 fails the upper bound, so nothing is forwarded.
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Method method = findPreHandler();
            Object result = method == null ? null : method.invoke(null);
            // A null or non-handler result counts as no pre-handler.
            Thread.UncaughtExceptionHandler handler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
