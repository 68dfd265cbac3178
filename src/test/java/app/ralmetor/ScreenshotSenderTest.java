/*
 * Drives the chat screen's screenshot flow end to end. A stored message gives dialog 301 some
 * content, and a chat for user 301 is presented. The screenshot button is found by its content
 * description, and the viewer dialog's Send button is then tapped. The dialog's stored messages
 * are read back to check that the second one carries a photo whose first size equals the display's
 * pixel size, that the file named by its j0 path no longer exists, and that the viewer has closed.
 */
package app.ralmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The chat screen's screenshot item: the photo viewer shows one display-size JPEG, and send hands
 * it to the chat, which sends it as a photo message, and deletes the file.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotSenderTest {

    /**
     * The count assertion uses the searched text as its message, so a missing label or a
     * duplicated button fails here and no wrong view gets clicked.
     */
    private static View find(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void sendsDisplaySizeScreenshotAndDeletesFile() {
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = 301;
        message.b = 1;
        message.k = "Look at this";
        MessagesController.getInstance(0).putMessage(message);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("user_id", 301);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));

        find(activity.getWindow().getDecorView(), "Send screenshot", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        find(viewer.getWindow().getDecorView(), "Send", View.FIND_VIEWS_WITH_TEXT).performClick();

        // Two messages are expected: the one stored before the chat opened, and the screenshot at
        // index 1.
        ArrayList<TLRPC.K0> held = MessagesController.getInstance(0).getDialogMessages(301);
        assertEquals(2, held.size());
        TLRPC.k1 size = ((TLRPC.vm) held.get(1).l).photo.i.get(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, size.w);
        assertEquals(metrics.heightPixels, size.h);
        assertFalse(new File(held.get(1).j0).exists());
        assertFalse(viewer.isShowing());
    }
}
