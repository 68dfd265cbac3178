/*
 * Drives the contact-change log screen inside LaunchActivity. Each test clears ContactLogger for
 * account 0 and feeds users through MessagesController.putUser so that renames and photo changes
 * are logged. It then opens the screen through the action-bar view tagged 3 and menu item 7, lays
 * out the window, and finds the RecyclerListView. Rows and sheet entries are driven by click, long
 * click and dialog buttons. Results are read back from the logger's list, the last fragment,
 * PhotoViewer.Jc() or the text a row draws on a recording Canvas.
 */
package app.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import app.companion.ContactLogger;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The main screen's "Contact changes" entry lists the account's logged changes; a tap opens the
 * user's profile, a long press deletes one entry, the delete item clears the log after confirming,
 * and leaving by back asks for the menu interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangesFragmentTest {

    /**
     * A bare user with only an id and a first name; tests add photo fields where needed.
     */
    private static TLRPC.User user(long id, String name) {
        TLRPC.User user = new TLRPC.User();
        user.id = id;
        user.first_name = name;
        return user;
    }

    /**
     * Measures and lays out the decor view at exactly 480 × 1600 px so the list creates its row
     * children, then runs posted main-looper work. The child counts the tests check depend on
     * this.
     */
    private static void layout(LaunchActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first RecyclerListView found, or null when the subtree
     * has none.
     */
    private static RecyclerListView list(View view) {
        if (view instanceof RecyclerListView) {
            return (RecyclerListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsOpensDeletesClearsAndAsksForInterstitialOnBack() {
        ContactLogger logger = ContactLogger.getInstance(0);
        logger.clearLog();
        MessagesController controller = MessagesController.getInstance(0);
        // The first putUser for an id logs nothing; each later one with a changed name adds an
        // entry. Ann to Anna, Bob to Bobby and Bobby to Robert make 3.
        controller.putUser(user(61, "Ann"), false);
        controller.putUser(user(62, "Bob"), false);
        controller.putUser(user(61, "Anna"), false);
        controller.putUser(user(62, "Bobby"), false);
        controller.putUser(user(62, "Robert"), false);
        assertEquals(3, logger.getLog().size());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The view tagged 3 opens a popup menu, and its item 7 is invoked through the listener
        // directly to open the changes screen.
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        layout(activity);
        RecyclerListView listView = list(LaunchActivity.getLastFragment().getFragmentView());
        assertEquals(3, listView.getChildCount());

        // Row 2 opens user 61's profile, so the oldest entry, Ann to Anna, is last and the list
        // runs newest first.
        listView.getChildAt(2).performClick();
        assertTrue(LaunchActivity.getLastFragment() instanceof ProfileActivity);
        assertEquals(61, LaunchActivity.getLastFragment().getArguments().getLong("user_id"));
        activity.onBackPressed();
        // After back, the window is laid out again and the list is searched again.
        layout(activity);

        listView = list(LaunchActivity.getLastFragment().getFragmentView());
        // Row 0 is the newest entry, Bobby to Robert. Its user has no photo, so the sheet's first
        // row is the delete, which the positive button confirms.
        listView.getChildAt(0).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) sheet.getChildAt(0);
        rows.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logger.getLog().size());
        // The log is also newest first, Bob to Bobby then Ann to Anna, with U+2192 as the arrow.
        assertEquals("Ann \u2192 Anna", logger.getLog().get(1).getBody());

        // The view tagged 1 asks to clear the whole log; confirming empties it.
        activity.getActionBarLayout().findViewWithTag(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logger.getLog().isEmpty());

        // Events are cleared so that index 0 is the one logged by this back press; its first field
        // must be Menu.
        FirebaseAnalytics.getInstance(activity).events.clear();
        activity.onBackPressed();
        assertEquals("Menu", FirebaseAnalytics.getInstance(activity).events.get(0)[0]);
    }

    /** The long-press sheet lists "view photo" (it opens the photo) only for a user with a photo; the later actions shift with it. */
    @Test
    public void sheetActionsFollowWhetherThePhotoIsListed() {
        ContactLogger logger = ContactLogger.getInstance(0);
        logger.clearLog();
        MessagesController controller = MessagesController.getInstance(0);
        TLRPC.User withPhoto = user(71, "Cy");
        // Setting withPhoto.i and i.f gives the user a photo; renamed and renamedAgain share that
        // same object.
        withPhoto.i = new TLRPC.UserProfilePhoto();
        withPhoto.i.f = new TLRPC.FileLocation();
        controller.putUser(withPhoto, false);
        TLRPC.User renamed = user(71, "Cyd");
        renamed.i = withPhoto.i;
        controller.putUser(renamed, false);
        controller.putUser(user(72, "Di"), false);
        controller.putUser(user(72, "Dia"), false);
        TLRPC.User renamedAgain = user(71, "Cyde");
        renamedAgain.i = withPhoto.i;
        controller.putUser(renamedAgain, false);
        // Three entries, newest first: 71 Cyd to Cyde, 72 Di to Dia, 71 Cy to Cyd.
        assertEquals(3, logger.getLog().size());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        layout(activity);
        RecyclerListView listView = list(LaunchActivity.getLastFragment().getFragmentView());

        listView.getChildAt(0).performLongClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // A user with a photo gets three sheet rows, and the first opens PhotoViewer.Jc().
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertTrue(PhotoViewer.Jc().isVisible());
        PhotoViewer.Jc().closePhoto(false, false);

        listView.getChildAt(0).performLongClick();
        rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // With a photo, row 2 after confirming removes both of user 71's entries, leaving one
        // entry whose getCreatedAt() is 72.
        rows.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logger.getLog().size());
        assertEquals(72, logger.getLog().get(0).getCreatedAt());
        // Laid out again so that row 0 is the remaining entry.
        layout(activity);

        listView.getChildAt(0).performLongClick();
        rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Without a photo the sheet has two rows, and the same action moves to index 1; confirming
        // empties the log.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logger.getLog().isEmpty());
    }

    /** A contact who removes their photo: the change is logged with the earlier photo, listed, and its sheet opens that photo. */
    @Test
    public void removedPhotoIsLoggedListedAndViewable() {
        ContactLogger logger = ContactLogger.getInstance(0);
        logger.clearLog();
        MessagesController controller = MessagesController.getInstance(0);
        TLRPC.User withPhoto = user(81, "Ed");
        withPhoto.i = new TLRPC.UserProfilePhoto();
        withPhoto.i.f = new TLRPC.FileLocation();
        // f.d is 4101. The second put with the same name and no photo logs exactly one entry,
        // titled PHOTO.
        withPhoto.i.f.d = 4101;
        controller.putUser(withPhoto, false);
        controller.putUser(user(81, "Ed"), false);
        assertEquals(1, logger.getLog().size());
        assertEquals("PHOTO", logger.getLog().get(0).getTitle());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        layout(activity);
        RecyclerListView listView = list(LaunchActivity.getLastFragment().getFragmentView());
        // One row. Its sheet still has three rows because the logged earlier photo counts, and row
        // 0 opens it in PhotoViewer.Jc().
        assertEquals(1, listView.getChildCount());
        listView.getChildAt(0).performLongClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertTrue(PhotoViewer.Jc().isVisible());
        PhotoViewer.Jc().closePhoto(false, false);
    }

    /** A contact's first photo and a later one: each row names the photo change, not the earlier photo's stored location. */
    @Test
    public void photoChangeRowsNameTheChange() {
        ContactLogger logger = ContactLogger.getInstance(0);
        logger.clearLog();
        MessagesController controller = MessagesController.getInstance(0);
        // Fay first without a photo, then with locations 4201 and 4202. The first put logs
        // nothing, so there are two photo entries.
        controller.putUser(user(91, "Fay"), false);
        for (long location = 4201; location <= 4202; location++) {
            TLRPC.User withPhoto = user(91, "Fay");
            withPhoto.i = new TLRPC.UserProfilePhoto();
            withPhoto.i.f = new TLRPC.FileLocation();
            withPhoto.i.f.d = location;
            controller.putUser(withPhoto, false);
        }

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        layout(activity);
        RecyclerListView listView = list(LaunchActivity.getLastFragment().getFragmentView());
        assertEquals(2, listView.getChildCount());
        for (int row = 0; row < 2; row++) {
            // the row draws the name, then the change
            List<String> drawn = new ArrayList<>();
            // The Canvas records only text passed to the drawText(CharSequence, int, int, ...)
            // overload. Each row must draw exactly Fay, then PHOTO, and no location number.
            listView.getChildAt(row).draw(new Canvas() {
                @Override
                public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                    drawn.add(text.subSequence(start, end).toString());
                }
            });
            assertEquals(List.of("Fay", "PHOTO"), drawn);
        }
    }
}
