// Stand-in for androidx.javascriptengine (see JavaScriptSandbox).
package androidx.javascriptengine;

public class JavaScriptException extends Exception {
    public JavaScriptException(String message) {
        super(message);
    }
}
