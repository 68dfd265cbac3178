/*
 * Drives the VOD catalog screens end to end under Robolectric. Each test loads layout and list
 * JSON into an in-process AppServer, then starts LaunchActivity with the first action intent that
 * AdManager builds for a proxied ad. It then clicks, types and scrolls through the views and
 * checks both the UI and what the server or the MockWebServer socket received. Setup launches the
 * app once and waits for a user token, so each test begins with a token issued by its own server.
 * The helpers poll with waitFor while draining the main looper, and they walk view trees
 * depth-first to find lists and cells. State shared across the steps is the static controller of
 * the last launch and the socket message list, which the socket server's threads fill.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.adapters.FeedAdapter;
import app.ads5.AdManager;
import app.network2.CryptoHelper;
import app.ui.cards.StarRatingBar;
import app.ui.cards.StickerBigCell;
import app.ui.cards.ThemeBigCell;
import app.ui.cards.VodItemView;
import app.ui.cards.VodListItemView;
import app.ui.slider.PageIndicator;

import evvator.Vidofilm.Models.BaseAdItem;
import evvator.Vidofilm.Models.IntentAction;
import evvator.Vidofilm.SharedPreferencesManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.StickersActivity;
import org.telegram.ui.ThemeActivity;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.ShareAlert;
import org.telegram.ui.Components.StickersAlert;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

import server.AppServer;
import server.ServerSetting;

/**
 * The VOD catalog from the launcher's intents (as the ads' action intents aim them) against the app's
 * server replacement and a socket server: the screen lists the server's items and joins the socket
 * room; an item opens its sub-list, whose search asks the server, and the tap goes to the socket;
 * a theme's rating and report reach the server, which then shows the rating as the theme's rate; a
 * theme card deleted from the Vidotheme page goes here and there; a sent theme link is a submission there.
 */
@RunWith(RobolectricTestRunner.class)
public class VodCatalogTest {

    /**
     * A fresh server per test, so its request log, lists and issued tokens start empty each time.
     */
    private AppServer server;
    /**
     * Queues a single WebSocket upgrade response, so it serves the connection the catalog screen
     * opens.
     */
    private MockWebServer socketServer;
    /**
     * Filled from MockWebServer's listener threads and read by the test thread while polling,
     * which is why a CopyOnWriteArrayList is used.
     */
    private final List<String> socketMessages = new CopyOnWriteArrayList<>();

