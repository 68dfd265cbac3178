/*
 * Stand-in for the HTTP client library's Call under the obfuscated name the app was built against
 * (Retrofit's Call): it runs an OkHttp call; v() is enqueue(), and the callback runs on the UI
 * thread, as Retrofit delivers it on Android.
 */
package wa;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.ResponseBody;

public class Call {

    private static Handler mainHandler;
    private final okhttp3.Call call;

    public Call(okhttp3.Call call) {
        this.call = call;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void enqueue(Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                getMainHandler().post(() -> callback.onFailure(Call.this, e));
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                ResponseBody body;
                try (ResponseBody raw = response.body()) {
                    // read here, off the UI thread, so the body can be used on any thread
                    body = ResponseBody.create(raw.bytes(), raw.contentType());
                } catch (IOException e) {
                    getMainHandler().post(() -> callback.onFailure(Call.this, e));
                    return;
                }
                Response result = new Response(response, body);
                getMainHandler().post(() -> callback.onResponse(Call.this, result));
            }
        });
    }

    public void v(Callback callback) {
        enqueue(callback);
    }

    public void cancel() {
        call.cancel();
    }
}
