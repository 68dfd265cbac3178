package app.companion;

import com.google.gson.Gson;

import app.network2.ApiClient;
import app.network.ResponseDecoder;

import evvator.Vidofilm.Models.AppConfig;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps an account's session with the app's server: refresh asks the server for the account's
 * user token (a new one when none is stored or the stored one was refused) and stores it, then the
 * account's app config (v2/config/user/app/) with its ad-consent check and own-ads request config.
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
}
