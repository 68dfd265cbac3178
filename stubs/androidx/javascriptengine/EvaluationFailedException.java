// Stand-in for androidx.javascriptengine (see JavaScriptSandbox): a script threw or was rejected.
package androidx.javascriptengine;

public class EvaluationFailedException extends JavaScriptException {
    public EvaluationFailedException(String message) {
        super(message);
    }
}
