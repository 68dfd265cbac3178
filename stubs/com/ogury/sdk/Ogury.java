/* Stand-in for the Ogury ad SDK (an ad service, not rebuilt): its start, which succeeds for a non-empty asset key. */
package com.ogury.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.ogury.core.OguryError;

public class Ogury {
    private static boolean started;

    public static void start(Context context, String assetKey, OguryOnStartListener listener) {
        started = !TextUtils.isEmpty(assetKey);
        if (listener == null) return;
        if (started) listener.onStarted();
        else listener.onFailed(new OguryError(0, "no asset key"));
    }

    public static boolean isStarted() {
        return started;
    }
}
