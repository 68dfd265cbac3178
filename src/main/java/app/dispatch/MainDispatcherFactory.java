/*
 * Builds the main-thread dispatcher on Android's main Looper, and reports a fixed priority and a
 * hint to show when that Looper is missing.
 */
package app.dispatch;

import app.coroutines.MainDispatcher;

import app.dispatchers.DispatcherFactory;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class MainDispatcherFactory implements DispatcherFactory {

    @Override
    public MainDispatcher createDispatcher(List list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        // The list argument is ignored, and the dispatcher is always bound to the main looper.
        Looper myLooper = Looper.getMainLooper();
        if (myLooper == null) {
            // The error hint points to the test module's Dispatchers.setMain for this case.
            throw new IllegalStateException("The main looper is not available");
        }
        return new HandlerDispatcher(LooperHandlers.createHandler(myLooper, true), null, 2, null);
    }

    @Override
    public int getPriority() {
        return 1073741823;
    }

    @Override
    public String getErrorHint() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
