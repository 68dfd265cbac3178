/*
 * Adapts a DisposableHandle to a one-argument callback: each invocation disposes the handle and
 * ignores the throwable passed in, whether null or not.
 */
package app.network;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;

import kotlin.jvm.functions.Function1;

public final class DisposeHandler implements Function1 {
    final DisposableHandle handle;

    public DisposeHandler(DisposableHandle handle2) {
        this.handle = handle2;
    }

    public final void dispose(Throwable th) {
        this.handle.dispose();
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        dispose((Throwable) obj);
        return Unit.INSTANCE;
    }
}
