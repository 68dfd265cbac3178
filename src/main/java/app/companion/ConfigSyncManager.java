package app.companion;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import app.ads5.AppOpenManager;
import app.config.ConfigResponse;
import app.effect.EffectsManager;
import app.network.ResponseDecoder;
import app.network2.ApiClient;
import app.network2.NetworkClient;

import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.DeviceInfoRequest;
import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.Models.StringHashConfig;
import evvator.Vidofilm.Models.UpdateConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.ResponseBody;

import org.telegram.VidofilmPackages.Proxy.TornetiaProxyController;
import org.telegram.messenger.ApplicationLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the app's server configs up to date: the versions call (v2/config/versions/) tells the
 * version of each config the server holds, and a config whose stored version differs is fetched.
 * The app config (v2/config/app/) carries the proxy list, which goes to TornetiaProxyController,
 * the translate service's URL and the update prompt's target; of the string config (v2/config/string/)
 * the version is kept; the call effects' catalog goes to EffectsManager. A device without a token
 * registers first.
 * The in-app ad config (v2/config/ad/, AdConfig4) is stored with its consent config (gdpr_config)
 * and the ad system told of it (AppOpenManager.refreshAdConfig).
 */
public class ConfigSyncManager {

    /** The versions answer: one version per config. */
    static class ConfigVersions {
        @SerializedName("app")
        int app;

        @SerializedName("effects")
        int effects;

        @SerializedName("ad")
        int ad;

        @SerializedName("string")
        int string;
    }

    private static volatile ConfigSyncManager instance;

    public static ConfigSyncManager getInstance() {
        ConfigSyncManager localInstance = instance;
        if (localInstance == null) {
            synchronized (ConfigSyncManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ConfigSyncManager();
                }
            }
        }
        return localInstance;
    }

    /** The installed app's version code, 0 when the package cannot be read. */
    public static int getVersionCode() {
        try {
            Context context = ApplicationLoader.applicationContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public void sync() {
        syncConfig(false);
    }

    /**
     * Asks for the server's config versions and fetches each config whose version differs from the
     * stored one; with force set every config is fetched again.
     */
    public void syncConfig(boolean force) {
        // a forced sync (e.g. after the server refused the token) registers the device anew
        if (force || SharedPreferencesManager.getDefaultInstance().getDeviceToken() == null) {
            registerDevice(force);
        } else {
            fetchVersions(false);
        }
    }

    private void fetchVersions(boolean force) {
        BaseToken request = new BaseToken();
        request.setToken(SharedPreferencesManager.getDefaultInstance().getDeviceToken());
        ApiClient.postBody(request, ApiClient.getVersionsPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        ConfigVersions versions = new Gson().fromJson(res, ConfigVersions.class);
                        // the call effects' catalog is fetched when its version differs from the stored one
                        SharedPreferencesManager.getDefaultInstance().setServerEffectsConfigVersion(versions.effects);
                        if (versions.effects != EffectsManager.getConfigVersion()) {
                            EffectsManager.requestConfig();
                        }
                        if (force || versions.app != SharedPreferencesManager.getDefaultInstance().getAppConfigVersion()) {
                            fetchAppConfig(request);
                        }
                        AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
                        if (force || versions.ad != (adConfig == null ? 0 : adConfig.getVersion())) {
                            fetchAdConfig(request);
                        }
                        if (force || versions.string != SharedPreferencesManager.getDefaultInstance().getStringConfigVersion()) {
                            fetchStringConfig(request);
                        }
                    } else if (response.code() == 401) {
                        // a device token the server no longer knows: the device registers anew
                        registerDevice(force);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Registers this device (v2/device/) and stores the device token the server answers, then
     * syncs the configs with it.
     */
    private void registerDevice(boolean force) {
        Context context = ApplicationLoader.applicationContext;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DeviceInfoRequest request = new DeviceInfoRequest();
        request.setWidth(metrics.widthPixels);
        request.setHeight(metrics.heightPixels);
        request.setScreenDensity(metrics.density);
        request.setBrand(Build.BRAND);
        request.setManufacturer(Build.MANUFACTURER);
        request.setModel(Build.MODEL);
        request.setOs("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setVersionCode(getVersionCode());
        ApiClient.postBody(request, ApiClient.getDevicePath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        String token = new Gson().fromJson(res, BaseToken.class).getToken();
                        if (token != null) {
                            SharedPreferencesManager.getDefaultInstance().setDeviceToken(token);
                            fetchVersions(force);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * The server could not be reached although the device is online: the stored server address is
     * read again and the configs are synced anew.
     */
    public void fetchBoxData() {
        NetworkClient.reset();
        syncConfig(true);
    }

    /** The app config's proxy_info carries the proxy list, handed to the proxy controller. */
    private void fetchAppConfig(BaseToken request) {
        ApiClient.postBody(request, ApiClient.getAppPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        JsonObject config = JsonParser.parseString(res).getAsJsonObject();
                        Gson gson = new Gson();
                        if (config.has("proxy_info")) {
                            TornetiaProxyController.getInstance().setProxyConfig(gson.fromJson(config.get("proxy_info"), ConfigResponse.class));
                        }
                        evvator.Vidofilm.Models.ConfigResponse appConfig = gson.fromJson(config, evvator.Vidofilm.Models.ConfigResponse.class);
                        SharedPreferencesManager preferences = SharedPreferencesManager.getDefaultInstance();
                        // the translate sheet's service and the update prompt's target
                        preferences.setTranslateUrl(appConfig.getTranslateUrl());
                        UpdateConfig update = appConfig.getUpdateInfo();
                        if (update != null) {
                            preferences.saveUpdateInfo(update.getUpdateUrl(), update.getUpdatePackageName(), update.isUpdateEnabled(),
                                    preferences.getUpdateVersionCode(), preferences.getForceUpdateEnable(), preferences.getForceUpdateVersionCode());
                        }
                        preferences.setAppConfigVersion(appConfig.getVersion());
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** The string config: the app keeps only its version (nothing reads its hashes). */
    private void fetchStringConfig(BaseToken request) {
        ApiClient.postBody(request, ApiClient.getStringPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        SharedPreferencesManager.getDefaultInstance().setStringConfigVersion(new Gson().fromJson(res, StringHashConfig.class).getVersion());
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** The in-app ad config: the ad SDKs, units and placements the ad system loads. */
    private void fetchAdConfig(BaseToken request) {
        ApiClient.postBody(request, ApiClient.getAdPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(res, AdConfig4.class));
                        // the consent config (ConsentManager.checkConsent) comes in the ad config's gdpr_config
                        JsonObject config = JsonParser.parseString(res).getAsJsonObject();
                        if (config.has("gdpr_config")) {
                            SharedPreferencesManager.getDefaultInstance().setGdprConfig(new Gson().fromJson(config.get("gdpr_config"), GdprConfig.class));
                        }
                        AppOpenManager.refreshAdConfig();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
