/*
 * Builds an OkHttp client from network settings, preferring HTTP/2 with HTTP/1.1 as fallback. Each
 * setting is applied only when present, so absent ones keep OkHttp's defaults. A system property
 * may name an interceptor class that is loaded by reflection. A supplied socket factory is paired
 * with the platform's default trust manager. Failures in either of these two steps are swallowed,
 * and the client is built without that piece.
 */
package io.appmetrica.analytics.networkokhttp.impl;

import text.StringUtils;

import io.appmetrica.analytics.coreutils.internal.reflection.ReflectionUtils;
import io.appmetrica.analytics.coreutils.internal.system.SystemPropertiesHelper;
import io.appmetrica.analytics.networkapi.NetworkClientSettings;
import io.appmetrica.analytics.networkokhttp.internal.InterceptorSupplier;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import kotlin.collections.CollectionsKt;

public abstract class OkHttpClientFactory {

    public static OkHttpClient createClient(final NetworkClientSettings settings) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .protocols(CollectionsKt.listOf(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1}));

        Number readTimeout = settings.getReadTimeout();
        if (readTimeout != null) {
            // Timeouts are read as milliseconds, and intValue drops any fraction, so 1500.7
            // becomes 1500.
            clientBuilder.readTimeout(readTimeout.intValue(), TimeUnit.MILLISECONDS);
        }

        Number connectTimeout = settings.getConnectTimeout();
        if (connectTimeout != null) {
            clientBuilder.connectTimeout(connectTimeout.intValue(), TimeUnit.MILLISECONDS);
        }

        Number callTimeout = settings.getCallTimeout();
        if (callTimeout != null) {
            // The call timeout bounds the whole call, including redirects and retries.
            clientBuilder.callTimeout(callTimeout.longValue(), TimeUnit.MILLISECONDS);
        }

        Boolean instanceFollowRedirects = settings.getInstanceFollowRedirects();
        if (instanceFollowRedirects != null) {
            clientBuilder.followRedirects(instanceFollowRedirects.booleanValue());
        }

        try {
            // When set, the property must name a class that implements InterceptorSupplier and has
            // a no-argument constructor; a blank or unset value skips this step.
            String interceptorClassName = SystemPropertiesHelper.readSystemProperty("debug.yndx.iaa.okhttp.mock");
            InterceptorSupplier interceptorSupplier = null;
            if (!StringUtils.isNullOrBlank(interceptorClassName)) {
                // A null result or a thrown error here leaves the client without an interceptor.
                interceptorSupplier = ReflectionUtils.loadAndInstantiateClassWithDefaultConstructor(
                    interceptorClassName,
                    InterceptorSupplier.class
                );
            }
            if (interceptorSupplier != null) {
                Interceptor interceptor = interceptorSupplier.get();
                if (interceptor != null) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
        } catch (Throwable e) {
            // suppressed
        }

        SSLSocketFactory sslSocketFactory = settings.getSslSocketFactory();
        if (sslSocketFactory != null) {
            try {
                // OkHttp needs the trust manager that matches the socket factory. Initialising
                // with a null KeyStore loads the system's default trust anchors, and the first
                // X509 manager found is used. If there is none, or setup fails, the supplied
                // factory is not applied at all.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                ArrayList arrayList = new ArrayList();
                for (TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        arrayList.add(trustManager);
                    }
                }
                X509TrustManager x509TrustManager = (X509TrustManager) CollectionsKt.firstOrNull(arrayList);
                if (x509TrustManager != null) {
                    clientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
                }
            } catch (Throwable th) {
                // suppressed
            }
        }

        Boolean useCaches = settings.getUseCaches();
        // Only an explicit false clears the cache; null or true leave the builder's cache setting
        // alone.
        if (useCaches != null && !useCaches.booleanValue()) {
            clientBuilder.cache(null);
        }

        return clientBuilder.build();
    }
}
