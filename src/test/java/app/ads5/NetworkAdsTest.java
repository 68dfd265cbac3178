/*
 * Runs the app's ad placements end to end under Robolectric. Each test writes configs into an
 * AppServer instance and the preference stores, launches LaunchActivity, and polls through waitFor
 * until the ad managers, the dialog list or the server's request log reach the expected state.
 * storedFromEarlierRun and startAgain reset the singleton managers after the stores are written,
 * so the next start builds them from the stored values. Config variants are made by string edits
 * of CONFIG, formatted as version 1. startServer and stopServer bracket every test with a fresh
 * install and a running server.
 */
package app.ads5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.Models.IntentAction;
import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import ads4.InterstitialManager;
import app.ads6.AdSlotManager;
import app.ads7.AdItem;
import app.ads7.NativeAdManager;
import server.AppServer;
import server.ServerSetting;

/**
 * The network ads from the app's start (ApplicationLoader, then LaunchActivity), with the server
 * replacement holding the configs: each placement loads from the start and shows through the ad
 * SDKs' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdsTest {

    /** Two dialog-list natives (position 2 and 1), one interstitial, one app-open, one rewarded and one rewarded interstitial unit, all AdMob. */
    private static final String CONFIG = "{\"version\":%d,\"send_metrics\":true,"
            + "\"initialization_config\":{\"initialization_type\":2},"
            + "\"native_units\":[{\"id\":31,\"type\":0,\"position\":2,\"ad_units\":\"ca-app-pub-0000000000000000/31\",\"request_timeout\":20000,\"request_show_period\":-1},"
            + "{\"id\":32,\"type\":0,\"position\":1,\"ad_units\":\"ca-app-pub-0000000000000000/32\",\"request_timeout\":20000,\"request_show_period\":-1}],"
            + "\"interstitial_ad\":{\"show_count\":1,\"show_period\":3600000,\"interstitials\":[{\"id\":41,\"ad_type\":0,\"show_type\":1,\"ad_unit\":\"ca-app-pub-0000000000000000/41\",\"request_timeout\":20000}]},"
            + "\"app_open_ad\":{\"show_period\":0,\"app_opens\":[{\"id\":51,\"ad_type\":0,\"ad_unit\":\"ca-app-pub-0000000000000000/51\",\"request_timeout\":20000}]},"
            + "\"rewarded_config\":{\"show_type\":1,\"show_period\":600000,"
            + "\"rewarded_items\":[{\"id\":61,\"type\":0,\"ad_type\":0,\"ad_unit\":\"ca-app-pub-0000000000000000/61\",\"request_timeout\":20000}],"
            + "\"rewarded_interstitial_items\":[{\"id\":71,\"type\":0,\"ad_type\":0,\"ad_unit\":\"ca-app-pub-0000000000000000/71\",\"request_timeout\":20000}]}}";

    /**
     * Created per test in startServer and stopped in stopServer; tests read its request log to see
     * which endpoints the app called.
     */
    private AppServer server;

    /**
     * pointAt needs a started server, so it runs after start; freshInstall runs first so each test
     * begins from an empty install.
     */
    @Before
    public void startServer() throws Exception {
        ServerSetting.freshInstall();
        server = AppServer.start();
        ServerSetting.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each of at most 200 rounds advances the paused main looper by 25 ms and sleeps 25 ms of real
     * time so other threads can progress, giving about 200 × 25 ms = 5 s of looper time in all.
     * The final assertTrue makes a timeout fail the test instead of letting it continue silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A later start: the ad config (also what the server holds, so the sync changes nothing), the
     * consent settings and ads enabled are stored from an earlier run; the ad managers read them.
     */
    private void storedFromEarlierRun(String gdprJson) {
        // CONFIG's %d becomes 1, so the stored and served configs carry the same version.
        storedFromEarlierRun(gdprJson, String.format(CONFIG, 1));
    }

    private void storedFromEarlierRun(String gdprJson, String config) {
        // Server and store get the identical config string, so a sync during start finds nothing
        // new.
        server.setAdConfig(1, config);
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(config, AdConfig4.class));
        SharedPreferencesManager.getGlobalInstance().setGdprConfig(new Gson().fromJson(gdprJson, GdprConfig.class));
        SharedPreferencesManager.getGlobalInstance().setAdsEnabled(true);
        // The resets follow the store writes, so each manager built afterwards sees the values
        // just stored rather than state left by an earlier test.
        ConsentManager.reset();
        InterstitialManager.reset();
        NativeAdManager.reset();
        AdSlotManager.reset();
        app.ads8.AdManager.reset();
        app.ads9.AdManager.reset();
    }

    private ActivityController<LaunchActivity> start() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle after it runs the main-looper tasks those callbacks posted.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void configFromTheServerIsStoredAndStartsTheAdSdks() throws Exception {
        // a fresh install; the server's ad config carries its consent config (NeverCheck)
        server.setAdConfig(1, withConsent(2));
        // Nothing is stored beforehand, so the ad config can only arrive from the server during
        // this start.
        ConsentManager.reset();
        start();
        // Both parts are needed: the config must exist and carry version 1, the version the server
        // was given.
        waitFor(() -> SharedPreferencesManager.getDefaultInstance().getInAppAdConfig() != null
                && SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getVersion() == 1);
        // the stored config reaches the ad system in the same session: the SDKs start, ads come on
        // and the main screen shows the dialog list's native rows
        waitFor(MobileAds::isInitialized);
        // The last fragment is the main screen's DialogsActivity; two ad rows match the two native
        // units in CONFIG.
        DialogsActivity dialogs = (DialogsActivity) LaunchActivity.getLastFragment();
        waitFor(() -> dialogs.getAdRows().size() == 2);
    }

    @Test
    public void preloadsEveryPlacementAfterConsent() throws Exception {
        // check_mode 2, labelled NeverCheck in the first test, is the consent setting most tests
        // here use.
        storedFromEarlierRun("{\"check_mode\":2}");
        start();
        // Three separate waits: the app.ads8 manager ready, the app.ads9 manager holding a loaded
        // ad, and both native units loaded.
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        waitFor(() -> app.ads9.AdManager.getInstance().hasLoadedAd());
        waitFor(() -> NativeAdManager.getInstance().getSortedAds().size() == 2);
    }

    /** The ad config answer with its consent config (gdpr_config of the given check mode). */
    private static String withConsent(int checkMode) {
        // replaceFirst takes a regex, hence the escaped brace; only the opening brace is replaced,
        // so {"version":1,... becomes {"gdpr_config":{"check_mode":2},"version":1,...
        return String.format(CONFIG, 1).replaceFirst("\\{", "{\"gdpr_config\":{\"check_mode\":" + checkMode + "},");
    }

    /** The next start of the app: the ad managers read the stores anew. */
    private ActivityController<LaunchActivity> startAgain() throws InterruptedException {
        // The same resets as storedFromEarlierRun without any store writes, so this start reads
        // whatever the previous start saved.
        ConsentManager.reset();
        InterstitialManager.reset();
        NativeAdManager.reset();
        AdSlotManager.reset();
        app.ads8.AdManager.reset();
        app.ads9.AdManager.reset();
        return start();
    }

    @Test
    public void refusedConsentWithholdsTheAds() throws Exception {
        // A nonzero clientUserId gives an account for the consent check;
        // loggedInConsentModeTurnsAdsOffWithoutAnAccount sets 0 for none.
        UserConfig.getInstance(0).clientUserId = 1;
        server.setUserAppConfig("{\"check_ad_config\":{\"check_ad\":true,\"default_allowed\":true,\"period\":0,\"priority\":1,\"url\":\""
                + server.consentUrl() + "\"}}");
        // The consent endpoint answers 403, which must end as refused consent.
        server.setConsentStatus(403);
        server.setAdConfig(1, withConsent(2));
        // The first start only has to fetch and store the consent-check and GDPR configs; the
        // check itself is awaited on the second start.
        start();
        waitFor(() -> SharedPreferencesManager.getInstance(0).getConsentCheckConfig() != null
                && SharedPreferencesManager.getGlobalInstance().getGdprConfig() != null);
        startAgain();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/ad_consent/")));
        waitFor(() -> !SharedPreferencesManager.getGlobalInstance().getAdsConsent(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Ads stay enabled overall, but showing is refused and nothing is preloaded: no natives
        // and the app.ads8 manager not ready.
        assertTrue(ConsentManager.getInstance().isAdsEnabled());
        assertFalse(ConsentManager.getInstance().canShowAd(true));
        assertTrue(NativeAdManager.getInstance().getSortedAds().isEmpty());
        assertFalse(app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
    }

    @Test
    public void activeNoAdsServiceTurnsAdsOff() throws Exception {
        // the account's feature config turns the paid-services list on; coming back fetches it
        server.setConfig("user/ad", 1, "{\"version\":1,\"app_features\":{\"vas_enable\":true}}");
        // One active entry of type 0 in the list the server returns.
        server.setVasList("{\"timestamp\":60000,\"vas_list\":[{\"type\":0,\"active\":true}]}");
        storedFromEarlierRun("{\"check_mode\":2}");
        // The first start only has to learn that the service list is enabled; pause() then leaves
        // the app in the background.
        start().pause();
        waitFor(() -> SharedPreferencesManager.getInstance(0).isVasEnabled());
        // This restart is the return the comment above describes: the list is fetched and stored,
        // and with an active entry both adsAllowed and canShowAd(false) are false.
        startAgain();
        waitFor(() -> SharedPreferencesManager.getInstance(0).getVasList() != null);
        assertFalse(AdConfig.getInstance(0).adsAllowed());
        assertFalse(ConsentManager.getInstance().canShowAd(false));
    }

    /**
     * Unit 32 has position 1 and unit 31 position 2, so the rows follow position: 32 first even
     * though 31 comes first in CONFIG.
     */
    @Test
    public void dialogListShowsTheNativeRowsInTheirOrder() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}");
        start();
        DialogsActivity dialogs = (DialogsActivity) LaunchActivity.getLastFragment();
        waitFor(() -> dialogs.getAdRows().size() == 2);
        List<AdItem> rows = dialogs.getAdRows();
        assertEquals(32, rows.get(0).getModel().getId());
        assertEquals(31, rows.get(1).getModel().getId());
    }

    /**
     * The interstitial config allows show_count 1 per show_period of 3,600,000 ms (one hour). The
     * first showAd returns true and calls the close callback once; a second call within the hour
     * returns false.
     */
    @Test
    public void interstitialShowsWithinItsLimitAndTellsTheClose() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}");
        LaunchActivity activity = start().get();
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        AtomicInteger closed = new AtomicInteger();
        // The last argument runs on close; counting its calls shows it runs exactly once.
        assertTrue(InterstitialManager.getInstance().showAd(InterstitialManager.Placement.Video, activity, true, closed::incrementAndGet));
        waitFor(() -> closed.get() == 1);
        // one show a period: the next is refused
        assertFalse(InterstitialManager.getInstance().showAd(InterstitialManager.Placement.Video, activity, true, closed::incrementAndGet));
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForeground() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}");
        // the Application's start with the stored config (the tests' Application started before it was stored)
        AppOpenManager.tryInitialize(AppOpenManager.InitTrigger.ApplicationOnCreate, null);
        ActivityController<LaunchActivity> controller = start();
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        // the app goes to the background and comes back (the process lifecycle told as the
        // system's activity count tells it; the count also holds other tests' activities)
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        controller.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // No app-open show is recorded yet (last show time 0); CONFIG's app-open show_period of 0
        // puts no wait before a show.
        assertEquals(0, SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getAppOpenConfig().getLastShowTime());
        controller.start().resume();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The idle runs the work posted on ON_START, after which a nonzero show time must be
        // stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getAppOpenConfig().getLastShowTime() > 0);
    }

    /**
     * rewarded_config's show_period is 600,000 ms (ten minutes); the show must store its time.
     */
    @Test
    public void rewardedAdGivesTheRewardAndStartsItsCooldown() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}");
        LaunchActivity activity = start().get();
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        AtomicInteger rewards = new AtomicInteger();
        // Only onReward is counted; dismissal needs no action here.
        assertTrue(app.ads8.AdManager.getInstance().showAd(activity, app.ads8.AdManager.AdType.Default, new app.ads8.AdController.AdCallback() {
            @Override
            public void onReward() {
                rewards.incrementAndGet();
            }

            @Override
            public void onAdDismissed() {
            }
        }));
        waitFor(() -> rewards.get() == 1);
        assertTrue(SharedPreferencesManager.getDefaultInstance().getLastShowRewardedAd() > 0);
        // Right after the show, the manager reports not ready.
        assertFalse(app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
    }

    @Test
    public void adMetricsAreSentOnceADay() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}");
        // The last send is set two days back (2 × 86,400,000 ms), so the once-a-day send is due at
        // this start.
        SharedPreferencesManager.getDefaultInstance().setLastSendAdMetricsTime(System.currentTimeMillis() - 2 * 86400000L);
        ActivityController<LaunchActivity> controller = start();
        waitFor(() -> SharedPreferencesManager.getDefaultInstance().getDeviceToken() != null);
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        // The pause and resume come after the token and the ready ad exist; the send request is
        // awaited after them.
        controller.pause().resume();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/v2/ad_metrics/")));
        AppServer.Request sent = server.getRequests().stream().filter(r -> r.path.equals("/v2/ad_metrics/")).findFirst().get();
        // The body must name ad 61, the rewarded unit loaded during this start; the body is also
        // the failure message.
        assertTrue(sent.body, sent.body.contains("\"ad_id\":61"));
        // sent: the day starts now (counts recorded meanwhile may already wait in the store)
        waitFor(() -> SharedPreferencesManager.getDefaultInstance().getLastSendAdMetricsTime() > System.currentTimeMillis() - 86400000L);
        // counts gathered within the day wait for the next day
        AdEventTracker.recordEvent(61, 0, AdEventTracker.EventType.Request, 1);
        // A second return within the same day, with a new count for unit 61, must not send. After
        // half a second and an idle, the request count is still 1 and the stored metrics data
        // remain.
        controller.pause().resume();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/v2/ad_metrics/")).count());
        assertNotNull(SharedPreferencesManager.getDefaultInstance().getAdMetricsData());
    }

    @Test
    public void houseAdActionsOpenTheirTargets() throws Exception {
        // the intents of the show types aimed at the app's screens and at other apps
        String[] actions = {null, "com.tmessages.UserSelectorInviteBottomSheet", "com.tmessages.OpenVODActivity",
                "com.tmessages.OpenVidothemeActivity", "com.tmessages.OpenMusicActivity", "com.tmessages.OpenAiBot", null, "com.tmessages.LoadPopup"};
        // Declared outside the loop because after the last round it holds the subtype 7 intent,
        // which the relaunch below reuses.
        Intent intent = null;
        // Index i of actions is the expected action for subtype i; null means a plain ACTION_VIEW,
        // here for subtypes 0 and 6.
        for (int type = 0; type < actions.length; type++) {
            // Only subtype 0 gets an intent_url; popup_id 5 is set in every model.
            FullScreenAdModel ad = new Gson().fromJson("{\"subtype\":" + type + ",\"intent_url\":\"" + (type == 0 ? "example.org/a" : "") + "\",\"popup_id\":5}", FullScreenAdModel.class);
            intent = ((IntentAction) AdManager.buildActionIntents(ad).get(0)).getIntent();
            if (actions[type] != null) {
                // startsWith, so an action may carry more after the expected prefix; the action
                // itself is the failure message.
                assertTrue(intent.getAction(), intent.getAction().startsWith(actions[type]));
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
            }
        }
        // a popup ad's intent (its notification's tap): the launcher shows the popup the server holds for its id
        server.setPopup(5, "{\"title\":\"Upgrade\",\"description\":\"Get more\",\"confirm_button\":\"OK\"}");
        start();
        // The relaunch waits until the first start has stored a user token.
        waitFor(() -> SharedPreferencesManager.getInstance(0).getUserToken() != null);
        // A second LaunchActivity is started with the subtype 7 intent; the dialog shown must
        // carry popup 5's title Upgrade.
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Upgrade".contentEquals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        ShadowDialog.getLatestDialog().dismiss();
        // the ad's action on a screen: the same popup, and its tracking URL is hit
        FullScreenAdModel popupAd = new Gson().fromJson("{\"subtype\":7,\"popup_id\":5,\"tracking_urls\":\"" + server.trackingUrl("p5") + "\"}", FullScreenAdModel.class);
        // handleAction on the current fragment for account 0 must show the same popup and request
        // its tracking URL /track/p5.
        AdManager.handleAction(0, LaunchActivity.getLastFragment(), popupAd);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Upgrade".contentEquals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/track/p5")));
    }

    @Test
    public void popupConfirmAsksTheLinkOnItsOwnPort() throws Exception {
        // the popup's link names the server with its port; confirming sends the request there
        server.setPopup(6, "{\"title\":\"Join\",\"confirm_button\":\"OK\",\"link\":\"" + server.trackingUrl("join") + "\"}");
        start();
        waitFor(() -> SharedPreferencesManager.getInstance(0).getUserToken() != null);
        FullScreenAdModel popupAd = new Gson().fromJson("{\"subtype\":7,\"popup_id\":6}", FullScreenAdModel.class);
        // Popup 6's link is the server's tracking URL, so a request to it shows up in the request
        // log.
        AdManager.handleAction(0, LaunchActivity.getLastFragment(), popupAd);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Join".contentEquals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/track/join")));
    }

    // the rules the placements rest on

    @Test
    public void interstitialUnitShowsOnlyWhereItsShowTypeAllows() throws Exception {
        // show type 0: not on the Global, account change, channel or close-call placements
        storedFromEarlierRun("{\"check_mode\":2}", String.format(CONFIG, 1).replace("\"show_type\":1,\"ad_unit\":\"ca-app-pub-0000000000000000/41\"",
                "\"show_type\":0,\"ad_unit\":\"ca-app-pub-0000000000000000/41\""));
        // Unit 41 now carries show_type 0 instead of 1.
        LaunchActivity activity = start().get();
        // scheduleLoad for Video asks for the interstitial before the ready wait.
        InterstitialManager.getInstance().scheduleLoad(InterstitialManager.Placement.Video, null);
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        // Channel is a placement that show type 0 excludes, so show returns false even with an ad
        // ready, while Video returns true.
        assertFalse(InterstitialManager.getInstance().show(InterstitialManager.Placement.Channel, activity, false));
        assertTrue(InterstitialManager.getInstance().show(InterstitialManager.Placement.Video, activity, false));
    }

    @Test
    public void adOfAFilteredNetworkIsDropped() throws Exception {
        // the config's mediation filter blocks AdMob for interstitials (type 1): the loaded ad is not kept
        storedFromEarlierRun("{\"check_mode\":2}", String.format(CONFIG, 1).replace("\"version\":1,",
                "\"version\":1,\"mediation_filters\":[{\"type\":1,\"source\":\"AdMob\"}],"));
        // Loading still happens (the app.ads8 manager gets ready), but the filter drops the AdMob
        // interstitial, so show for Video returns false.
        LaunchActivity activity = start().get();
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        assertFalse(InterstitialManager.getInstance().show(InterstitialManager.Placement.Video, activity, false));
    }

    @Test
    public void loggedInConsentModeTurnsAdsOffWithoutAnAccount() throws Exception {
        // No account (clientUserId 0) with check_mode 1 must leave ads off.
        UserConfig.getInstance(0).clientUserId = 0;
        storedFromEarlierRun("{\"check_mode\":1}");
        start();
        // Checked right after start, with no waitFor.
        assertFalse(ConsentManager.getInstance().isAdsEnabled());
        assertTrue(NativeAdManager.getInstance().getSortedAds().isEmpty());
    }

    @Test
    public void unreachableConsentCheckFallsBackToTheDefault() throws Exception {
        UserConfig.getInstance(0).clientUserId = 1;
        // Stored directly so the check needs no fetched config; default_allowed false is the value
        // used when the check gets no answer.
        SharedPreferencesManager.getInstance(0).setConsentCheckConfig(new Gson().fromJson(
                "{\"check_ad\":true,\"default_allowed\":false,\"period\":0,\"priority\":1,\"url\":\"" + server.consentUrl() + "\"}",
                evvator.Vidofilm.Models.AdConfig.class));
        storedFromEarlierRun("{\"check_mode\":2}");
        // The server stops before start, so the consent URL cannot be reached.
        server.stop();
        // Stored consent makes canShowAd(true) true before the start; after the failed check the
        // default turns it false.
        SharedPreferencesManager.getGlobalInstance().setAdsConsent(true);
        ConsentManager.reset();
        assertTrue(ConsentManager.getInstance().canShowAd(true));
        start();
        waitFor(() -> !ConsentManager.getInstance().canShowAd(true));
    }

    @Test
    public void appOpenAdShowsOncePerShowPeriod() throws Exception {
        storedFromEarlierRun("{\"check_mode\":2}", String.format(CONFIG, 1).replace("\"app_open_ad\":{\"show_period\":0,", "\"app_open_ad\":{\"show_period\":3600000,"));
        // The app-open show_period is now 3,600,000 ms (one hour).
        LaunchActivity activity = start().get();
        waitFor(() -> app.ads8.AdManager.getInstance().isReady(app.ads8.AdManager.AdType.Default));
        AdSlotManager.getInstance().showAd(activity, true);
        long shownAt = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getAppOpenConfig().getLastShowTime();
        assertTrue(shownAt > 0);
        // loadAll reloads after the first show, so the second show is refused by the period rather
        // than by a missing ad; the stored show time stays the first one.
        AdSlotManager.getInstance().loadAll(null);
        shadowOf(Looper.getMainLooper()).idle();
        AdSlotManager.getInstance().showAd(activity, true);
        assertEquals(shownAt, SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getAppOpenConfig().getLastShowTime());
    }
}
