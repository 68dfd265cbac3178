/*
 * Puts four chats with their dialogs into account 0, opens the timeline channels screen through
 * the main screen's menu, and lays it out at a fixed size so its rows exist. It counts
 * dialogsNeedReload posts to show that leaving the screen after a switch change triggers exactly
 * one reload.
 */
package ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;


/**
 * The main screen's "Timeline channels" entry lists the account's channels less no-forwards ones;
 * turning a switch off stores the channel as hidden, a row tap opens the channel, and back after a
 * change tells the main screen (its lists reload).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsFragmentTest {

    /**
     * Registers the chat and appends a dialog for it, so the channels screen finds it among
     * account 0's dialogs.
     */
    private static void dialog(long id, String title, boolean broadcast, boolean noforwards) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = id;
        chat.title = title;
        chat.broadcast = broadcast;
        chat.noforwards = noforwards;
        MessagesController.getInstance(0).putChat(chat, false);
        TLRPC.Dialog dialog = new TLRPC.Dialog();
        // The dialog id is the negated chat id, so chat 14's dialog is -14, which is the value
        // later stored as hidden.
        dialog.id = -id;
        MessagesController.getInstance(0).allDialogs.add(dialog);
    }

    @Test
    public void listsChannelsStoresHiddenAndReportsChange() throws Exception {
        // Removes dialogs left in the shared controller by earlier tests or by the app's start, so
        // only these four are listed.
        MessagesController.getInstance(0).allDialogs.clear();
        // Of the four, News and Sports should be listed; Private is left out as no-forwards and
        // Group as not a broadcast channel.
        dialog(11, "News", true, false);
        dialog(12, "Private", true, true);
        dialog(13, "Group", false, false);
        dialog(14, "Sports", true, false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        int[] reloads = {0};
        // The observer increments the counter on each dialogsNeedReload post for account 0.
        NotificationCenter.getInstance(0).addObserver((id, account, args) -> reloads[0]++, NotificationCenter.dialogsNeedReload);

        // findViewWithTag compares with equals, so the autoboxed Integer 3 matches a view tagged
        // with the Integer 3.
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item with id 5 is the one that opens the channels screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(5));
        View root = activity.getWindow().getDecorView();
        // The rows exist only after measure and layout, so the frame is forced to 480 by 1600.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();

        // All four searches add to one list, so News is at index 0 and Sports at 1; a count of 2
        // means Private and Group were not found.
        ArrayList<View> rows = new ArrayList<>();
        root.findViewsWithText(rows, "News", View.FIND_VIEWS_WITH_TEXT);
        root.findViewsWithText(rows, "Sports", View.FIND_VIEWS_WITH_TEXT);
        root.findViewsWithText(rows, "Private", View.FIND_VIEWS_WITH_TEXT);
        root.findViewsWithText(rows, "Group", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, rows.size());

        ChannelCheckCell sports = (ChannelCheckCell) rows.get(1).getParent();
        // Channels start visible, with the switch on, until one is hidden.
        assertTrue(sports.getCheckBox().isChecked());
        sports.getCheckBox().performClick();
        // Unchecking Sports stores only its dialog id, -14.
        assertEquals(List.of(-14L), SharedPreferencesManager.getInstance(0).getHiddenTimelineChannels());

        ((View) rows.get(0).getParent()).performClick();
        // The row tap opens the chat with the positive chat id, 11.
        assertEquals(11, LaunchActivity.getLastFragment().getArguments().getLong("chat_id"));
        assertTrue(LaunchActivity.getLastFragment() instanceof ChatActivity);
        activity.onBackPressed();
        assertTrue(LaunchActivity.getLastFragment() instanceof ChannelsFragment);
        // The second back leaves the channels screen after the switch change, which must post
        // exactly one reload.
        activity.onBackPressed();
        assertEquals(1, reloads[0]);
    }
}