    /**
     * Order matters: both servers must be up and their addresses stored before LaunchActivity
     * starts, because the start already calls the server.
     */
    @Before
    public void startServers() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        socketServer = new MockWebServer();
        // Each text frame the app sends is recorded verbatim, so assertions can search for the
        // "register" and "vod_click" messages by substring.
        socketServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                socketMessages.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Records the sentinel "closed" when the app starts closing the socket, and
                // answers with the same code to finish the close handshake.
                socketMessages.add("closed");
                webSocket.close(code, null);
            }
        }));
        socketServer.start();
        // The socket address goes into the preferences through CryptoHelper.encrypt, in the form
        // setSocValue is given it.
        SharedPreferencesManager.getDefaultInstance().setSocValue(CryptoHelper.getInstance().encrypt("ws://" + socketServer.getHostName() + ":" + socketServer.getPort() + "/ws/vod"));
        // a token of this server, asked for by the app's start (the store keeps the last test's)
        SharedPreferencesManager.getInstance(0).setUserToken(null);
        // The launch itself requests the token; waiting for it keeps later requests from racing
        // the token fetch.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> SharedPreferencesManager.getInstance(0).getUserToken() != null);
    }

    @After
    public void stopServers() throws Exception {
        // Both servers stop so each test's ports and request logs are its own.
        server.stop();
        socketServer.shutdown();
    }

    @Test
    public void vodScreenListsServerItemsAndJoinsSocketRoom() throws Exception {
        // Show type 2 reads layout 0, and show type 3 reads layout 1, as these tests pair them.
        // The tab id 10 in the layout selects the list set on the next line.
        server.setVodLayout(0, "{\"show_search\":true,\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        // The second argument of setVodList matches the items' type field, which is 0 for plain
        // items, 1 for videos, 8 for themes and 9 for stickers.
        server.setVodList(10, 0, 1, item(101, "Classic films", 0), item(102, "New films", 0));
        launch(2, 0);

        FeedAdapter adapter = waitForList(2);
        assertEquals("Classic films", adapter.getItem(0).getTitle());
        assertEquals("New films", adapter.getItem(1).getTitle());
        // The socket's register message must carry the token that setup obtained, which shows the
        // room is joined as this user.
        waitFor(() -> socketMessages.stream().anyMatch(m -> m.contains("\"register\"") && m.contains(SharedPreferencesManager.getInstance(0).getUserToken())));

        // Leaving the screen must close the socket; the listener's onClosing then adds "closed".
        LaunchActivity.getLastFragment().finishFragment();
        waitFor(() -> socketMessages.contains("closed"));
    }

    @Test
    public void itemOpensItsListWhoseSearchAsksServerAndTapReachesSocket() throws Exception {
        server.setVodLayout(0, "{\"show_search\":true,\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        server.setVodList(10, 0, 1, item(101, "Classic films", 0));
        // The sub-list is keyed by the parent item's id 101, so opening "Classic films" must load
        // Casablanca and Metropolis.
        server.setVodList(101, 0, 1, item(201, "Casablanca", 0), item(202, "Metropolis", 0));
        launch(2, 0);
        waitForList(1);

        // The single row is item 101. Clicking it pushes a ShareListFragment and reports a
        // vod_click for 101 over the socket.
        find(fragmentView(), VodListItemView.class).performClick();
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ShareListFragment);
        waitForList(2);
        waitFor(() -> socketMessages.stream().anyMatch(m -> m.contains("\"vod_click\"") && m.contains("101")));

        // In the action bar, tag 1 is the search item and tag 0 is the options menu that menuItem
        // opens.
        View searchItem = LaunchActivity.getLastFragment().getActionBar().findViewWithTag(1);
        searchItem.performClick();
        // Typing sends a search to the server with the term and the parent id 101. The result list
        // then holds only Metropolis.
        find(searchItem, EditText.class).setText("metro");
        FeedAdapter results = waitForList(1);
        assertEquals("Metropolis", results.getItem(0).getTitle());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/v2/vod/search/") && r.body.contains("\"term\":\"metro\"") && r.body.contains("\"parent_id\":101")));
    }

    @Test
    public void itemsOpenTheirLinksStreamsAndResolvedChannels() throws Exception {
        // The peer is registered locally with username "news" and id 77, so the slider's "@news"
        // link resolves to a chat without a network lookup.
        TLRPC.Chat news = new TLRPC.Chat();
        news.id = 77;
        news.username = "news";
        ConnectionsManager.addPublicPeer(news);
        server.setVodLayout(0, "{\"slider_list\":[{\"id\":90,\"title\":\"News\",\"type\":4,\"link\":{\"link\":\"@news\"}}],"
                + "\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        // There are three item types: type 4 opens its link in a view intent, type 1 starts an
        // intent for its stream, and type 2 plays the audio in MediaController.
        server.setVodList(10, 0, 1, "{\"id\":111,\"title\":\"Site\",\"type\":4,\"link\":{\"link\":\"https://example.com/page\"}}",
                "{\"id\":112,\"title\":\"Trailer\",\"type\":1,\"video\":{\"stream_link\":\"https://example.com/trailer.m3u8\"}}",
                "{\"id\":113,\"title\":\"Song\",\"type\":2,\"audio\":{\"stream_link\":\"https://example.com/song.mp3\"}}");
        LaunchActivity activity = launch(2, 0);
        waitForList(3);

        List<VodListItemView> rows = all(fragmentView(), VodListItemView.class);
        rows.get(0).performClick();
        assertEquals("https://example.com/page", shadowOf(activity).getNextStartedActivity().getDataString());
        rows.get(1).performClick();
        assertEquals("https://example.com/trailer.m3u8", shadowOf(activity).getNextStartedActivity().getDataString());
        rows.get(2).performClick();
        // The playing message's field j0 holds the stream link that the audio item gave.
        assertEquals("https://example.com/song.mp3", MediaController.getInstance().getPlayingMessageObject().messageOwner.j0);
        // A second tap on the row that is playing pauses it instead of starting it again.
        rows.get(2).performClick();
        assertTrue(MediaController.getInstance().isMessagePaused());

        // The slides sit in the PageIndicator's first child and are added later, hence the wait
        // before clicking.
        ViewGroup slides = (ViewGroup) find(fragmentView(), PageIndicator.class).getChildAt(0);
        waitFor(() -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ChatActivity);
        // The chat opened from the slide is the registered peer with id 77.
        assertEquals(77, LaunchActivity.getLastFragment().getArguments().getLong("chat_id"));
    }

    @Test
    public void themeRatingAndReportReachServer() throws Exception {
        // Theme item 301 wraps theme id 7001. Feedback is keyed by the theme id, not by the item
        // id.
        server.setVodList(30, 8, 1, theme(301, 7001, false));
        // Show type 0 opens a single item's detail; the proxy passes the item id 301 through
        // getExpireTime.
        LaunchActivity activity = launch(0, 301);
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ThemeDetailFragment);
        // Lets the detail finish laying out, so the rating bar has a width to touch.
        idle();

        StarRatingBar bar = (StarRatingBar) ((ViewGroup) fragmentView().findViewById(R.id.bottom_rating)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A touch at 70% of the width falls in [0.6, 0.8), the fourth of five equal stars. It is
        // sent as a rating of 4: theme 7001, item type 8, feedback type 0, value 4.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 1, 0));
        waitFor(() -> feedback().contains("7001/8/0/4"));

        // Menu item 2 opens the report dialog. Its entry 1 becomes feedback type 3 with value 1.
        menuItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> feedback().contains("7001/8/3/1"));

        // Menu item 1 opens a ShareAlert whose copy link is the theme's link, built by theme() as
        // the addtheme link ending in "t301".
        menuItem(1);
        assertEquals("https://t.me/addtheme/t301", ((ShareAlert) LaunchActivity.getLastFragment().getVisibleDialog()).linkToCopy);
        // The apply button starts a view intent on the theme link with the boolean extra "apply"
        // set.
        fragmentView().findViewById(R.id.apply).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://t.me/addtheme/t301", apply.getDataString());
        assertTrue(apply.getBooleanExtra("apply", false));
        // the app's running launcher (single task) takes the link and applies the theme; the detail stays open
        ActivityInfo launcher = activity.getPackageManager().resolveActivity(apply, 0).activityInfo;
        assertEquals(LaunchActivity.class.getName(), launcher.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launcher.launchMode);
        BaseFragment detail = LaunchActivity.getLastFragment();
        // launched holds the controller from the last launch, so the link reaches the activity
        // already on screen.
        launched.newIntent(apply);
        assertEquals("t301", Theme.currentThemeName);
        assertSame(detail, LaunchActivity.getLastFragment());
        // a link without a name applies nothing
        launched.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/addtheme/")).putExtra("apply", true));
        assertEquals("t301", Theme.currentThemeName);

        // the server kept the rating: opened again, the theme shows it as its rate and the user's
        BaseFragment rated = LaunchActivity.getLastFragment();
        // A second launch of the same item fetches it again, now carrying the rating of 4 that the
        // server stored.
        launch(0, 301);
        // Waits for a new detail fragment, not the one from the first launch still on the stack.
        waitFor(() -> LaunchActivity.getLastFragment() != rated && LaunchActivity.getLastFragment() instanceof ThemeDetailFragment);
        idle();
        // The server's rate of 4 shows as the text "4.0" at the top, and as the user's own rating
        // of 4 in the bottom bar.
        assertEquals("4.0", ((TextView) fragmentView().findViewById(R.id.top_rating_text)).getText().toString());
        assertEquals(4, ((StarRatingBar) ((ViewGroup) fragmentView().findViewById(R.id.bottom_rating)).getChildAt(0)).getRating(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cards' stars are decoded bitmaps, as on a device
    public void deletedThemeCardGoesFromListAndServer() throws Exception {
        // Show type 3 with layout 1 lists tab 40. Both themes are applied, so their cards offer
        // delete.
        server.setVodLayout(1, "{\"tab_list\":[{\"id\":40,\"title\":\"Themes\"}]}");
        server.setVodList(40, 8, 1, theme(401, 7101, true), theme(402, 7102, true));
        launch(3, 0);
        waitForList(2);

        // A long press on the first card opens the options dialog; option position 1 deletes the
        // theme.
        all(fragmentView(), ThemeBigCell.class).get(0).performLongClick();
        ListView options = find(LaunchActivity.getLastFragment().getVisibleDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick needs the row view, which exists only after the dialog's list has laid
        // out its children.
        options.performItemClick(options.getChildAt(1), 1, 1);
        FeedAdapter adapter = waitForList(1);
        assertEquals(402, adapter.getItem(0).getId());
        // Deletion is confirmed both in the adapter and in the server's stored ids for tab 40.
        assertEquals(List.of(402L), server.getVodItemIds(40));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cards' stars are decoded bitmaps, as on a device
    public void themeCardRatedTwoDrawsTwoFullAndThreeEmptyStars() throws Exception {
        server.setVodLayout(1, "{\"tab_list\":[{\"id\":40,\"title\":\"Themes\"}]}");
        // Inserts "rate":2.0 into the theme JSON just before the "applied" key, so the card's bar
        // shows two stars.
        server.setVodList(40, 8, 1, theme(403, 7103, false).replace("\"applied\"", "\"rate\":2.0,\"applied\""));
        launch(3, 0);
        waitForList(1);

        StarRatingBar bar = find(find(fragmentView(), ThemeBigCell.class), StarRatingBar.class);
        // Renders the bar offscreen so the stars can be counted by their opaque pixels.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // the painted pixels of each star's slot (the star and the 2dp gap after it)
        int[] painted = new int[5];
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Puts column x into one of five slots. If the bar is five stars of width s with
                // four gaps g, its width is 5s+4g, so width+g = 5(s+g) and x*5/(width+g) =
                // x/(s+g). Pixels with alpha above 127 count as painted.
                painted[x * 5 / (drawn.getWidth() + AndroidUtilities.dp(2))] += Color.alpha(drawn.getPixel(x, y)) > 127 ? 1 : 0;
            }
        }
        // The two full stars paint equally. Each empty star paints less than half as much and the
        // same as the others, as an outline would.
        assertEquals(painted[0], painted[1]);
        assertTrue(painted[2] * 2 < painted[1]);
        assertEquals(painted[2], painted[3]);
        assertEquals(painted[2], painted[4]);
    }

    @Test
    public void videoCardDeleteActionPostsToItsUrlAndDropsCard() throws Exception {
        server.setVodLayout(0, "{\"tab_list\":[{\"id\":60,\"title\":\"Live\"}]}");
        // Each video carries a delete action whose URL points back to the server; confirming the
        // action posts to that URL.
        String actions = ",\"actions\":[{\"action\":\"delete\",\"url\":\"" + server.vodActionUrl("delete") + "\"}]";
        server.setVodList(60, 1, 1, video(601, actions), video(602, actions));
        launch(2, 0);
        waitFor(() -> all(fragmentView(), VodItemView.class).size() == 2);

        VodItemView card = all(fragmentView(), VodItemView.class).get(0);
        // The order of the cards is not assumed, so the id expected to remain is taken from
        // whichever card comes first.
        long kept = card.getVODObject().getId() == 601 ? 602 : 601;
        card.performLongClick();
        // The delete waits for the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> all(fragmentView(), VodItemView.class).size() == 1);
        assertEquals(kept, all(fragmentView(), VodItemView.class).get(0).getVODObject().getId());
        // The server drops the item asynchronously after the card goes, hence the wait.
        waitFor(() -> server.getVodItemIds(60).equals(List.of(kept)));
    }

    @Test
    public void boxListOffersDeleteOnlyForAppliedThemes() throws Exception {
        server.setVodLayout(0, "{\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        server.setVodList(10, 0, 1, item(101, "Themes", 0));
        // Theme 702 is applied and 701 is not; the long-press options differ between them.
        server.setVodList(101, 8, 1, theme(701, 7701, false), theme(702, 7702, true));
        launch(2, 0);
        waitForList(1);
        find(fragmentView(), VodListItemView.class).performClick();
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ShareListFragment);
        waitForList(2);

        List<ThemeBigCell> cards = all(fragmentView(), ThemeBigCell.class);
        // Gives the index of the card holding the applied theme 702, whichever order the cards
        // come in.
        int applied = cards.get(0).getVODObject().getId() == 702 ? 0 : 1;
        cards.get(1 - applied).performLongClick();
        // For the theme that is not applied, the dialog's e1() must be 1.
        assertEquals(1, ((AlertDialog) LaunchActivity.getLastFragment().getVisibleDialog()).e1());
        cards.get(applied).performLongClick();
        ListView options = find(LaunchActivity.getLastFragment().getVisibleDialog().getWindow().getDecorView(), ListView.class);
        // Deleting the applied theme sends feedback type 1 with value 0 for theme 7702. It leaves
        // only 701, both in the list and on the server.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals(701, waitForList(1).getItem(0).getId());
        assertEquals("7702/8/1/0", feedback());
        assertEquals(List.of(701L), server.getVodItemIds(101));
    }

    @Test
    public void sentThemeLinkReachesServer() throws Exception {
        // An empty tab list is enough to reach the options menu of the themes page.
        server.setVodLayout(1, "{\"tab_list\":[]}");
        launch(3, 0);
        // Menu item 3 opens the theme submission form. Its three inputs are name, author and link,
        // in that order.
        menuItem(3);
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ThemeShareFragment);

        List<EditText> inputs = all(fragmentView(), EditText.class);
        inputs.get(0).setText("Night");
        inputs.get(1).setText("Ann");
        inputs.get(2).setText("https://t.me/addtheme/night");
        ThemeShareFragment form = (ThemeShareFragment) LaunchActivity.getLastFragment();
        form.sendButton.performClick();
        // The button text turns to "Sent" only after the server accepts, so this wait covers the
        // round trip.
        waitFor(() -> "Sent".contentEquals(form.sendButton.getText()));
        // The submission arrives as a JSON object with exactly these three fields.
        assertEquals(com.google.gson.JsonParser.parseString("{\"name\":\"Night\",\"author\":\"Ann\",\"link\":\"https://t.me/addtheme/night\"}"), server.getSubmissions().get(0));

        form.finishFragment();
        // Menu items 1 and 2 open the app's own theme and sticker screens. Each is closed again to
        // get back to the page.
        menuItem(1);
        assertTrue(LaunchActivity.getLastFragment() instanceof ThemeActivity);
        LaunchActivity.getLastFragment().finishFragment();
        menuItem(2);
        assertTrue(LaunchActivity.getLastFragment() instanceof StickersActivity);
        LaunchActivity.getLastFragment().finishFragment();
        // Menu item 4 opens the sticker form, which has a single link input; it becomes the
        // server's second submission.
        menuItem(4);
        find(fragmentView(), EditText.class).setText("https://t.me/addstickers/Cats");
        TextView stickerSend = ((StickerShareFragment) LaunchActivity.getLastFragment()).sendButton;
        stickerSend.performClick();
        waitFor(() -> "Sent".contentEquals(stickerSend.getText()));
        assertEquals("https://t.me/addstickers/Cats", server.getSubmissions().get(1).get("link").getAsString());
    }

    @Test
    public void staleTokenGetsEmptyScreenAndNewTokenThenPullToRefreshLists() throws Exception {
        // A token the server does not know makes the first load fail and triggers a new token.
        SharedPreferencesManager.getInstance(0).setUserToken("stale");
        server.setVodLayout(0, "{\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        server.setVodList(10, 0, 1, item(101, "Classic films", 0));
        launch(2, 0);

        waitFor(() -> !"stale".equals(SharedPreferencesManager.getInstance(0).getUserToken()));
        EmptyTextProgressView empty = find(fragmentView(), EmptyTextProgressView.class);
        // After the failed load the empty view shows and no VodListView exists.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(all(fragmentView(), VodListView.class).isEmpty());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) empty.getParent();
        // The refresh listener is read from SwipeRefreshLayout's private field mListener and
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // With the new token in place, the refresh loads the list.
        assertEquals("Classic films", waitForList(1).getItem(0).getTitle());
    }

    @Test
    public void listAsksNextPageOnlyWhileServerHasMore() throws Exception {
        server.setVodLayout(0, "{\"tab_list\":[{\"id\":10,\"title\":\"Films\"}]}");
        // Builds 25 items, ids 1000 to 1024. The first load shows 20, so a second page of 5 must
        // be fetched.
        String[] films = new String[25];
        for (int i = 0; i < films.length; i++) {
            films[i] = item(1000 + i, "Film " + i, 0);
        }
        server.setVodList(10, 0, 1, films);
        launch(2, 0);
        waitForList(20);

        VodListView list = find(fragmentView(), VodListView.class);
        // Scrolling to the 20th row (index 19) asks for the next page, which brings the total to
        // 25.
        list.getListView().scrollToPosition(19);
        assertEquals("Film 24", waitForList(25).getItem(24).getTitle());
        // After scrolling to the last row, no third request may follow, since the server has no
        // more items; exactly 2 get_subset calls are expected.
        list.getListView().scrollToPosition(24);
        idle();
        assertEquals(2, server.getRequests().stream().filter(r -> r.path.equals("/v2/vod/get_subset/")).count());
    }

    @Test
    public void stickerCardOpensItsSetOnlyForMessengerLinks() throws Exception {
        server.setVodLayout(1, "{\"tab_list\":[{\"id\":50,\"title\":\"Stickers\"}]}");
        // Only the first link is an addstickers link on the messenger's host; the second uses
        // another host.
        server.setVodList(50, 9, 1, sticker(501, "https://t.me/addstickers/Cats"), sticker(502, "https://example.com/addstickers/Dogs"));
        launch(3, 0);
        waitForList(2);

        all(fragmentView(), StickerBigCell.class).get(0).performClick();
        idle();
        // The StickersAlert opens for the set named by the link's last segment, "Cats".
        assertEquals("Cats", ((StickersAlert) LaunchActivity.getLastFragment().getVisibleDialog()).inputStickerSet.short_name);
        LaunchActivity.getLastFragment().dismissCurrentDialog();
        all(fragmentView(), StickerBigCell.class).get(1).performClick();
        idle();
        // For the link on the other host the card opens nothing.
        assertEquals(null, LaunchActivity.getLastFragment().getVisibleDialog());
    }

    @Test
    public void themeFormNamesFirstMissingFieldAndSendsNothing() throws Exception {
        server.setVodLayout(1, "{\"tab_list\":[]}");
        launch(3, 0);
        menuItem(3);
        ThemeShareFragment form = (ThemeShareFragment) LaunchActivity.getLastFragment();
        List<EditText> inputs = all(fragmentView(), EditText.class);
        // The form is filled one field per round, so each click uncovers the next error. With no
        // name it shows ThemeNameError, then AuthorNameError, then ThemeLinkError. The link given
        // is an addstickers link, so the last round shows ThemeLinkInvalid.
        String[] values = {"Night", "Ann", "https://t.me/addstickers/night"};
        int[] errors = {R.string.ThemeNameError, R.string.AuthorNameError, R.string.ThemeLinkError, R.string.ThemeLinkInvalid};
        for (int i = 0; i < errors.length; i++) {
            form.sendButton.performClick();
            String error = form.getParentActivity().getString(errors[i]);
            assertTrue(error, all(fragmentView(), TextView.class).stream().anyMatch(t -> t.getVisibility() == View.VISIBLE && error.contentEquals(t.getText())));
            // The fourth round has no value left to fill and only checks the invalid-link error.
            if (i < values.length) {
                inputs.get(i).setText(values[i]);
            }
        }
        idle();
        // Idles first so any send would be logged; no send_theme request may reach the server.
        assertTrue(server.getRequests().stream().noneMatch(r -> r.path.equals("/v2/vod/send_theme/")));
    }

    /** Starts the app with the launcher intent that the ads build for the show type. */
    private static LaunchActivity launch(int showType, long itemId) {
        // The ad is a dynamic proxy. getShowType returns the show type, getExpireTime returns the
        // item id, other int methods return 0 and every other method returns null.
        BaseAdItem ad = (BaseAdItem) Proxy.newProxyInstance(BaseAdItem.class.getClassLoader(), new Class[]{BaseAdItem.class},
                (proxy, method, args) -> method.getName().equals("getShowType") ? (Object) showType : method.getName().equals("getExpireTime") ? (Object) itemId
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        // Uses the first action intent, the one the ads fire for this show type.
        Intent intent = ((IntentAction) AdManager.buildActionIntents(ad).get(0)).getIntent();
        // Kept so a later step can deliver an intent to the same running activity.
        launched = Robolectric.buildActivity(LaunchActivity.class, intent);
        return launched.setup().get();
    }

    /**
     * Static and overwritten by each launch; it always refers to the latest one.
     */
    private static ActivityController<LaunchActivity> launched;

    /** Opens the screen's options menu and picks the item. */
    private static void menuItem(int id) {
        // Tag 0 is the overflow item in the action bar. Clicking it shows the popup whose listener
        // is then called directly.
        LaunchActivity.getLastFragment().getActionBar().findViewWithTag(0).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        // Runs the main-thread work the menu action posted, such as pushing a fragment.
        idle();
    }

    /**
     * Returns a minimal item JSON with only id, title and type.
     */
    private static String item(long id, String title, int type) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"type\":" + type + "}";
    }

    /**
     * Returns a type 1 item whose stream link ends in its id; actions is appended as raw JSON,
     * starting with a comma, or is empty.
     */
    private static String video(long id, String actions) {
        return "{\"id\":" + id + ",\"title\":\"Live " + id + "\",\"type\":1,\"video\":{\"timestamp_value\":1700000000,\"stream_link\":\"https://example.com/"
                + id + ".m3u8\"}" + actions + "}";
    }

    /**
     * Returns a type 9 item whose nested sticker carries the same id and the given link.
     */
    private static String sticker(long id, String link) {
        return "{\"id\":" + id + ",\"title\":\"Sticker " + id + "\",\"type\":9,\"sticker\":{\"id\":" + id + ",\"link\":\"" + link + "\"}}";
    }

    /**
     * Returns a type 8 item. Its theme link ends in "t" plus the item id (301 gives "t301"), and
     * it has one preview image.
     */
    private static String theme(long id, long themeId, boolean applied) {
        return "{\"id\":" + id + ",\"title\":\"Theme " + id + "\",\"type\":8,\"theme\":{\"id\":" + themeId + ",\"name\":\"Theme " + id
                + "\",\"author\":\"Ann\",\"link\":\"https://t.me/addtheme/t" + id + "\",\"applied\":" + applied + ",\"preview_images\":[\"p1\"]}}";
    }

    /** The feedback received, each as "id/item type/feedback type/value". */
    private String feedback() {
        // Keeps only feedback requests in arrival order and prints each JSON value as is, so 7001,
        // 8, 0 and 4 become "7001/8/0/4". The entries are joined with spaces.
        return server.getRequests().stream().filter(r -> r.path.equals("/v2/vod/feedback/")).map(r -> {
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
            return body.get("id") + "/" + body.get("item_type") + "/" + body.get("feedback_type") + "/" + body.get("value");
        }).collect(Collectors.joining(" "));
    }

    /**
     * Uses the topmost fragment, so it follows navigation as screens are pushed and finished.
     */
    private static View fragmentView() {
        BaseFragment fragment = LaunchActivity.getLastFragment();
        return fragment.getFragmentView();
    }

    /** The top screen's list once it shows that many items. */
    private static FeedAdapter waitForList(int count) throws InterruptedException {
        // A one-slot array lets the lambda hand back the adapter it found.
        FeedAdapter[] adapter = new FeedAdapter[1];
        waitFor(() -> {
            for (VodListView list : all(fragmentView(), VodListView.class)) {
                // A list matches only with exactly count items: the item at count-1 is present and
                // getItem(count) gives null. A list still growing or already longer keeps the wait
                // going.
                if (list.getListView().getAdapter() instanceof FeedAdapter && ((FeedAdapter) list.getListView().getAdapter()).getItem(count - 1) != null
                        && ((FeedAdapter) list.getListView().getAdapter()).getItem(count) == null) {
                    adapter[0] = (FeedAdapter) list.getListView().getAdapter();
                    return true;
                }
            }
            return false;
        });
        // Lets the rows bind before the caller inspects them.
        idle();
        return adapter[0];
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in pre-order and throws if there is none.
        return all(root, type).get(0);
    }

    /**
     * Walks depth-first in pre-order, with the root included. The order of the result is the
     * on-screen child order that the tests index into.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void idle() {
        // Runs every main-looper task that is due, so the results network threads posted get
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling each round so posted callbacks run. The final
        // assert fails the test if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
