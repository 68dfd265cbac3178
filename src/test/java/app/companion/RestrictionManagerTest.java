/*
 * Drives the chat filter through the real launch activity and a local server. A fresh install
 * waits for a user token, then checks a chat before and after a filter list is written to
 * preferences and announced by the loadConfiguration broadcast. Next the server serves a filter
 * and a feature config that turns filtering on, and a stale token forces a new one. The test then
 * checks that each filter entry blocks its own chat and that a near miss still opens. The opens
 * helper reports whether a chat reached the chat screen, and otherwise asserts the blocked dialog.
 */
package app.companion;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.List;

import server.AppServer;
import server.ServerSetting;

/**
 * The chat filter that the app's start creates: the core's chat-opening gate shows the blocked
 * dialog for a chat the stored filter names (after the "loadConfiguration" broadcast), and with
 * the filter flag on the list comes from the server, each field feeding its own rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RestrictionManagerTest {

    private AppServer server;

    @After
    public void stopServer() {
        // This null check lets stopServer run even when a test fails before its server starts.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Puts the chat into account 0's controller, which is where the opening gate looks it up.
     */
    private static TLRPC.Chat chat(long id, String title, String username) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = id;
        chat.title = title;
        chat.username = username;
        MessagesController.getInstance(0).putChat(chat, false);
        return chat;
    }

    /**
     * Opens the chat from the current top fragment and idles the looper, then counts it as open
     * only if a ChatActivity is on top. That screen is finished so the next call starts from the
     * same place. Otherwise the latest alert must show the blocked text, and reset keeps a later
     * check from reading it.
     */
    private static boolean opens(TLRPC.Chat chat) {
        BaseFragment top = LaunchActivity.getLastFragment();
        MessagesController.getInstance(0).openChatOrProfileWith(null, chat, top, 3, false);
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment now = LaunchActivity.getLastFragment();
        if (now instanceof ChatActivity) {
            now.finishFragment();
            return true;
        }
        assertEquals("Sorry, this chat can't be opened.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        return false;
    }

    @Test
    public void storedOrFetchedFilterBlocksChats() throws Exception {
        // This runs before the activity starts, so waiting for a non-null token proves the app
        // fetched one.
        ServerSetting.freshInstall();
        server = AppServer.start();
        ServerSetting.pointAt(server);
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(0);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> prefs.getUserToken() != null);
        TLRPC.Chat news = chat(-100, "News", "news");
        assertTrue(opens(news));

        // The list names id 100, so chat -100 still opens and a chat with id 100 is blocked.
        SharedPreferencesManager.getInstance(0).setFilterList("{\"ids\":[100],\"usernames\":[],\"name_contain\":[],\"username_contain\":[]}");
        LocalBroadcastManager.getInstance(ApplicationLoader.applicationContext).sendBroadcast(new Intent("loadConfiguration"));
        assertTrue(opens(news));
        assertEquals(false, opens(chat(100, "Other", null)));

        // Chat 7 matches the id, "Big Casino" holds Casino, "betting" holds bet, and the username
        // "spam" is listed. Chat 11 ("casino", "spammer") opens, so neither lowercase casino nor
        // spammer matches.
        server.setUserFilter(List.of(7L), List.of("Casino"), List.of("bet"), List.of("spam"));
        // the account's feature config switches the filter on; a token the server did not issue is replaced first
        server.setConfig("user/ad", 1, "{\"version\":1,\"app_features\":{\"filter_enable\":true}}");
        prefs.setUserToken("stale");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> !"stale".equals(prefs.getUserToken()));
        // The force-update flag is cleared once the fetched list is handled, so this waits for
        // both the request and its result.
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/v2/user_filter/")) && !prefs.getFilterForceUpdate());
        // the list is asked for once for the config change
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/v2/user_filter/")).count());

        assertEquals(false, opens(chat(7, "Seven", null)));
        assertEquals(false, opens(chat(8, "Big Casino", null)));
        assertEquals(false, opens(chat(9, "Tips", "betting")));
        assertEquals(false, opens(chat(10, "Ten", "spam")));
        assertTrue(opens(chat(11, "casino", "spammer")));
    }
}
