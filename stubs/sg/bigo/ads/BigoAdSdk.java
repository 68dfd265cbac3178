/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): its start; loads deliver blank ads once it has started. */
package sg.bigo.ads;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    private static AdConfig config;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig adConfig, InitListener listener) {
        config = adConfig;
        if (listener != null) listener.onInitialized();
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
