/*
 * Holds the app-wide ad gates as a singleton: a server consent check and the UMP consent flow. The
 * constructor picks the highest-priority consent-check config among the activated accounts and
 * seeds adsConsent from the stored value. checkAndRequest decides whether a server check is due,
 * and fetchConsent turns the server's reply into a consent value. checkConsent runs the UMP flow
 * and stores the ads-enabled flag. canShowAd combines that flag, the consent value and the
 * per-account AdConfig result.
 */
package app.ads5;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.Rest.NoConnectivityException;
import evvator.Vidofilm.SharedPreferencesManager;

import java.net.SocketTimeoutException;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

import app.network2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsentManager {
    private static volatile ConsentManager instance;
    /**
     * This is chosen once, at construction. reset drops the instance so that the next getInstance
     * reads the configs again.
     */
    private evvator.Vidofilm.Models.AdConfig settings;
    private boolean adsConsent;
    private RequestState state;
    private boolean retried;

    private ConsentManager() {
        // Six account slots are scanned. Because the comparison is strict, equal priorities keep
        // the first config found.
        for (int i = 0; i < 6; i++) {
            if (UserConfig.getInstance(i).isClientActivated()) {
                evvator.Vidofilm.Models.AdConfig config = SharedPreferencesManager.getInstance(i).getConsentCheckConfig();
                if (config != null) {
                    if (settings == null) {
                        settings = config;
                    } else if (config.getPriority() > settings.getPriority()) {
                        settings = config;
                    }
                }
            }
        }
        // With no config, or with the check turned off, consent is taken as granted.
        if (settings != null && settings.isCheckAd()) {
            adsConsent = SharedPreferencesManager.getGlobalInstance().getAdsConsent(settings.isDefaultAllowed());
        } else {
            adsConsent = true;
        }
    }

    private void fetchConsent(boolean force, Callback2 finished) {
        // A non-forced call made during a request completes its callback at once rather than
        // waiting. A forced call starts another request.
        if (!force && state == RequestState.Requesting) {
            if (finished != null) {
                finished.onComplete();
            }
            return;
        }
        state = RequestState.Requesting;
        // settings must be non-null here; checkAndRequest only calls this when it is.
        ApiClient.fetchRaw(settings.getUrl()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Any other failing status keeps the previous consent value, yet it is still
                // stored with a new check time, so the next check waits a full period.
                if (response.isSuccessful()) {
                    adsConsent = true;
                } else if (response.code() == 403) {
                    adsConsent = false;
                }
                SharedPreferencesManager.getGlobalInstance().setAdsConsent(adsConsent);
                SharedPreferencesManager.getGlobalInstance().setAdsConsentCheckTime(ConnectionsManager.getInstance(UserConfig.selectedAccount).getCurrentTimeMillis());
                if (finished != null) {
                    finished.onComplete();
                }
                // Listeners are told on the UI thread to reload their ad dialogs.
                AndroidUtilities.runOnUIThread(() -> NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdDialogsNeedReload));
                state = RequestState.Ready;
                retried = false;
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                state = RequestState.Ready;
                // With no connectivity, the current consent value is kept.
                if (settings != null && !(e instanceof NoConnectivityException)) {
                    // A first socket timeout retries once with the same arguments. A second
                    // timeout falls through to the default value. retried is cleared after either
                    // outcome.
                    if (e instanceof SocketTimeoutException && !retried) {
                        retried = true;
                        fetchConsent(force, finished);
                        return;
                    }
                    // The check time is not updated on failure, so the next checkAndRequest sends
                    // a request again.
                    adsConsent = settings.isDefaultAllowed();
                }
                if (finished != null) {
                    finished.onComplete();
                }
                AndroidUtilities.runOnUIThread(() -> NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdDialogsNeedReload));
                retried = false;
            }
        });
    }

    public static ConsentManager getInstance() {
        ConsentManager localInstance = instance;
        if (localInstance == null) {
            synchronized (ConsentManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ConsentManager();
                }
            }
        }
        return localInstance;
    }

    private void showConsentForm(Activity activity, ConsentInformation consentInformation, ConsentCheckMode mode) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadAndShowError -> {
            GdprConfig cfg = SharedPreferencesManager.getGlobalInstance().getGdprConfig();
            // A negative cookie consent value leaves the preference unwritten.
            if (cfg != null && cfg.getCookieConsent() >= 0) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("gad_has_consent_for_cookies", cfg.getCookieConsent()).apply();
            }
            // AlwaysCanRequestAd turns ads on even when UMP says ads cannot be requested.
            setAdsEnabled(consentInformation.canRequestAds() || mode == ConsentCheckMode.AlwaysCanRequestAd);
            if (loadAndShowError != null) {
                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(loadAndShowError.getErrorCode()));
                FirebaseAnalytics.getInstance(activity).logEvent("GDPRLoadFormError", bundle);
            }
        });
    }

    public static void reset() {
        instance = null;
    }

    private void setAdsEnabled(boolean flag) {
        // The ad setup is refreshed only when the stored value actually changes.
        if (SharedPreferencesManager.getGlobalInstance().getAdsEnabled() != flag) {
            SharedPreferencesManager.getGlobalInstance().setAdsEnabled(flag);
            AppOpenManager.refreshAdConfig();
        }
    }

    public boolean isAdsEnabled() {
        return SharedPreferencesManager.getGlobalInstance().getAdsEnabled();
    }

    public boolean canShowAd(boolean checkConsent) {
        // When checkConsent is false, the server consent result is ignored.
        return isAdsEnabled() && (adsConsent || !checkConsent) && AdConfig.getInstance(UserConfig.selectedAccount).adsAllowed();
    }

    public void checkAndRequest(boolean force, Callback2 finished) {
        if (settings != null && settings.isCheckAd()) {
            long now = ConnectionsManager.getInstance(UserConfig.selectedAccount).getCurrentTimeMillis();
            // A negative period turns off timed checks, so only a forced call sends a request. For
            // example, with a period of 86400000 and a last check at T, a request is due from
            // T+86400000.
            if (force || (settings.getPeriod() >= 0 && now >= SharedPreferencesManager.getGlobalInstance().getAdsConsentCheckTime() + settings.getPeriod())) {
                fetchConsent(force, finished);
            } else if (finished != null) {
                finished.onComplete();
            }
        } else if (finished != null) {
            finished.onComplete();
        }
    }

    public void checkConsent(Activity activity) {
        GdprConfig cfg = SharedPreferencesManager.getGlobalInstance().getGdprConfig();
        if (cfg == null) {
            return;
        }
        // The stored number indexes the enum values, so constant order matters (0 is AlwaysCheck),
        // and a number out of range throws.
        ConsentCheckMode mode = ConsentCheckMode.values()[cfg.getCheckMode()];
        if (mode == ConsentCheckMode.NeverCheck) {
            setAdsEnabled(true);
            return;
        }
        // LoggedInCheck turns ads off while the selected account is not activated.
        if (mode == ConsentCheckMode.LoggedInCheck && !UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated()) {
            setAdsEnabled(false);
            return;
        }
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params, () -> showConsentForm(activity, consentInformation, mode), requestConsentError -> {
            // Error code 2 is not logged.
            if (requestConsentError.getErrorCode() != 2) {
                Bundle bundle = new Bundle();
                bundle.putString("error_code", String.valueOf(requestConsentError.getErrorCode()));
                FirebaseAnalytics.getInstance(activity).logEvent("GDPRRequestError", bundle);
            }
        });
        // This runs right after the update is requested, without waiting for it, using the consent
        // state UMP already knows. showConsentForm sets the flag again once the form flow ends.
        setAdsEnabled(consentInformation.canRequestAds() || mode == ConsentCheckMode.AlwaysCanRequestAd);
    }

    public enum RequestState {
        Requesting,
        Ready,
    }

    public enum ConsentCheckMode {
        AlwaysCheck,
        LoggedInCheck,
        NeverCheck,
        AlwaysCanRequestAd,
    }

    public interface Callback2 {
        void onComplete();
    }
}
