/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): its start, which succeeds for a config with an app id. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;

public class PAGSdk {
    private static boolean initSuccess;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initSuccess = config != null && !TextUtils.isEmpty(config.getAppId());
        if (callback == null) return;
        if (initSuccess) callback.success();
        else callback.fail(4000, "no app id");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
