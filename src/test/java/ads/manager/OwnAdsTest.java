/*
 * Each test gets a fresh AppServer that records every request and serves the answers registered
 * with putAdAnswer; the URLs it returns go into ad configs and pushed ad data. Tests drive the app
 * through Robolectric activities, PushReceiver.onPush and idling the main looper. They use waitFor
 * to poll for effects that arrive later, such as server requests or stored ads. Setup turns ads on
 * and clears account 0's last saved ad ids. Teardown stops the server and clears the ad configs
 * and fetcher state for accounts 0 and 1, the two accounts the tests use.
 */
package ads.manager;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.cache.AdDatabase;
import adcache.FullScreenAdRepository;
import app.cache.ItemRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ads6.AdSlotManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdRequestConfig;
import evvator.Vidofilm.Models.NotificationAdRecord;
import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdActivity;
import org.telegram.VidofilmPackages.Ad.NativeAd.AdDialogManager;
import org.telegram.messenger.PushReceiver;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.ServerSetting;

/**
 * The app's own ads from its start: the launcher's resume fetches the ad list from the stored
 * EvlaZo request URL once per request period and stores its native and full-screen ads; pushes store
 * dialog ads (with their notification) and full-screen ads; the main screen lists the dialog ads,
 * sends a shown row's impression and runs a tapped row's action.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest {

    /**
     * One hour in milliseconds. It is the fetch period, and it puts ad expiry times an hour ahead
     * so that no ad expires during a test unless it is meant to.
     */
    private static final long HOUR = 3600000;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // The app's server setting is pointed at this test's server before anything fetches.
        ServerSetting.pointAt(server);
        // Ads are switched on globally for every test.
        SharedPreferencesManager.getGlobalInstance().setAdsEnabled(true);
        // the account's settings outlive a test: no pushed ad saved yet
        SharedPreferencesManager.getInstance(0).setLastSavedAdId(0L);
        SharedPreferencesManager.getInstance(0).setLastSavedFullScreenAdId(0L);
    }

    @After
    public void stopServer() {
        server.stop();
        // later tests' app starts fetch no ads from this server's port
        for (int account = 0; account < 2; account++) {
            SharedPreferencesManager.getInstance(account).setEvlaZoConfig(null);
            RemoteAdFetcher.getInstance(account).reset();
        }
        // Cleared because the app-open tests store an in-app ad config.
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(null);
    }


    /**
     * Counts only recorded requests to the ad list path, so ads/none/ and impression requests are
     * not counted.
     */
    private long adListRequests() {
        return server.getRequests().stream().filter(r -> r.path.equals("/ads/list/")).count();
    }

    @Test
    public void resumeFetchesTheAdListOncePerRequestPeriod() throws Exception {
        long expire = System.currentTimeMillis() + HOUR;
        // The answer holds one native ad, one full-screen ad and a request period of one hour, so
        // the second resume below lands inside the period.
        String url = server.putAdAnswer("list/", "{\"request_period\":" + HOUR + ",\"click_period\":60000,"
                + "\"native_ad_list\":[{\"ad_id\":\"n1\",\"title\":\"Native one\",\"type\":0,\"expire_time\":" + expire + "}],"
                + "\"fullscreen_ad_list\":[{\"ad_id\":\"f1\",\"title\":\"Full one\",\"type\":2,\"expire_time\":" + expire
                + ",\"features\":[{\"title\":\"Fast\"}]}]}");
        // publisher_id 7 from this config is expected back in the request body.
        SharedPreferencesManager.getInstance(0).setEvlaZoConfig(new Gson().fromJson(
                "{\"request_url\":\"" + url + "\",\"publisher_id\":7}", AdRequestConfig.class));

        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The full-screen ad appears only after the fetch answer is handled, so the test polls for
        // it before checking the count.
        waitFor(() -> ItemRepository.getInstance(0).getById("f1") != null);
        assertEquals(1, adListRequests());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/ads/list/") && r.body.contains("\"publisher_id\":7")));
        assertEquals("Native one", NativeAdManager.getInstance(0).getAdById("n1").getName());
        FullScreenAd fullScreenAd = ItemRepository.getInstance(0).getById("f1");
        assertEquals(1, fullScreenAd.getFeatures().size());
        assertEquals(60000, SharedPreferencesManager.getInstance(0).getNativeAdClickPeriod());

        // A second pause and resume would fetch again if the period were not kept. The sleep and
        // the idle give such a fetch time to be recorded before the count is checked again.
        launch.pause().resume();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adListRequests());
    }

    @Test
    public void appOpenSlotShowsTheStoredAdAndReportsItsCloseTime() throws Exception {
        String impression = server.putAdAnswer("impression/f2", "{}");
        // The app-open slot is given a show period of 1000 through the in-app ad config, which
        // teardown clears again.
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(
                "{\"app_open_ad\":{\"show_period\":1000}}", AdConfig4.class));
        // The stored ad starts with show_count 2, so one show should leave 1, as the last wait
        // checks.
        List<FullScreenAd> ads = new Gson().fromJson("[{\"ad_id\":\"f2\",\"title\":\"Full two\",\"action_button\":\"Install\","
                + "\"type\":0,\"variation\":0,\"show_count\":2,\"subtype\":0,\"intent_url\":\"https://example.org/app\","
                + "\"expire_time\":" + (System.currentTimeMillis() + HOUR) + ",\"impression_url\":\"" + impression + "\"}]",
                new TypeToken<List<FullScreenAd>>() {}.getType());
        FullScreenAdManager2.getInstance(0).storeAds(ads);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // getInstance is called before reset so that a manager exists, and the show then starts
        // from a reset slot.
        AdSlotManager.getInstance();
        AdSlotManager.reset();
        AdSlotManager.getInstance().showAd(launch, false);
        Intent shown = shadowOf(launch).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> adScreen = Robolectric.buildActivity(FullScreenAdActivity.class, shown).setup();
        ArrayList<View> cta = new ArrayList<>();
        // The call-to-action button is found by its action_button text.
        adScreen.get().getWindow().getDecorView().findViewsWithText(cta, "Install", View.FIND_VIEWS_WITH_TEXT);
        // One tap must log the app-open click event, open intent_url and finish the ad screen.
        cta.get(0).performClick();
        assertTrue(FirebaseAnalytics.getInstance(launch).events.stream().anyMatch(e -> e[0].equals("EvlaZoAppOpenAdActionClicked")));
        assertEquals("https://example.org/app", shadowOf(launch).getNextStartedActivity().getDataString());
        assertTrue(adScreen.get().isFinishing());
        // The ad screen is then torn down, and the impression request is expected with a
        // close_time query.
        adScreen.pause().stop().destroy();

        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.startsWith("/ads/impression/f2?close_time=")));
        waitFor(() -> ItemRepository.getInstance(0).getById("f2").getShowCount() == 1);
    }

    @Test
    public void pushedFullScreenAdShowsFirstOnTheAppOpenSlotAndIsUsedUpByItsImpression() throws Exception {
        String impression = server.putAdAnswer("impression/p40", "{}");
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(
                "{\"app_open_ad\":{\"show_period\":1000}}", AdConfig4.class));
        Map<String, String> push = new HashMap<>();
        push.put("type", PushReceiver.TYPE_FULLSCREEN_AD);
        // The pushed ad is high_priority with show_count 1, and its numeric id 40 is what the
        // started screen must carry.
        push.put("data", "[{\"id\":40,\"title\":\"Pushed full\",\"type\":0,\"variation\":0,\"high_priority\":true,\"show_count\":1,"
                + "\"impression_url\":\"" + impression + "\",\"expire_time\":" + (System.currentTimeMillis() + HOUR) + "}]");
        PushReceiver.onPush(0, push);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        AdSlotManager.getInstance();
        AdSlotManager.reset();
        AdSlotManager.getInstance().showAd(launch, false);
        Intent shown = shadowOf(launch).getNextStartedActivity();
        assertEquals(40, shown.getLongExtra("fullScreenAdId", 0));
        Robolectric.buildActivity(FullScreenAdActivity.class, shown).setup();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/ads/impression/p40")));
        // With its only show used, the impression leaves no ad 40 in the full-screen repository.
        waitFor(() -> FullScreenAdRepository.getInstance(0).getById(40L) == null);
    }

    @Test
    public void pushesStoreAdsAndNotify() throws Exception {
        long expire = System.currentTimeMillis() + HOUR;
        Map<String, String> push = new HashMap<>();
        push.put("type", PushReceiver.TYPE_AD);
        // notification_id 9 is the id the notification is looked up by below.
        push.put("data", "[{\"id\":5,\"title\":\"Pushed\",\"message\":\"Try it\",\"type\":0,\"subtype\":0,"
                + "\"intent_url\":\"https://example.org/offer\",\"notification_id\":9,\"expire_time\":" + expire + "}]");
        PushReceiver.onPush(0, push);
        assertEquals("Pushed", AdDialogManager.getInstance(0).getAd(5).getName());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(9));

        Map<String, String> fullScreen = new HashMap<>();
        fullScreen.put("type", PushReceiver.TYPE_FULLSCREEN_AD);
        // A full-screen push of type 1 keeps its feature list through storage.
        fullScreen.put("data", "[{\"id\":3,\"title\":\"Full\",\"type\":1,\"expire_time\":" + expire + ",\"features\":[{\"title\":\"Fast\"}]}]");
        PushReceiver.onPush(0, fullScreen);
        assertEquals(1, FullScreenAdRepository.getInstance(0).getById(3L).getFeatures().size());
    }

    @Test
    public void mainScreenListsPushedAdsSendsImpressionAndRunsTap() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DialogsActivity dialogs = (DialogsActivity) LaunchActivity.getLastFragment();
        ListView list = findList(dialogs.getFragmentView());
        // This is the row count before the push; the push must add exactly one row.
        int rows = list.getAdapter().getCount();

        String impression = server.putAdAnswer("impression/6", "{}");
        Map<String, String> push = new HashMap<>();
        push.put("type", PushReceiver.TYPE_AD);
        push.put("data", "[{\"id\":6,\"title\":\"Row ad\",\"type\":0,\"subtype\":0,\"intent_url\":\"https://example.org/row\","
                + "\"impression_url\":\"" + impression + "\",\"expire_time\":" + (System.currentTimeMillis() + HOUR) + "}]");
        PushReceiver.onPush(0, push);
        // Idling the main looper lets the list take in the push before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getCount());
        // Measuring and laying out at 480 by 800 creates the row views, and showing the ad row is
        // what should send its impression.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/ads/impression/6")));

        int row = 0;
        // Finds the child whose text is the ad's title; every child up to it is read as a
        // TextView.
        while (!"Row ad".equals(((TextView) list.getChildAt(row)).getText().toString())) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, 0);
        assertEquals("https://example.org/row", shadowOf(launch).getNextStartedActivity().getDataString());
        // The tap must open intent_url and log the NaiveAdClicked event.
        assertTrue(FirebaseAnalytics.getInstance(launch).events.stream().anyMatch(e -> e[0].equals("NaiveAdClicked")));
    }

    @Test
    public void failedFetchLeavesTheNextRequestOpen() throws Exception {
        // no ad list at the URL: the server answers 404
        SharedPreferencesManager.getInstance(1).setEvlaZoConfig(new Gson().fromJson(
                "{\"request_url\":\"" + server.getUrl() + "ads/none/\",\"publisher_id\":7}", AdRequestConfig.class));
        // Account 1's fetcher is called twice. After the first answer, a 404, the sleep and the
        // idle let the failure be handled, and the second call must still reach the server.
        RemoteAdFetcher fetcher = RemoteAdFetcher.getInstance(1);
        fetcher.fetchAds();
        waitFor(() -> server.getRequests().stream().filter(r -> r.path.equals("/ads/none/")).count() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        fetcher.fetchAds();
        waitFor(() -> server.getRequests().stream().filter(r -> r.path.equals("/ads/none/")).count() == 2);
    }

    @Test
    public void pushesAtOrBelowTheLastSavedIdAreSkippedAndOnlyNumberedOnesNotify() throws Exception {
        long expire = System.currentTimeMillis() + HOUR;
        // The first push stores id 20 with no notification_id. The second repeats 20 and adds the
        // lower 15, and both are skipped, so the name stays Quiet and no ad 15 exists.
        PushReceiver.onPush(0, adPush("[{\"id\":20,\"title\":\"Quiet\",\"type\":0,\"intent_url\":\"https://example.org/q\",\"expire_time\":" + expire + "}]"));
        PushReceiver.onPush(0, adPush("[{\"id\":20,\"title\":\"Again\",\"type\":0,\"expire_time\":" + expire + "},"
                + "{\"id\":15,\"title\":\"Older\",\"type\":0,\"expire_time\":" + expire + "}]"));
        assertEquals("Quiet", AdDialogManager.getInstance(0).getAd(20).getName());
        assertNull(AdDialogManager.getInstance(0).getAd(15));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither push had a notification_id, so no notification may be posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aTapUsesOneClickAndTheLastTapRemovesTheRow() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With click_count 2, the first tap lowers the count to 1 and the second removes the ad
        // and its row.
        PushReceiver.onPush(0, adPush("[{\"id\":30,\"title\":\"Twice\",\"type\":0,\"click_count\":2,\"intent_url\":\"https://example.org/t\","
                + "\"expire_time\":" + (System.currentTimeMillis() + HOUR) + "}]"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(((DialogsActivity) LaunchActivity.getLastFragment()).getFragmentView());

        tapRow(list, "Twice");
        assertEquals(1, AdDialogManager.getInstance(0).getAd(30).getClickCount());
        tapRow(list, "Twice");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdDialogManager.getInstance(0).getAd(30));
        assertEquals(-1, rowOf(list, "Twice"));
    }

    @Test
    public void aReloadThatMeetsAnExpiredAdListsEachRowOnce() throws Exception {
        // Ad 41 expires one second from now, and ad 40 an hour after that.
        long expire = System.currentTimeMillis() + 1000;
        PushReceiver.onPush(0, adPush("[{\"id\":40,\"title\":\"Live\",\"type\":0,\"expire_time\":" + (expire + HOUR) + "},"
                + "{\"id\":41,\"title\":\"Soon\",\"type\":0,\"expire_time\":" + expire + "}]"));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(((DialogsActivity) LaunchActivity.getLastFragment()).getFragmentView());
        assertTrue(rowOf(list, "Soon") >= 0);

        // Sleeps until just past ad 41's expiry, then asks the dialogs list to reload.
        Thread.sleep(Math.max(0, expire - System.currentTimeMillis()) + 50);
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.AdDialogsNeedReload);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the rows holding Live: the reload must list the live ad once, not twice, and drop
        // the expired one.
        int live = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NotificationAdRecord && "Live".equals(((NotificationAdRecord) list.getAdapter().getItem(i)).getName())) {
                live++;
            }
        }
        assertEquals(1, live);
        assertEquals(-1, rowOf(list, "Soon"));
    }

    /**
     * Builds a dialog ad push with the given JSON as its data.
     */
    private static Map<String, String> adPush(String data) {
        Map<String, String> push = new HashMap<>();
        push.put("type", PushReceiver.TYPE_AD);
        push.put("data", data);
        return push;
    }

    /**
     * Returns the index of the first adapter item that is a NotificationAdRecord with the name, or
     * -1.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof NotificationAdRecord
                    && name.equals(((NotificationAdRecord) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapRow(ListView list, String name) {
        int row = rowOf(list, name);
        // The item click passes no view, only the row index.
        list.performItemClick(null, row, 0);
    }

    /**
     * Searches the view tree depth-first and returns the first ListView, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
