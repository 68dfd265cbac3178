// Stand-in for androidx.javascriptengine (see JavaScriptSandbox): one Rhino global scope on its own
// thread. A script's value comes back as a string; a returned Promise is awaited (it settles as later
// evaluations run), and console.* calls reach the console callback. Rhino has no class or async syntax.
package androidx.javascriptengine;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class JavaScriptIsolate implements AutoCloseable {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "JavaScriptIsolate"));
    private final List<Consumer<Object>> terminatedCallbacks = new ArrayList<>();
    private volatile JavaScriptConsoleCallback consoleCallback;
    private Context cx;
    private ScriptableObject scope;

    JavaScriptIsolate() {
        thread.execute(() -> {
            cx = Context.enter();
            cx.setInterpretedMode(true);
            cx.setLanguageVersion(Context.VERSION_ES6);
            scope = cx.initStandardObjects();
            ScriptableObject console = (ScriptableObject) cx.newObject(scope);
            String[] names = {"log", "debug", "info", "error", "warn"};
            int[] levels = {1, 2, 4, 8, 16};
            for (int i = 0; i < names.length; i++) {
                int level = levels[i];
                console.put(names[i], console, new BaseFunction() {
                    @Override
                    public Object call(Context c, Scriptable s, Scriptable thisObj, Object[] args) {
                        StringBuilder text = new StringBuilder();
                        for (Object arg : args) text.append(text.length() > 0 ? " " : "").append(Context.toString(arg));
                        JavaScriptConsoleCallback callback = consoleCallback;
                        if (callback != null) callback.onConsoleMessage(new JavaScriptConsoleCallback.ConsoleMessage(level, text.toString()));
                        return Undefined.instance;
                    }
                });
            }
            scope.put("console", scope, console);
        });
    }

    /**
     * No limit on the result's size is checked here, unlike the library, which fails an evaluation
     * whose result is too large with EvaluationResultSizeLimitExceededException.
     */
    public ListenableFuture<String> evaluateJavaScriptAsync(String code) {
        SettableFuture<String> result = SettableFuture.create();
        try {
            thread.execute(() -> {
                try {
                    Object value = cx.evaluateString(scope, code, "isolate", 1, null);
                    Object then = value instanceof Scriptable ? ScriptableObject.getProperty((Scriptable) value, "then") : null;
                    if (then instanceof Function) {
                        ((Function) then).call(cx, scope, (Scriptable) value, new Object[]{settle(result, true), settle(result, false)});
                    } else {
                        result.set(Context.toString(value));
                    }
                    cx.processMicrotasks();
                } catch (RhinoException e) {
                    result.setException(new EvaluationFailedException(e.details()));
                } catch (RuntimeException e) {
                    result.setException(new EvaluationFailedException(String.valueOf(e.getMessage())));
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            result.setException(new JavaScriptException("isolate closed"));
        }
        return result;
    }

    private static BaseFunction settle(SettableFuture<String> result, boolean fulfilled) {
        return new BaseFunction() {
            @Override
            public Object call(Context c, Scriptable s, Scriptable thisObj, Object[] args) {
                String value = Context.toString(args.length > 0 ? args[0] : Undefined.instance);
                if (fulfilled) result.set(value);
                else result.setException(new EvaluationFailedException(value));
                return Undefined.instance;
            }
        };
    }

    public void setConsoleCallback(JavaScriptConsoleCallback callback) {
        consoleCallback = callback;
    }

    /** The Rhino isolate is never terminated from outside; callbacks are kept but never run. */
    public void addOnTerminatedCallback(Consumer<Object> callback) {
        terminatedCallbacks.add(callback);
    }

    @Override
    public void close() {
        if (thread.isShutdown()) return;
        // Evaluations queued before close still run before Context.exit, unlike the library, whose
        // close makes pending evaluations fail with IsolateTerminatedException.
        thread.execute(Context::exit);
        thread.shutdown();
    }
}
