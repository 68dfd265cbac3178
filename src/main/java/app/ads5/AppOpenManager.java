/*
 * Decides when the ad network SDKs start, based on the init type and max delay in the in-app ad
 * config and on which lifecycle point made the call. It then starts loading ad inventory either
 * all at once or as a sequential chain, depending on a memory strategy. A lazily created singleton
 * registers itself for activity and process lifecycle events and tracks the current
 * LaunchActivity. It also tracks whether that activity was just created or was the last one
 * resumed, and uses this on each process start to ask AdSlotManager to show an ad. A config
 * refresh reruns initialization, resets the ad managers after the consent check and notifies the
 * UI.
 */
package app.ads5;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.mediation.FyberSdkInitializer;
import app.ads10.AdsInitializer;
import app.ads11.OguryManager;
import app.ads12.YandexConfig;
import app.ads6.AdSlotManager;
import app.ads7.AdSdkHelper;
import app.ads7.NativeAdManager;
import app.ads9.AdManager;
import ads.pangle.PangleInitializer;
import ads2.AppLovinSdkInitializer;
import ads3.MediationInitializer;
import ads4.InterstitialManager;
import ads.EvlaZoInitializer;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.InitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.LaunchActivity;

public class AppOpenManager extends AdRequest2 implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Last memory verdict reported to analytics; it is null until the first check, so an event is
     * logged on that check and afterwards only when the verdict flips.
     */
    private static Boolean lowMemoryFlag = null;
    /**
     * True while a sequential loading chain runs; it keeps a second chain from starting alongside.
     */
    private static boolean loadingInProgress = false;
    private static volatile AppOpenManager instance = null;
    private LaunchActivity currentActivity;
    private boolean launchActivityVisible;
    /**
     * True from LaunchActivity creation until the next activity resume, marking a fresh launch
     * rather than a return from the background.
     */
    private boolean launchPending;

    /**
     * Posts to the UI thread, reinitializes with the new config, and then posts a global dialog
     * reload plus an advertiseConfigChanged notification on NotificationCenter instances 0 through
     * 5.
     */
    public static void refreshAdConfig() {
        AndroidUtilities.runOnUIThread(() -> {
            refreshConfig();

            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdDialogsNeedReload);
            for (int i = 0; i < 6; i++) {
                NotificationCenter.getInstance(i).postNotificationName(NotificationCenter.advertiseConfigChanged);
            }
        });
    }

    /**
     * Returns 0 when either the ad config or its init config is absent, the same default that
     * tryInitialize uses.
     */
    public static int getInitType() {
        if (SharedPreferencesManager.getDefaultInstance().getInAppAdConfig() != null) {
            return SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getInitConfig() == null ? 0 : SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getInitConfig().getInitializationType();
        }
        return 0;
    }

    /**
     * Double-checked locking on the volatile field creates only one instance even when threads
     * race.
     */
    public static AppOpenManager getInstance() {
        if (instance == null) {
            synchronized (AppOpenManager.class) {
                if (instance == null) {
                    instance = new AppOpenManager();
                }
            }
        }
        return instance;
    }

    /**
     * The init type picks the trigger that starts the SDKs: 0 on application create, 2 on activity
     * create, 1 on window focus. ConfigChange starts them for any type. A nonzero max delay builds
     * a callback that reports readiness to YandexConfig on the UI thread, and a positive delay
     * also posts that callback after that many milliseconds. Example: type 1 with delay 3000 only
     * registers callbacks at application create, then on window focus starts the SDKs and
     * schedules the callback 3000 ms later. Nothing happens without an ad config.
     */
    public static void tryInitialize(InitTrigger trigger, Activity activity) {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null) {
            InitConfig initConfig = config.getInitConfig();
            int initType = initConfig == null ? 0 : initConfig.getInitializationType();
            int maxDelay = initConfig == null ? 0 : initConfig.getMaxDelay();

            InitCallback callback = null;
            if (maxDelay != 0) {
                callback = () -> AndroidUtilities.runOnUIThread(YandexConfig::onInitialized);
            }

            if (trigger == InitTrigger.ApplicationOnCreate || trigger == InitTrigger.ConfigChange) {
                // Lifecycle callbacks are registered on application create and config change
                // whatever the init type.
                getInstance().registerCallbacks();
                if (initType == 0 || trigger == InitTrigger.ConfigChange) {
                    AdSdkHelper.initializeAdSdks(callback, activity);
                    initAdSdks();

                    // A negative delay only hands the callback to the SDKs, with no timer. A zero
                    // delay reports readiness here only for config changes; with type 0,
                    // application create leaves that report to the activity-create step.
                    if (maxDelay != 0) {
                        if (maxDelay > 0) {
                            // new Handler() binds to the calling thread's Looper, so the timed
                            // paths must run on a thread that has one.
                            Handler h = new Handler();
                            h.postDelayed(callback::onInitializationComplete, maxDelay);
                        }
                    } else if (trigger == InitTrigger.ConfigChange) {
                        YandexConfig.onInitialized();
                    }
                }
            } else if (trigger == InitTrigger.ActivityOnCreate) {
                if (initType == 2) {
                    AdSdkHelper.initializeAdSdks(callback, activity);
                    initAdSdks();

                    if (maxDelay == 0) {
                        YandexConfig.onInitialized();
                    } else if (maxDelay > 0) {
                        Handler h = new Handler();
                        h.postDelayed(callback::onInitializationComplete, maxDelay);
                    }
                } else if (initType == 0) {
                    // With type 0 the SDKs already started at application create, so with no delay
                    // readiness is reported here instead.
                    if (maxDelay == 0) {
                        YandexConfig.onInitialized();
                    }
                }
            } else if (trigger == InitTrigger.ActivityOnWindowFocusChanged && initType == 1) {
                AdSdkHelper.initializeAdSdks(callback, activity);
                initAdSdks();

                if (maxDelay == 0) {
                    YandexConfig.onInitialized();
                } else if (maxDelay > 0) {
                    Handler h = new Handler();
                    h.postDelayed(callback::onInitializationComplete, maxDelay);
                }
            }
        }
    }

    /**
     * Starts the seven network SDK initializers in a fixed order; each init path calls it right
     * after AdSdkHelper.initializeAdSdks.
     */
    private static void initAdSdks() {
        AppLovinSdkInitializer.initialize2();
        MediationInitializer.init();
        AdsInitializer.initialize();
        PangleInitializer.init();
        FyberSdkInitializer.init();
        OguryManager.startOgury();
        EvlaZoInitializer.initialize();
    }

    /**
     * Processes type 0 loads everything in parallel and 1 loads sequentially. Any other type
     * measures free memory: enough memory loads in parallel, too little loads sequentially, and
     * type 3 with too little memory loads nothing. The boolean flags choose which ad kinds to
     * load, and a null placement skips interstitials.
     */
    public static void initWithMemoryCheck(boolean loadDialogs, boolean loadSlots, InterstitialManager.Placement placement, boolean loadDefaults, boolean loadAdapters) {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null) {
            int strategy = config.getProcessesType();
            boolean hasEnoughMemory = false;

            if (strategy != 0) {
                if (strategy != 1) {
                    int availableMb = -1;
                    Boolean isLowMem = null;
                    try {
                        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                        ActivityManager am = (ActivityManager) ApplicationLoader.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                        am.getMemoryInfo(memInfo);
                        // Converts bytes to whole megabytes. If the query throws, availableMb
                        // stays -1 and isLowMem stays null, which makes the device count as low on
                        // memory.
                        availableMb = (int) (memInfo.availMem / 1024L / 1024L);
                        isLowMem = memInfo.lowMemory;
                    } catch (Exception ignored) {
                    }

                    // A non-negative megabyte threshold takes precedence over the system
                    // low-memory flag. Example: a threshold of 500 with 400 MB free counts as low,
                    // so type 2 loads sequentially and type 3 returns.
                    if (config.getEnoughMemory() >= 0) {
                        hasEnoughMemory = availableMb > config.getEnoughMemory();
                    } else if (isLowMem != null) {
                        hasEnoughMemory = !isLowMem;
                    }

                    boolean memoryLow = !hasEnoughMemory;
                    if (lowMemoryFlag == null || lowMemoryFlag != hasEnoughMemory) {
                        Bundle b = new Bundle();
                        if (isLowMem != null) {
                            b.putString("low_memory", String.valueOf(isLowMem));
                        } else {
                            b.putString("low_memory", "unknown");
                        }

                        if (hasEnoughMemory) {
                            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("DeviceWithEnoughMemory", b);
                        } else {
                            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("DeviceWithLowMemory", b);
                        }
                        lowMemoryFlag = hasEnoughMemory;
                    }

                    if (strategy == 3 && memoryLow) {
                        return;
                    }
                }
                // strategy 1 always loads the ad types one after another
            } else {
                hasEnoughMemory = true;
            }

            initAdsChain(loadDialogs, loadSlots, placement, loadDefaults, loadAdapters, false, hasEnoughMemory ? 0 : 1);
        }
    }

    /**
     * Priority 0 starts every requested loader at once with no completion callback. Any other
     * priority runs one loader at a time, in the order dialogs, slots, interstitial placement,
     * defaults, adapters. Each loader gets a callback that calls this method again with its own
     * kind cleared and isNext true, and the final call with nothing left clears loadingInProgress.
     * Example: requesting dialogs and a placement loads the dialog queue, then the interstitial,
     * then clears the flag.
     */
    private static void initAdsChain(boolean loadDialogs, boolean loadSlots, InterstitialManager.Placement placement, boolean loadDefaults, boolean loadAdapters, boolean isNext, int priority) {
        if (priority == 0) {
            if (loadDialogs) {
                NativeAdManager.getInstance().loadDialogQueue(null);
            }
            if (loadSlots) {
                AdSlotManager.getInstance().loadAll(null);
            }
            if (placement != null) {
                InterstitialManager.getInstance().scheduleLoad(placement, null);
            }
            if (loadDefaults) {
                app.ads8.AdManager.getInstance().loadAd(app.ads8.AdManager.AdType.Default, null);
            }
            if (loadAdapters) {
                AdManager.getInstance().loadAll(null);
            }
        } else {
            // While a chain runs, only its own continuations (isNext) get through; new outside
            // calls are dropped, not queued.
            if (loadingInProgress && !isNext) {
                return;
            }
            loadingInProgress = true;

            // each loader starts the next one once it has finished
            if (loadDialogs) {
                NativeAdManager.getInstance().loadDialogQueue(() -> initAdsChain(false, loadSlots, placement, loadDefaults, loadAdapters, true, priority));
            } else if (loadSlots) {
                AdSlotManager.getInstance().loadAll(() -> initAdsChain(false, false, placement, loadDefaults, loadAdapters, true, priority));
            } else if (placement != null) {
                InterstitialManager.getInstance().scheduleLoad(placement, () -> initAdsChain(false, false, null, loadDefaults, loadAdapters, true, priority));
            } else if (loadDefaults) {
                app.ads8.AdManager.getInstance().loadAd(app.ads8.AdManager.AdType.Default, () -> initAdsChain(false, false, null, false, loadAdapters, true, priority));
            } else if (loadAdapters) {
                AdManager.getInstance().loadAll(() -> initAdsChain(false, false, null, false, false, true, priority));
            } else {
                loadingInProgress = false;
            }
        }
    }

    /**
     * Runs the ConfigChange init with the tracked activity, which may be null. Once the consent
     * check completes, the five ad managers are reset before loading restarts with the dialog
     * queue and the global interstitial. A GDPR type of -2 removes the stored cookie consent key
     * from the default preferences.
     */
    public static void refreshConfig() {
        tryInitialize(InitTrigger.ConfigChange, getInstance().getActivity());
        ConsentManager.getInstance().checkAndRequest(false, () -> {
            InterstitialManager.reset();
            NativeAdManager.reset();
            AdSlotManager.reset();
            app.ads8.AdManager.reset();
            AdManager.reset();
            initWithMemoryCheck(true, false, InterstitialManager.Placement.Global, false, false);
        });

        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null && config.getGdprType() == -2) {
            PreferenceManager.getDefaultSharedPreferences(ApplicationLoader.applicationContext).edit()
                    .remove("gad_has_consent_for_cookies").apply();
        }
    }

    /**
     * Registers only when an ad config exists, the application instance is set and consent allows
     * ads. Unregistering first keeps repeated calls from adding the activity callbacks twice.
     */
    private void registerCallbacks() {
        if (SharedPreferencesManager.getDefaultInstance().getInAppAdConfig() != null &&
            ApplicationLoader.applicationLoaderInstance != null &&
            ConsentManager.getInstance().isAdsEnabled()) {
            ApplicationLoader.applicationLoaderInstance.unregisterActivityLifecycleCallbacks(this);
            ApplicationLoader.applicationLoaderInstance.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    /**
     * Logs the init type, max delay and request-after-init flag as strings, which default to 0, 0
     * and false without an init config. The duration is added only when it is positive.
     */
    public static void logInitEvent(String eventName, long duration) {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null) {
            Bundle b = new Bundle();
            int initType = config.getInitConfig() == null ? 0 : config.getInitConfig().getInitializationType();
            b.putString("initialization_type", String.valueOf(initType));

            int maxDelay = config.getInitConfig() == null ? 0 : config.getInitConfig().getMaxDelay();
            b.putString("max_delay", String.valueOf(maxDelay));

            boolean waitForResponse = config.getInitConfig() != null && config.getInitConfig().isRequestAfterInitialization();
            b.putString("request_after_initialization", String.valueOf(waitForResponse));

            if (duration > 0) {
                b.putLong("duration", duration);
            }

            FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent(eventName, b);
        }
    }

    public Activity getActivity() {
        return this.currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Creating any other activity clears both flags, so a process start right after it shows
        // no ad.
        if (activity instanceof LaunchActivity) {
            this.currentActivity = (LaunchActivity) activity;
            this.launchPending = true;
            this.launchActivityVisible = true;
        } else {
            this.launchPending = false;
            this.launchActivityVisible = false;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof LaunchActivity) {
            this.currentActivity = null;
            this.launchActivityVisible = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Records whether the latest resumed activity is LaunchActivity and ends the fresh-launch
        // state.
        this.launchActivityVisible = activity instanceof LaunchActivity;
        this.launchPending = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof LaunchActivity) {
            this.currentActivity = (LaunchActivity) activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * On each process start, shows a slot ad on the tracked LaunchActivity when it was just
     * created or was the last one resumed, and passes launchPending along.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (this.launchActivityVisible || this.launchPending) {
            AdSlotManager.getInstance().showAd(this.currentActivity, this.launchPending);
        }
    }

    /**
     * Receives the SDK readiness signal; when a positive max delay is set, a timer also posts it.
     */
    public interface InitCallback {
        void onInitializationComplete();
    }

    /**
     * All has no numeric metrics type, so AdEventTracker.recordEventForAdType ignores it.
     */
    public enum AdType {
        All,
        Interstitial,
        AppOpen,
        Native,
        Banner,
        Rewarded,
        RewardedInterstitial
    }

    /**
     * Lifecycle point passed to tryInitialize; ConfigChange starts the SDKs for every init type.
     */
    public enum InitTrigger {
        ApplicationOnCreate,
        ActivityOnCreate,
        ActivityOnWindowFocusChanged,
        ConfigChange
    }
}
