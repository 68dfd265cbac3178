package app.copytext;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ralmetor.EditMarkerUtils;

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

/**
 * A message's "Advanced copy" option on the chat screen: the sheet shows the text without edit
 * markers, removes its links on request and copies it whole; its forward button hands the text to
 * the chat, which fills the input.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyTextSheetTest {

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

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void copiesTextWithoutLinksAndHandsItToTheChat() {
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = 302;
        message.b = 1;
        message.k = "Old" + EditMarkerUtils.editedSeparator + "Read https://example.com/news today";
        MessagesController.getInstance(0).putMessage(message);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("user_id", 302);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        ListView messages = first(activity.getWindow().getDecorView(), ListView.class);
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        ListView options = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 0, 0);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View removeLinksLabel = find(sheet, "Remove links");
        ViewGroup optionsLayout = (ViewGroup) removeLinksLabel.getParent();
        optionsLayout.getChildAt(optionsLayout.indexOfChild(removeLinksLabel) + 1).performClick();
        find(sheet, "COPY ALL").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Read today", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        first(sheet, android.widget.ImageView.class).performClick();
        assertEquals("Read today", first(activity.getWindow().getDecorView(), android.widget.EditText.class).getText().toString());
    }
}
