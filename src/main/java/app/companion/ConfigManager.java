package app.companion;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.network2.ApiClient;
import app.network.ResponseDecoder;

import evvator.Vidofilm.Models.AppConfig;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.FeatureConfig;
import evvator.Vidofilm.Models.InviteConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps an account's session with the app's server: refresh asks the server for the account's
 * user token (a new one when none is stored or the stored one was refused) and stores it, then the
 * account's app config (v2/config/user/app/) with its ad-consent check and own-ads request config,
 * and syncs the account's versioned configs (syncConfigs).
 */
public class ConfigManager {
    private static final ConfigManager[] instances = new ConfigManager[6];

    private final int accountId;
    private boolean refreshing;

    public static synchronized ConfigManager getInstance(int num) {
        if (instances[num] == null) {
            instances[num] = new ConfigManager(num);
        }
        return instances[num];
    }

    private ConfigManager(int accountId) {
        this.accountId = accountId;
    }

    /**
     * With force set, the stored token is not sent, so the server issues a new one.
     */
    public void refresh(boolean force) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        BaseToken request = new BaseToken();
        request.setToken(force ? null : SharedPreferencesManager.getInstance(accountId).getUserToken());
        ApiClient.postBody(request, ApiClient.getUserPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                refreshing = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                refreshing = false;
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        BaseToken result = new Gson().fromJson(res, BaseToken.class);
                        if (result != null && result.getToken() != null) {
                            SharedPreferencesManager.getInstance(accountId).setUserToken(result.getToken());
                            fetchUserAppConfig(result.getToken());
                            syncConfigs();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void fetchUserAppConfig(String token) {
        BaseToken request = new BaseToken();
        request.setToken(token);
        ApiClient.postBody(request, ApiClient.getUserAppPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        AppConfig config = new Gson().fromJson(res, AppConfig.class);
                        SharedPreferencesManager.getInstance(accountId).setConsentCheckConfig(config.getCheckAdConfig());
                        SharedPreferencesManager.getInstance(accountId).setEvlaZoConfig(config.getEvlaZoConfig());
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** The user versions answer: one version per account config. */
    static class UserVersions {
        @SerializedName("ad")
        int ad;

        @SerializedName("info")
        int info;
    }

    /**
     * Asks for the versions of the account's configs (v2/config/user/versions/) and fetches each
     * whose version differs from the stored one: the feature config (v2/config/user/ad/), whose
     * filter flag switches the chat filter, and the invite config (v2/config/user/info/).
     */
    public void syncConfigs() {
        String token = SharedPreferencesManager.getInstance(accountId).getUserToken();
        if (token == null) {
            return;
        }
        fetch(ApiClient.getUserVersionsPath(), token, res -> {
            UserVersions versions = new Gson().fromJson(res, UserVersions.class);
            SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(accountId);
            if (versions.ad != preferences.getFeatureConfigVersion()) {
                fetch(ApiClient.getUserAdPath(), token, config -> {
                    FeatureConfig featureConfig = new Gson().fromJson(config, FeatureConfig.class);
                    preferences.saveFeatureConfig(featureConfig);
                    boolean filter = featureConfig.getAppFeatures() != null && featureConfig.getAppFeatures().isFilterEnable();
                    RestrictionManager.getInstance(accountId).setActive(filter);
                });
            }
            if (versions.info != preferences.getInviteConfigVersion()) {
                fetch(ApiClient.getUserInfoPath(), token, config -> {
                    InviteConfig inviteConfig = new Gson().fromJson(config, InviteConfig.class);
                    preferences.saveInviteConfig(inviteConfig.getVersion(), inviteConfig.getPrivacyConfig());
                });
            }
        });
    }

    private interface Answer {
        void onAnswer(String res);
    }

    /** Posts the token to the path and hands the answer on; a refused token is replaced. */
    private void fetch(String path, String token, Answer answer) {
        BaseToken request = new BaseToken();
        request.setToken(token);
        ApiClient.postBody(request, path).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        answer.onAnswer(ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string()));
                    } else if (response.code() == 401) {
                        refresh(true);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
