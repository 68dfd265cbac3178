/*
 * Stand-in for the AppMetrica SDK's InterceptorSupplier: supplies an OkHttp interceptor.
 */
package io.appmetrica.analytics.networkokhttp.internal;

import okhttp3.Interceptor;

public interface InterceptorSupplier {
    Interceptor get();
}
