package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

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
import org.telegram.messenger.UserConfig;
import org.telegram.ui.LaunchActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ServerSetting;

/**
 * Support messages against the app's server: feedback sent without a session first gets the
 * account a token and then reaches the server; when the app comes to the front it fetches the
 * support service's messages, stores them and shows them in a notification. A token the server
 * refuses (401) on sync is replaced by a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncManagerTest {

    private static final int ACCOUNT = 1;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        UserConfig.selectedAccount = ACCOUNT;
    }

    @After
    public void stopServer() {
        UserConfig.selectedAccount = 0;
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void sendsFeedbackAndShowsSupportMessages() throws Exception {
        server.addService(1, "Support");
        server.addMessage(70, 1, "Welcome to support");
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        MessageSyncManager manager = MessageSyncManager.getInstance(ACCOUNT);
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ACCOUNT);

        manager.sendFeedback("Hello");
        waitFor(() -> prefs.getUserToken() != null);
        manager.sendFeedback("Thanks");
        waitFor(() -> prefs.getNotificationServiceFeedback().isEmpty());
        assertEquals(List.of("Hello\n\nThanks"), server.getFeedback(prefs.getUserToken()));

        launch.pause().resume();
        waitFor(() -> NotificationsController.getInstance(ACCOUNT).getNotificationServiceBadge() == 1);
        assertEquals("Welcome to support", ((NotificationMessage) NotificationMessageRepository.getInstance(ACCOUNT).getUnreadMessages().get(0)).getText());
        assertEquals("Support", manager.getUser(manager.getSupportUserId()).getTitle());

        NotificationManager notifications = (NotificationManager) TornetiaApplication.getApplicationLoader().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(970707);
        assertNotNull(notification);
        assertEquals("Support", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Welcome to support\n", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void refusedTokenOnSyncGetsANewTokenAndFreesTheSync() throws Exception {
        MessageSyncManager manager = MessageSyncManager.getInstance(ACCOUNT);
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ACCOUNT);
        prefs.setUserToken("stale");
        prefs.setNotificationForceUpdate(true);

        manager.fetchUpdates();
        waitFor(() -> !"stale".equals(prefs.getUserToken()));

        assertEquals(MessageSyncManager.SyncState.Ready, MessageSyncManager.syncState);
        List<AppServer.Request> requests = server.getRequests();
        assertEquals("/v2/update_notifications/", requests.get(0).path);
        assertEquals("/v2/user/", requests.get(1).path);
        assertEquals("token-1", prefs.getUserToken());
    }
}
