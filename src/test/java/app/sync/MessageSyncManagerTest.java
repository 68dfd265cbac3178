/*
 * Checks support messaging against an in-process AppServer under Robolectric: sending feedback,
 * fetching support messages on start and on push, showing them in the support chat and a
 * notification, and replacing a refused token. Setup points the app at the server, selects account
 * 1 and resets the static sync state. Preference stores and repositories persist between tests, so
 * the tests spread over accounts 0 to 3 and useAccount clears an account's token and sync markers
 * first. Several tests launch LaunchActivity, wait for a token and then pause and resume it,
 * because coming back to the front is what starts a sync. The view helpers find views by type or
 * text and force a layout so that lists bind their rows.
 */
package app.sync;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;


import app.cache.NotificationMessageRepository;

import evvator.Vidofilm.Models.NotificationMessage;
import evvator.Vidofilm.SharedPreferencesManager;
import evvator.Vidofilm.TornetiaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.PushReceiver;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.ServerSetting;

/**
 * Support messages against the app's server: feedback sent without a session first gets the
 * account a token and then reaches the server; when the app comes to the front it fetches the
 * support service's messages, stores them and shows them in a notification. The settings hub's
 * support row opens the support chat, which lists the stored messages page by page, marks them read
 * and sends what the user types. After the first sync, a support push fetches what the server got
 * since, deletions there included; the server's switch decides whether the app notifies. A token the server refuses (401) on sync is replaced by a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncManagerTest {

    /**
     * The default account for tests that call the manager directly.
     */
    private static final int ACCOUNT = 1;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        // Selected before any call, so the app's calls without an explicit account act for it.
        UserConfig.selectedAccount = ACCOUNT;
        // the sync state is shared by all accounts and outlives a test whose request was left unanswered
        MessageSyncManager.syncState = MessageSyncManager.SyncState.Ready;
    }

    @After
    public void stopServer() {
        // Restores account 0, which is what other tests expect as the selection.
        UserConfig.selectedAccount = 0;
        server.stop();
    }


    @Test
    public void sendsFeedbackAndShowsSupportMessages() throws Exception {
        server.addService(1, "Support");
        server.addMessage(70, 1, "Welcome to support");
        MessageSyncManager manager = MessageSyncManager.getInstance(ACCOUNT);
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ACCOUNT);

        // With no token yet, the first send requests a token. The text is held until the token
        // arrives.
        manager.sendFeedback("Hello");
        waitFor(() -> prefs.getUserToken() != null);
        manager.sendFeedback("Thanks");
        // Waits until the pending feedback has all been sent. Both texts arrive as a single entry
        // joined by a blank line: "Hello\n\nThanks".
        waitFor(() -> prefs.getNotificationServiceFeedback().isEmpty());
        assertEquals(List.of("Hello\n\nThanks"), server.getFeedback(prefs.getUserToken()));

        // Starting the app fetches the support messages; the badge counts the one unread message.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> NotificationsController.getInstance(ACCOUNT).getNotificationServiceBadge() == 1);
        assertEquals("Welcome to support", ((NotificationMessage) NotificationMessageRepository.getInstance(ACCOUNT).getUnreadMessages().get(0)).getText());
        assertEquals("Support", manager.getUser(manager.getSupportUserId()).getTitle());

        NotificationManager notifications = (NotificationManager) TornetiaApplication.getApplicationLoader().getSystemService(Context.NOTIFICATION_SERVICE);
        // The support notification is posted under the id 970707. Its text ends each message with
        // a newline.
        Notification notification = shadowOf(notifications).getNotification(970707);
        assertNotNull(notification);
        assertEquals("Support", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Welcome to support\n", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The stores outlive a test: the account's support sync starts afresh. */
    private static void useAccount(int account) {
        // Clearing the token and forcing a full update from time 0 makes the account's next sync
        // act like a first install.
        UserConfig.selectedAccount = account;
        SharedPreferencesManager.getInstance(account).setNotificationForceUpdate(true);
        SharedPreferencesManager.getInstance(account).setNotificationUpdateTime(0);
        SharedPreferencesManager.getInstance(account).setUserToken(null);
    }

    /**
     * Depth-first search returning the first view of the type, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fails unless exactly one view matches, with the searched text as the message, so a click
     * cannot hit the wrong view.
     */
    private static View findText(View root, String text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Forces a 480 by 1600 layout, because the list's rows, and the paging that follows when its
     * top shows, come only from layout.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    @Test
    public void supportChatListsThePagesMarksThemReadAndSendsTypedText() throws Exception {
        // the stores outlive a test, so an account the other tests leave alone
        int account = 2;
        // Account 2 is set aside for this test, so its stored messages start empty.
        useAccount(account);
        server.addService(1, "Support");
        // Adds 25 messages, more than one page, so the chat must load a second, older page.
        for (int i = 1; i <= 25; i++) {
            server.addMessage(i, 1, "Message " + i);
        }
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(account);
        // a fresh install: the start asks for the account's token, coming back syncs the support messages
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> prefs.getUserToken() != null);
        // Pausing and resuming counts as returning to the front, which syncs all 25 messages.
        launch.pause().resume();
        LaunchActivity activity = launch.get();
        waitFor(() -> NotificationsController.getInstance(account).getNotificationServiceBadge() == 25);
        View root = activity.getWindow().getDecorView();
        // The settings hub is found by content description; the support row is then found by its
        // text after a layout.
        findText(root, "Tornetia settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        layout(root);
        ((View) findText(root, "Tornetia notifications", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();

        ListView list = find(((ChatActivity) LaunchActivity.getLastFragment()).getFragmentView(), ListView.class);
        // the first page, then the older one once the top shows
        waitFor(() -> {
            layout(root);
            return list.getCount() == 25;
        });
        // Rows run oldest first: position i shows "Message i+1".
        for (int i = 0; i < 25; i++) {
            assertEquals("Message " + (i + 1), list.getItemAtPosition(i).toString());
        }
        // Showing the messages marks them read, which clears the badge.
        assertEquals(0, NotificationsController.getInstance(account).getNotificationServiceBadge());

        find(list.getRootView(), EditText.class).setText("Need help");
        findText(root, "Send", View.FIND_VIEWS_WITH_TEXT).performClick();
        // Typed text goes out as feedback under the account's token.
        waitFor(() -> server.getFeedback(prefs.getUserToken()).contains("Need help"));
    }

    @Test
    public void supportPushFetchesWhatTheServerGotAfterTheFirstSync() throws Exception {
        int account = 3;
        useAccount(account);
        server.addService(1, "Support");
        server.addMessage(1, 1, "First");
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> SharedPreferencesManager.getInstance(account).getUserToken() != null);
        // Done after the token exists, so this first sync sets the point a later push fetches
        // from.
        launch.pause().resume();
        waitFor(() -> NotificationsController.getInstance(account).getNotificationServiceBadge() == 1);

        server.addMessage(2, 1, "Second");
        // A support push asks only for what arrived since the first sync, and brings in "Second".
        PushReceiver.onPush(account, Map.of("type", PushReceiver.TYPE_SUPPORT));
        waitFor(() -> NotificationsController.getInstance(account).getNotificationServiceBadge() == 2);
        NotificationManager notifications = (NotificationManager) TornetiaApplication.getApplicationLoader().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(970707).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Second\n"));
    }

    @Test
    public void deletionsOnTheServerReachTheAppWhichNotifiesOnlyWhenTheServerSaysSo() throws Exception {
        // Account 0 is used here, so useAccount moves the selection away from the account chosen
        // in setup.
        int account = 0;
        useAccount(account);
        server.addService(1, "Support");
        server.addService(2, "News");
        server.addMessage(1, 1, "Old");
        server.addMessage(2, 1, "Kept");
        server.addMessage(3, 2, "News item");
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> SharedPreferencesManager.getInstance(account).getUserToken() != null);
        launch.pause().resume();
        MessageSyncManager manager = MessageSyncManager.getInstance(account);
        // Waits for both services and for the badge of 2, so the deletions below act on data that
        // is already stored.
        waitFor(() -> manager.getUser(2) != null && NotificationsController.getInstance(account).getNotificationServiceBadge() == 2);

        // With the server's switch off, the sync below still applies the changes but posts no new
        // notification.
        server.setNotificationsEnabled(false);
        server.deleteMessage(1);
        server.deleteService(2);
        PushReceiver.onPush(account, Map.of("type", PushReceiver.TYPE_SUPPORT));
        // Deleting message 1 drops it locally, leaving "Kept" as the only unread message; deleting
        // service 2 removes its user.
        waitFor(() -> NotificationsController.getInstance(account).getNotificationServiceBadge() == 1);
        List<?> unread = NotificationMessageRepository.getInstance(account).getUnreadMessages();
        assertEquals(1, unread.size());
        assertEquals("Kept", ((NotificationMessage) unread.get(0)).getText());
        assertEquals(null, manager.getUser(2));
        // not notified again: the notification still shows what the first sync brought
        NotificationManager notifications = (NotificationManager) TornetiaApplication.getApplicationLoader().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is the one from the first sync, which still lists "Old".
        assertTrue(shadowOf(notifications).getNotification(970707).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Old"));
    }

    @Test
    public void refusedTokenOnSyncGetsANewTokenAndFreesTheSync() throws Exception {
        MessageSyncManager manager = MessageSyncManager.getInstance(ACCOUNT);
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ACCOUNT);
        // A token the server does not know gets a 401 on the sync request.
        prefs.setUserToken("stale");
        prefs.setNotificationForceUpdate(true);

        // Forced update makes fetchUpdates call update_notifications. Its 401 leads to a /v2/user/
        // request for a new token, in that order.
        manager.fetchUpdates();
        waitFor(() -> !"stale".equals(prefs.getUserToken()));

        // The refused sync must put the shared sync state back to Ready; otherwise later syncs
        // would stay blocked.
        assertEquals(MessageSyncManager.SyncState.Ready, MessageSyncManager.syncState);
        List<AppServer.Request> requests = server.getRequests();
        assertEquals("/v2/update_notifications/", requests.get(0).path);
        assertEquals("/v2/user/", requests.get(1).path);
        // The replacement is the token this server issues, token-1.
        assertEquals("token-1", prefs.getUserToken());
    }
}
