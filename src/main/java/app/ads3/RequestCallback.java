package app.ads3;

import java.io.IOException;

import app.ads.AdLoadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the answer to an impression or click request, or its failure as null, to the queue.
 */
public final class RequestCallback implements Callback {
    private final AdLoadCallback callback;

    public RequestCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onResult(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        callback.onResult(response);
    }
}
