/*
 * Each test runs against a local AppServer that ServerSetting points the app at, started before
 * and stopped after every test. The tests trigger the update check in one of two ways: through the
 * settings hub's row, found by text after a forced layout, or by calling
 * UpdateChecker.getInstance().checkForUpdate directly. They then pump the paused main looper until
 * a dialog appears or a stored preference changes. Finally they assert on the dialog, on the
 * server's request log and on the update fields SharedPreferencesManager stores.
 */
package evvator.Vidofilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.LaunchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ServerSetting;

/**
 * The settings hub's update row asks the app's server which version it offers; a newer one than
 * the installed version (1) is stored and the update dialog is shown; an offer that is not newer
 * replaces a stored one and shows nothing; a stored forced update shows a dialog that only closes
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Created fresh in startServer for every test; stopServer needs it set, so a failed start also
     * fails the teardown.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Runs after start so the app's requests reach this server, whose getUrl also builds the
        // apk links below.
        ServerSetting.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Collects the views under root whose text or content description (chosen by flags) contains
     * text, and fails unless exactly one matches, with the text as the failure message; two rows
     * showing the same label would fail here.
     */
    private static View find(View root, String text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        server.setLatestVersion(2, server.getUrl() + "download/app.apk");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        find(root, "Tornetia settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // A fixed 480 by 1600 measure and layout pass runs after opening the hub, so the hub's
        // list rows exist in the view tree before the row is searched by its text.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);

        ((View) find(root, "Check for update", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();

        // Polls for up to 10 s of wall-clock time: the network answer arrives on another thread,
        // so the loop sleeps 20 ms and then idles the paused main looper to run whatever that
        // answer posted, stopping once any dialog exists.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The title is read through AppCompat's alertTitle id, so the shown dialog must be an
        // AppCompat alert dialog carrying the app's new-update title string.
        assertEquals(activity.getString(org.telegram.messenger.R.string.dialog_new_update_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/v2/update_info2/")));
        // Offer 2 is newer than installed version 1, so its version code is stored.
        assertEquals(2, SharedPreferencesManager.getDefaultInstance().getUpdateVersionCode());
    }

    /**
     * Runs the same polling loop on any condition, asserts the condition held before the 10 s ran
     * out, and returns the latest dialog, which is null when none was shown.
     */
    private static Dialog waitForAnswer(BooleanSupplier answered) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!answered.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered.getAsBoolean());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offerNotNewerThanInstalledClearsStoredOfferAndShowsNoDialog() throws Exception {
        // Offer 1 equals the installed version 1, so it is not newer.
        server.setLatestVersion(1, server.getUrl() + "download/app.apk");
        SharedPreferencesManager prefs = SharedPreferencesManager.getDefaultInstance();
        // Seeds a stored offer that this check must clear, and zeroes the show time.
        prefs.saveUpdateInfo(server.getUrl() + "old.apk", null, true, 5, false, 0);
        prefs.setShowTime(0);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        UpdateChecker.getInstance().checkForUpdate(activity);

        // Null means no dialog was shown; the wait ends once the stored offer's enable flag turns
        // false.
        assertNull(waitForAnswer(() -> !prefs.getUpdateEnable()));
        assertEquals(0, prefs.getShowTime());
    }

    @Test
    public void forcedUpdateDialogCannotBeCancelledAndClosesTheApp() throws Exception {
        SharedPreferencesManager prefs = SharedPreferencesManager.getDefaultInstance();
        // Seeds a stored forced offer; the server gets no latest version here, so the dialog comes
        // from this stored data.
        prefs.saveUpdateInfo(server.getUrl() + "download/app.apk", null, false, 0, true, 2);
        prefs.setShowTime(0);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        UpdateChecker.getInstance().checkForUpdate(activity);

        AlertDialog dialog = (AlertDialog) waitForAnswer(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialog.isShowing());
        // A dialog that is not cancelable cannot be dismissed by back or an outside tap, so the
        // negative button is the exit tested.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so the finish is visible on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs.getShowTime());
    }
}
