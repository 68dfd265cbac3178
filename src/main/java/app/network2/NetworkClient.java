/*
 * Owns the app's single Retrofit instance. On first use it decrypts the stored base URL and builds
 * an OkHttp client from HttpClientHolder, with an interceptor that blocks requests while offline
 * and stamps a User-Agent. It then attaches a scalars converter so String bodies are sent
 * unchanged. reset discards and rebuilds that instance, and the socket URL is decrypted from
 * stored preferences each time it is requested.
 */
package app.network2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.TornetiaApplication;
import evvator.Vidofilm.Rest.NoConnectivityException;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class NetworkClient {

    private static String baseUrl = "https://service.example/";

    private static Retrofit retrofit;

    private static String socketUrl = "wss://service.example/ws/vod?subscribe-broadcast&subscribe-user&subscribe-session";

    private static int versionCode;

    /**
     * Clearing and rebuilding inside one synchronized method means no other thread sees a null
     * instance in between, and the stored base URL is read again during the rebuild.
     */
    public static synchronized void reset() {
        retrofit = null;
        getRetrofit();
    }

    // Cached after the first successful lookup; stays 0 if the package cannot be found.
    private static int loadVersionCode() {
        if (versionCode == 0) {
            try {
                PackageInfo info = TornetiaApplication.getApplicationLoader()
                        .getPackageManager().getPackageInfo(
                                TornetiaApplication.getApplicationLoader().getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return versionCode;
    }

    public static synchronized Retrofit getRetrofit() {
        // The instance is built once and cached, so later changes to stored values take effect
        // only after reset.
        if (retrofit == null) {
            // The stored base URL is encrypted; the default is kept if decryption fails.
            try {
                String encrypted = SharedPreferencesManager.getDefaultInstance().getSValue();
                baseUrl = CryptoHelper.getInstance().decrypt(encrypted);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            OkHttpClient.Builder builder = HttpClientHolder.createBuilder();
            // The interceptor runs for every request sent through this client. It checks
            // connectivity before anything goes out, so on an offline device the call fails with
            // NoConnectivityException.
            builder.addInterceptor(chain -> {
                if (!isNetworkAvailable()) {
                    throw new NoConnectivityException();
                }
                Request request = chain.request();
                Request.Builder reqBuilder = request.newBuilder();
                // Replaces any caller-set User-Agent. A version code of 0 on SDK 33 gives
                // "Tornetia/0 okhttp Android/33".
                reqBuilder.header("User-Agent", "Tornetia/" + loadVersionCode()
                        + " okhttp Android/" + Build.VERSION.SDK_INT);
                reqBuilder.method(request.method(), request.body());
                return chain.proceed(reqBuilder.build());
            });

            OkHttpClient client = builder.build();
            // Retrofit rejects a base URL whose path does not end in a slash, so a decrypted value
            // without one makes this build throw.
            retrofit = new Retrofit
                    .Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    /**
     * Unlike the base URL, the socket URL is decrypted again on every call and not cached. If
     * decryption fails, the last value held is returned, which at first is the default.
     */
    public static String getSocketUrl() {
        try {
            String encrypted = SharedPreferencesManager.getDefaultInstance().getSocValue();
            socketUrl = CryptoHelper.getInstance().decrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketUrl;
    }

    public static boolean isNetworkAvailable() {
        Context context = TornetiaApplication.getApplicationLoader();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
