// Stand-in for androidx.javascriptengine (Google Maven only, not served): a sandbox whose isolates
// run on Mozilla Rhino (Maven Central) instead of the WebView's V8 service.
package androidx.javascriptengine;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class JavaScriptSandbox implements AutoCloseable {
    private boolean closed;

    public static ListenableFuture<JavaScriptSandbox> createConnectedInstanceAsync(Context context) {
        return Futures.immediateFuture(new JavaScriptSandbox());
    }

    public JavaScriptIsolate createIsolate() {
        if (closed) throw new IllegalStateException("sandbox closed");
        return new JavaScriptIsolate();
    }

    @Override
    public void close() {
        closed = true;
    }
}
