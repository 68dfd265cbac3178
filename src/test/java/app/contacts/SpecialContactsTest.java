/*
 * Exercises the special-contacts screens through the real launch activity under Robolectric. Each
 * test registers one user on account 0 and builds the activity. It then either clicks through the
 * UI or seeds the controller and repositories directly and presents a fragment. Views are found by
 * visible text or content description after a fixed 480x1600 layout. Each check of stored state
 * first detaches the DAO's cached entities, so the repository reads stored rows instead of objects
 * already held in memory.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;

import app.cache.SpecialContactActionRepository;
import app.cache.SpecialContactRepository;
import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.Models.SettingsLink;
import evvator.Vidofilm.TornetiaApplication;

/**
 * Special contacts from the main screen: adding one, a per-contact toggle, a contact's action log,
 * and removing one through its menu and confirm dialog. The account (0) knows a few users, as the core's contacts would.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialContactsTest {

    /**
     * The decor view of the activity made by start; layout and find both work on it.
     */
    private View root;

    /**
     * Sets the last name to Lee, so list rows show the first name followed by "Lee", and the tests
     * search for that text.
     */
    private LaunchActivity start(long userId, String firstName) {
        TLRPC.User user = new TLRPC.User();
        user.id = userId;
        user.first_name = firstName;
        user.last_name = "Lee";
        MessagesController.getInstance(0).putUser(user, false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        return activity;
    }

    /**
     * Idles the looper, then measures and lays out at a fixed size so lists create their rows
     * before any text search.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Asserts exactly one match and passes the text as the assert message, so a failure names what
     * was looked for; each call lays out first.
     */
    private View find(String text, int flags) {
        layout();
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Presents the fragment on the activity's action bar layout, then lays out so its views can be
     * found.
     */
    private void present(LaunchActivity activity, BaseFragment fragment) {
        activity.getActionBarLayout().presentFragment(fragment);
        layout();
    }

    @Test
    public void contactAddedThroughSettingsDoneIsListedAndStored() {
        start(77, "Ann");
        // The main screen's entry point is matched by content description, not by visible text.
        find("Special contacts", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        ((View) find("Enable special contacts", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
        ((View) find("Add new contact", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
        ((View) find("Ann Lee", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
        // Lay out again so the settings screen opened by the contact pick has views before the tag
        // lookup.
        layout();
        // The Done button is found by tag 1.
        root.findViewWithTag(1).performClick(); // the settings screen's Done

        find("Ann Lee", View.FIND_VIEWS_WITH_TEXT);
        // A contact added this way has no actions yet, so the row shows zero.
        find("0 new actions", View.FIND_VIEWS_WITH_TEXT);
        // Detaching forces the lookup below to read the stored row rather than an object still
        // held in memory.
        TornetiaApplication.getDaoSession(0).getSpecialContactDao().detachAll();
        assertNotNull(SpecialContactRepository.getInstance(0).getByUserId(77));
    }

    @Test
    public void contactToggleFlipsAndIsStored() {
        LaunchActivity activity = start(78, "Bob");
        NotificationSettings contact = new NotificationSettings();
        // The value passed to setTimestamp is the one getByUserId finds later, here user 78.
        contact.setTimestamp(78);
        SpecialContactsController.getInstance(0).addContact(contact);
        Bundle args = new Bundle();
        args.putLong("dialog_id", 78);
        present(activity, new SpecialContactSettingsFragment(args));

        // The Going online row's parent is the toggle cell; it starts checked for a newly added
        // contact.
        Q3 cell = (Q3) find("Going online", View.FIND_VIEWS_WITH_TEXT).getParent();
        assertTrue(cell.isChecked());
        cell.performClick();
        assertFalse(cell.isChecked());
        // The stored flag is read only after leaving the screen with back.
        activity.onBackPressed();

        TornetiaApplication.getDaoSession(0).getSpecialContactDao().detachAll();
        // The flag for the Going online row is stored and read through isEnabledVibrate.
        assertFalse(SpecialContactRepository.getInstance(0).getByUserId(78).isEnabledVibrate());
    }

    @Test
    public void actionLogShowsStoredActionAndDeleteAllEmptiesIt() {
        LaunchActivity activity = start(79, "Cid");
        NotificationSettings contact = new NotificationSettings();
        contact.setTimestamp(79);
        SpecialContactsController.getInstance(0).addContact(contact);
        long contactId = SpecialContactRepository.getInstance(0).getByUserId(79).getIdObject();
        // Stores one online action for the contact: the first argument is null and the time is in
        // seconds.
        SpecialContactActionRepository.getInstance(0).update(new SettingsLink(null, System.currentTimeMillis() / 1000, SpecialContactsController.ACTION_ONLINE, contactId));
        Bundle args = new Bundle();
        args.putLong("chat_id", 79);
        present(activity, new SpecialContactsActivity(args));

        find("Going online", View.FIND_VIEWS_WITH_TEXT);
        // On this screen, tag 1 is the delete-all button, which asks for confirmation first.
        root.findViewWithTag(1).performClick(); // delete all
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the dialog is confirmed, the list shows its empty-state text instead of the action.
        find("No action", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(SpecialContactActionRepository.getInstance(0).getActions(contactId).isEmpty());
    }

    @Test
    public void removingAContactThroughItsMenuDeletesItsActionsToo() {
        start(80, "Dan");
        NotificationSettings contact = new NotificationSettings();
        contact.setTimestamp(80);
        SpecialContactsController.getInstance(0).addContact(contact);
        long contactId = SpecialContactRepository.getInstance(0).getByUserId(80).getIdObject();
        SpecialContactActionRepository.getInstance(0).update(new SettingsLink(null, System.currentTimeMillis() / 1000, SpecialContactsController.ACTION_ONLINE, contactId));
        assertEquals(1, SpecialContactActionRepository.getInstance(0).getActions(contactId).size());
        // A long press on the contact's row in the list opened from here brings up its menu.
        find("Special contacts", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();

        ((View) find("Dan Lee", View.FIND_VIEWS_WITH_TEXT).getParent()).performLongClick();
        // The menu dialog has its own window, so it is idled and laid out separately.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // The height is AT_MOST so the dialog takes its natural height, which the layout then
        // uses.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 480, dialog.getMeasuredHeight());
        ArrayList<View> items = new ArrayList<>();
        dialog.findViewsWithText(items, "Delete", View.FIND_VIEWS_WITH_TEXT);
        // Clicking the menu row goes through the ListView's item click with the row's position,
        // which is how its listener receives it.
        ListView menu = (ListView) items.get(0).getParent();
        menu.performItemClick(items.get(0), menu.getPositionForView(items.get(0)), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Lay out again so the list reflects the removal before searching for the row.
        layout();
        ArrayList<View> rows = new ArrayList<>();
        root.findViewsWithText(rows, "Dan Lee", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rows.isEmpty());
        TornetiaApplication.getDaoSession(0).getSpecialContactDao().detachAll();
        assertNull(SpecialContactRepository.getInstance(0).getByUserId(80));
        // Removing the contact also removes its actions, keyed by the id read before the removal.
        assertTrue(SpecialContactActionRepository.getInstance(0).getActions(contactId).isEmpty());
    }
}
