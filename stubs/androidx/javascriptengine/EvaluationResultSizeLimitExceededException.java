// Stand-in for androidx.javascriptengine (see JavaScriptSandbox).
package androidx.javascriptengine;

public class EvaluationResultSizeLimitExceededException extends JavaScriptException {
    public EvaluationResultSizeLimitExceededException(String message) {
        super(message);
    }
}
