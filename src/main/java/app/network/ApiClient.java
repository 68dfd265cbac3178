package app.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import org.telegram.messenger.ApplicationLoader;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import wa.Call;

/**
 * Builds calls to the app's server. Services are paths relative to the base URL; request objects
 * are sent as JSON. The base URL is the app's server unless the "tornetia.server.url" system
 * property names another one.
 */
public abstract class ApiClient {
    private static final String DEFAULT_BASE_URL = "https://service.example/";
    public static final String SERVER_URL_PROPERTY = "tornetia.server.url";

    private static final String notificationService = "v2/update_notifications/";
    private static final String feedbackService = "v2/send_feedback/";
    private static final String updateInfoService = "v2/update_info2/";
    private static final String socketService = "ws/vod?subscribe-broadcast&subscribe-user&subscribe-session";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient client;

    public static String getNotificationService() {
        return notificationService;
    }

    public static String getFeedbackService() {
        return feedbackService;
    }

    public static String getUpdateInfoService() {
        return updateInfoService;
    }

    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The VOD messaging socket of the app's server.
     */
    public static String getSocketUrl() {
        return getBaseUrl().replaceFirst("^http", "ws") + socketService;
    }

    /**
     * A POST of the request object as JSON to the service.
     */
    public static Call createCall(Object body, String service) {
        Request request = newRequest(service)
                .post(RequestBody.create(new Gson().toJson(body), JSON))
                .build();
        return new Call(getClient().newCall(request));
    }

    /**
     * A GET of the service.
     */
    public static Call createGetCall(String service) {
        return new Call(getClient().newCall(newRequest(service).get().build()));
    }

    private static Request.Builder newRequest(String service) {
        // The server tells versions apart by this agent, e.g. "Tornetia/12 okhttp Android/33".
        return new Request.Builder()
                .url(getBaseUrl() + service)
                .header("User-Agent", "Tornetia/" + getVersionCode() + " okhttp Android/" + Build.VERSION.SDK_INT);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static int getVersionCode() {
        try {
            Context context = ApplicationLoader.applicationContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
