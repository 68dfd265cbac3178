/*
 * Checks the translate path from a fresh install against a local HTTP server. The server supplies
 * both the app config carrying the translate URL and the canned translation. The test waits for
 * the config to be stored, opens a chat, long-presses the message and opens the translate sheet.
 * It then changes the target language and applies the result. Wait.waitFor runs the main looper
 * while polling, so server answers can reach the UI.
 */
package translate;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;

import server.AppServer;
import server.ServerSetting;

/**
 * A message's "Advanced translate" option on the chat screen: the sheet asks the stored translate
 * URL for the target language; picking another language stores it and translates again, and the
 * apply button hands the translation to the chat's listener, which fills the input.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTranslateSheetTest {

    /**
     * Set in the test itself and stopped after each test, whether it passes or fails.
     */
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth-first search returning the first view of the given type, or null when there is none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of failing when nothing matches, so it can serve as a polling condition
     * in waitFor.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }


    @Test
    public void translatesIntoPickedLanguageAndAppliesToChat() throws Exception {
        // a fresh install: the translate service's URL comes in the app config
        ServerSetting.freshInstall();
        // The server is started before pointAt, so the URL that pointAt stores already belongs to
        // a running server.
        server = AppServer.start();
        ServerSetting.pointAt(server);
        // Stores the German translation of the message text, with English given as the detected
        // source language.
        server.addTranslation("de", "Good morning", "Guten Morgen", "en");
        // The configured URL ends in "tl=" so that a target language can follow it; the request is
        // later matched only by its path, /translate.
        server.setAppConfigFields("{\"translate_url\":\"" + server.getUrl() + "translate?client=gtx&sl=auto&tl=\"}");
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = 303;
        message.b = 1;
        message.k = "Good morning";
        MessagesController.getInstance(0).putMessage(message);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Building the activity starts the config fetch; this blocks, for up to 10 s, until the
        // translate URL has been stored.
        waitFor(() -> SharedPreferencesManager.getGlobalInstance().getTranslateUrl() != null);
        Bundle args = new Bundle();
        args.putLong("user_id", 303);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        // The first ListView in the activity's window is taken as the message list, and its item
        // at position 0 is the single message.
        ListView messages = first(activity.getWindow().getDecorView(), ListView.class);
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        // Position 1 of the long-press menu opens the translate sheet.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        // The sheet's window is kept because the language picker opens over it, after which the
        // latest dialog is no longer the sheet.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        ((View) find(sheet, "To: ").getParent()).performClick();
        // Each language in the picker carries its code as its tag, so findViewWithTag("de") finds
        // the German row.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("de").performClick();
        assertEquals("de", SharedPreferencesManager.getGlobalInstance().getTranslateLanguage());
        // The translation arrives from the server on another thread, so its text is polled for in
        // the sheet.
        waitFor(() -> find(sheet, "Guten Morgen") != null);
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/translate")));

        // The first ImageView in the layout holding the "Edit" label is the apply button.
        ViewGroup mainLayout = (ViewGroup) find(sheet, "Edit").getParent();
        first(mainLayout, ImageView.class).performClick();
        // The first EditText in the activity's window is the chat input, and it must now hold the
        // translation.
        assertEquals("Guten Morgen", first(activity.getWindow().getDecorView(), EditText.class).getText().toString());
    }
}
