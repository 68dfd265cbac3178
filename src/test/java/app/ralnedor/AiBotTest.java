package app.ralnedor;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;

import evvator.Vidofilm.SharedPreferencesManager;

import server.AppServer;
import server.ServerSetting;

/**
 * With the account's AI feature on, the main screen's AI item resolves the bot's username and opens
 * its chat; the settings' AI-button row reports the new state to the server and stores that it did.
 */
@RunWith(RobolectricTestRunner.class)
public class AiBotTest {

    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aiItemOpensBotChatAndSettingsRowReportsState() throws Exception {
        // a fresh install: the account's feature config, fetched once the start got the token, turns the AI bot and speech on
        ServerSetting.freshInstall();
        server = AppServer.start();
        ServerSetting.pointAt(server);
        SharedPreferences prefs = accountPreferences();
        server.setConfig("user/ad", 1, "{\"version\":1,\"ai_config\":{\"ai_enable\":true,\"bot_username\":\"helper_bot\"},"
                + "\"speech_config\":{\"type\":2,\"max_length\":30}}");
        TLRPC.User bot = new TLRPC.User();
        bot.id = 4242;
        bot.username = "Helper_Bot";
        bot.bot = true;
        ConnectionsManager.addPublicPeer(bot);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> SharedPreferencesManager.getInstance(0).isAiButtonAvailable());
        // the next start's main screen has the AI item
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        View more = activity.getActionBarLayout().findViewWithTag(3);
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(4));
        waitFor(() -> LaunchActivity.getLastFragment() instanceof ChatActivity);
        assertEquals(4242, LaunchActivity.getLastFragment().getArguments().getLong("user_id"));

        SettingsCategoryFragment display = new SettingsCategoryFragment(1);
        display.onFragmentCreate();
        Field parentLayout = BaseFragment.class.getDeclaredField("parentLayout");
        parentLayout.setAccessible(true);
        parentLayout.set(display, activity.getActionBarLayout());
        new ItemClickListener(display).a(new View(activity), display.aiButtonRow);
        waitFor(() -> prefs.getBoolean("send_open_ai_bot", false));
        AppServer.Request request = server.getRequests().stream().filter(r -> r.path.equals("/v2/ai_bot_start/")).findFirst().get();
        assertTrue(request.body, request.body.startsWith("{\"started\":false,\"token\":\"token-"));
        // the media settings list the speech section
        SettingsCategoryFragment media = new SettingsCategoryFragment(2);
        media.onFragmentCreate();
        assertTrue(media.speechToTextRow > 0);
        assertEquals(30, SharedPreferencesManager.getInstance(0).getMaxSpeechToTextLength());
    }

    /** The account's store as the app holds it (server configuration such as the AI feature flag comes from the server). */
    private static SharedPreferences accountPreferences() throws Exception {
        Field preferences = SharedPreferencesManager.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        return (SharedPreferences) preferences.get(SharedPreferencesManager.getInstance(0));
    }
}
