/*
 * Covers the advanced-copy sheet opened from a message's long-press menu. A message for user 302
 * is stored with an edit marker and a link, and a chat screen is presented. The first long-press
 * option opens the sheet. The test then checks the sheet's layout, turns on link removal, copies
 * the text, and hands it to the chat input. Views are found either by walking the tree for a type
 * or by exact visible text.
 */
package app.copytext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ralmetor.EditMarkerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A message's "Advanced copy" option on the chat screen: the sheet shows the text without edit
 * markers, its switches where its layout puts them beside the title, removes its links on request
 * and copies it whole; its forward button hands the text to
 * the chat, which fills the input.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyTextSheetTest {

    /**
     * Depth-first, pre-order search: the view itself is returned if it matches, then each child in
     * index order; null when nothing matches.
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
     * Requires exactly one view with this exact text and uses the text as the assert message.
     */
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
        // The part before editedSeparator must not reach the clipboard, and removing the link also
        // drops one space, which gives "Read today" below.
        message.k = "Old" + EditMarkerUtils.editedSeparator + "Read https://example.com/news today";
        MessagesController.getInstance(0).putMessage(message);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("user_id", 302);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        ListView messages = first(activity.getWindow().getDecorView(), ListView.class);
        // The long-click listener is called directly for list position 0 with a null view.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        ListView options = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The first option in the long-press menu opens the sheet, which becomes the latest
        // dialog.
        options.performItemClick(null, 0, 0);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Idle so the sheet's views are created before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View title = find(sheet, "Advanced copy");
        View editLabel = find(sheet, "Edit");
        View removeLinksLabel = find(sheet, "Remove links");
        ViewGroup optionsLayout = (ViewGroup) removeLinksLabel.getParent();
        // the switches stack at the options row's left (4dp; the labels at 52dp), from 4dp above its top and at 26dp
        View editSwitch = optionsLayout.getChildAt(optionsLayout.indexOfChild(editLabel) + 1);
        // Each switch is the child right after its label in the same options layout.
        View removeLinksSwitch = optionsLayout.getChildAt(optionsLayout.indexOfChild(removeLinksLabel) + 1);
        assertEquals(List.of(AndroidUtilities.dp(4), -AndroidUtilities.dp(4), AndroidUtilities.dp(52), -AndroidUtilities.dp(4)),
                List.of(editSwitch.getLeft(), editSwitch.getTop(), editLabel.getLeft(), editLabel.getTop()));
        assertEquals(List.of(AndroidUtilities.dp(4), AndroidUtilities.dp(26), AndroidUtilities.dp(52), AndroidUtilities.dp(26)),
                List.of(removeLinksSwitch.getLeft(), removeLinksSwitch.getTop(), removeLinksLabel.getLeft(), removeLinksLabel.getTop()));
        Rect titleBox = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
        // The title's centre must lie within 1 px of the options layout's middle and must not
        // overlap either switch.
        assertEquals(optionsLayout.getWidth() / 2, titleBox.centerX(), 1);
        assertFalse(titleBox.intersects(editSwitch.getLeft(), editSwitch.getTop(), editSwitch.getRight(), editSwitch.getBottom())
                || titleBox.intersects(removeLinksSwitch.getLeft(), removeLinksSwitch.getTop(), removeLinksSwitch.getRight(), removeLinksSwitch.getBottom()));
        // Clicking the Remove links switch before copying is what strips the link.
        optionsLayout.getChildAt(optionsLayout.indexOfChild(removeLinksLabel) + 1).performClick();
        find(sheet, "COPY ALL").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Read today", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The first ImageView in the sheet is the forward button that passes the text to the chat.
        first(sheet, android.widget.ImageView.class).performClick();
        assertEquals("Read today", first(activity.getWindow().getDecorView(), android.widget.EditText.class).getText().toString());
    }
}
