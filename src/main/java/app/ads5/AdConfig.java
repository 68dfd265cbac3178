/*
 * Keeps a per-account list of service items fetched from a server and decides from it whether ads
 * may show. fetchConfig checks the feature flag, whether the cached list is stale and whether a
 * user token exists, then posts the token. The encrypted reply is decrypted, parsed with Gson and
 * stored with an expiry time. adsAllowed reads that stored list. loadState is shared between
 * fetchConfig and its asynchronous callbacks so that a second request is not started while one is
 * in flight.
 */
package app.ads5;

import com.google.gson.Gson;

import evvator.Vidofilm.Models.VasItem;
import evvator.Vidofilm.Models.VasList;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.SharedPreferencesManager;

import okhttp3.ResponseBody;

import org.telegram.tgnet.ConnectionsManager;

import app.network2.ApiClient;
import app.network2.CryptoHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdConfig {
    /**
     * One slot per account number from 0 to 5; getInstance with any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    private static volatile AdConfig[] instances = new AdConfig[6];
    private int accountIndex;
    private LoadState loadState;

    private AdConfig(int account) {
        accountIndex = account;
    }

    public static AdConfig getInstance(int num) {
        AdConfig localInstance = instances[num];
        if (localInstance == null) {
            synchronized (AdConfig.class) {
                // Reading the slot again inside the lock keeps two threads from each building an
                // instance for the same account.
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new AdConfig(num);
                }
            }
        }
        return localInstance;
    }

    public void fetchConfig() {
        // loadState starts as null, so the first call is never blocked here.
        if (loadState == LoadState.Requesting) {
            return;
        }
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(accountIndex);
        if (!prefs.isVasEnabled()) {
            return;
        }
        boolean haveToFetch = prefs.isVasListUpdateRequired();
        VasList listConfig = prefs.getVasList();
        // A fetch is due when an update is flagged, when nothing is cached, or when the cached
        // timestamp is not -1 and is either non-positive or past its expiry. A timestamp of -1
        // makes the cached list never expire on its own.
        if (!haveToFetch) {
            if (listConfig == null) {
                haveToFetch = true;
            } else if (listConfig.getTimestamp() != -1) {
                if (listConfig.getTimestamp() <= 0 || prefs.getVasListExpireTime() <= ConnectionsManager.getInstance(accountIndex).getCurrentTimeMillis()) {
                    haveToFetch = true;
                }
            }
        }
        if (!haveToFetch) {
            return;
        }
        BaseToken token = new BaseToken();
        token.setToken(prefs.getUserToken());
        // Without a token no request is sent and loadState is left as it was.
        if (token.getToken() == null) {
            return;
        }
        // This is set before enqueueing so that calls made during the round trip return early.
        loadState = LoadState.Requesting;
        ApiClient.postBody(token, ApiClient.getVasPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable e) {
                // A failure only reopens fetching; the stored list and the update flag are
                // untouched, so the next call tries again.
                loadState = LoadState.Ready;
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Any exception from decrypting, reading or parsing the reply is
                        // swallowed, which keeps the old list, expiry and update flag. loadState
                        // is still reset below.
                        String decrypted = CryptoHelper.getInstance().decrypt(((ResponseBody) response.body()).string());
                        Gson gson = new Gson();
                        VasList vasList = gson.fromJson(decrypted, VasList.class);
                        prefs.setVasList(vasList);
                        // The timestamp is added to the current time as a lifetime. For example,
                        // 3600000 fetched at time T expires at T+3600000.
                        prefs.setVasListExpireTime(vasList.getTimestamp() + ConnectionsManager.getInstance(accountIndex).getCurrentTimeMillis());
                        prefs.setVasListUpdateRequired(false);
                        // The ad setup is refreshed only when the new list turns ads off.
                        if (!adsAllowed()) {
                            AppOpenManager.refreshAdConfig();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                loadState = LoadState.Ready;
            }
        });
    }

    public boolean adsAllowed() {
        // With the feature off, ads are always allowed. A missing or empty list also allows them.
        if (!SharedPreferencesManager.getInstance(accountIndex).isVasEnabled()) {
            return true;
        }
        VasList vasList = SharedPreferencesManager.getInstance(accountIndex).getVasList();
        if (vasList != null && vasList.getVasList() != null) {
            for (VasItem item : vasList.getVasList()) {
                // The item type is compared with the ordinal of NoAds, which is 0. Reordering the
                // enum would change which type blocks ads.
                if (item.isActive() && item.getType() == AdConfigFlag.NoAds.ordinal()) {
                    return false;
                }
            }
        }
        return true;
    }

    public enum AdConfigFlag {
        NoAds,
    }

    public enum LoadState {
        Requesting,
        Ready,
    }
}
