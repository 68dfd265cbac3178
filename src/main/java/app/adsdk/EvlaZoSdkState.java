package app.adsdk;

import android.content.Context;

import com.evlazo.ads.model.AdEventListener;

import app.ads3.AdManager;
import app.core.AdIdProvider;
import app.core.AppContext;
import app.error.AdError2;
import core.TestSettings;

/**
 * Whether the EvlaZo client runs. start sets it up once, with the app's EvlaZo id as the id the
 * client reports, and loads its configs (the SDK config, the device record and the ad config);
 * ads load only after that.
 */
public final class EvlaZoSdkState {
    private static boolean started;
    private static volatile boolean enabled;

    private EvlaZoSdkState() {
    }

    public static synchronized void start(Context context, EvlaZoSdkConfig sdkConfig) {
        if (started) {
            return;
        }
        started = true;
        final String appId = sdkConfig.getAppId();
        AppContext.init(context, new AdIdProvider() {
            @Override
            public String getAdId() {
                return appId;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }, new TestSettings(sdkConfig.isTestMode(), true));
        AdManager.getInstance().loadConfig(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                enabled = true;
            }

            @Override
            public void onAdFailed(AdError2 adError) {
                synchronized (EvlaZoSdkState.class) {
                    started = false;
                }
            }
        });
    }

    /**
     * True once the configs arrived after start.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
