/*
 * Opens the finder before each test through the main action bar's tag-3 button and popup item 6,
 * with user 500 as oneself and user 501 as a public peer. Tests reach the form's views by their
 * index in a depth-first walk of the fragment view and type into the fields. They advance the main
 * looper in one-second steps so the delayed lookup runs. Links are checked by calling their first
 * ClickableSpan and reading the intent Robolectric recorded as started. The QR test walks the
 * camera permission through a grant, a denial with a settings dialog, and a later grant.
 */
package app.ralmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.o5;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's "Find user" entry: a username or a phone number of a known country is looked up
 * one second after typing stops, and a match shows its link, which a tap opens; the QR item opens
 * the scanner and the scanned link, asking for the camera first when needed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFinderFragmentTest {

    private LaunchActivity activity;

    @Before
    public void openFinder() {
        // Oneself is stored and made the client user; the rules test expects "@myself" to be
        // reported as available.
        TLRPC.User self = new TLRPC.User();
        self.id = 500;
        self.username = "myself";
        MessagesController.getInstance(0).putUser(self, false);
        UserConfig.getInstance(0).clientUserId = 500;
        // Alice carries both a username and an 11-digit phone, the two values the link test looks
        // up.
        TLRPC.User alice = new TLRPC.User();
        alice.id = 501;
        alice.username = "alice_w";
        alice.phone = "14155550123";
        ConnectionsManager.addPublicPeer(alice);
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.getActionBarLayout().findViewWithTag(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from the shadow and called with item 6, the way a tap on that menu
        // entry would reach it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(6));
        // Layout and an idle looper come before the instanceof check, so the posted fragment
        // transition has finished and the views have sizes.
        layout();
        assertTrue(LaunchActivity.getLastFragment() instanceof UserFinderFragment);
    }

    /**
     * Measures and lays the window out at exactly 480 by 1600, then runs every pending main-looper
     * task.
     */
    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form's views in order: fields and texts. */
    private ArrayList<TextView> views() {
        ArrayList<TextView> list = new ArrayList<>();
        collect(LaunchActivity.getLastFragment().getFragmentView(), list);
        return list;
    }

    /**
     * Walks depth-first in child order. A TextView, EditText included, is added and not descended
     * into; a ViewGroup has its children walked; any other view is skipped. The indices the tests
     * use, such as 0 for the username field and 5 to 10 for the phone part, depend on this order.
     */
    private static void collect(View view, ArrayList<TextView> list) {
        if (view instanceof TextView) {
            list.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    /** Waits out the 1 s pause and the lookup's answer. */
    private void awaitLookup(TextView link) throws InterruptedException {
        // Runs at most 50 rounds. Each round advances the main looper one second, then sleeps 20
        // ms so a reply from another thread can land. The loop stops once the link is visible; if
        // it never shows, the wait just ends and the later assertion fails.
        for (int i = 0; i < 50 && link.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
    }

    private Intent tap(TextView link) {
        // Only the first clickable span is clicked. The intent returned is the next one
        // Robolectric recorded as started, or null if none was.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void usernameAndPhoneOfKnownCountryShowTheirLinks() throws Exception {
        ArrayList<TextView> views = views();
        EditText username = (EditText) views.get(0);
        TextView usernameLink = views.get(3);
        // The leading @ is accepted, and the expected link shows the name without it.
        username.setText("@alice_w");
        awaitLookup(usernameLink);
        assertEquals("https://link.example/alice_w", usernameLink.getText().toString());
        Intent intent = tap(usernameLink);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://link.example/alice_w", intent.getDataString());

        EditText code = (EditText) views.get(5);
        EditText number = (EditText) views.get(6);
        TextView country = views.get(7);
        TextView phoneLink = views.get(10);
        // The code alone sets the country name at once, before any number is typed or any lookup
        // runs.
        code.setText("1");
        assertEquals("USA", country.getText().toString());
        // For code 1 the number is grouped 3, 3 and 4: 4155550123 shows as 415 555 0123, while the
        // link uses the plain digits after +1.
        number.setText("4155550123");
        assertEquals("415 555 0123", number.getText().toString());
        awaitLookup(phoneLink);
        assertEquals("https://link.example/+14155550123", tap(phoneLink).getDataString());
    }

    @Test
    public void qrScanOpensTheScannedLinkAndDenialOffersSettings() {
        // With the camera granted, the QR item presents the scanner at once, so its didScan can be
        // fed a link directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.getActionBarLayout().findViewWithTag(1).performClick();
        ((o5) LaunchActivity.getLastFragment()).didScan("https://link.example/qr_user");
        // The scanned link is opened as a view intent, and the scanner gives way to the finder
        // again.
        assertEquals("https://link.example/qr_user", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(LaunchActivity.getLastFragment() instanceof UserFinderFragment);

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.getActionBarLayout().findViewWithTag(1).performClick();
        // Once the camera is denied, the tap asks for the permission with request code 900 instead
        // of opening the scanner.
        assertEquals(900, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains any recorded start, so the settings check below reads only the intent the
        // dialog's button starts.
        shadowOf(activity).getNextStartedActivity();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Even after a denial the scanner fragment is presented, with an alert whose positive
        // button opens the app's details settings.
        activity.onRequestPermissionsResult(900, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LaunchActivity.getLastFragment() instanceof o5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back leaves the scanner. The denial's alert is kept so the grant below can be shown to
        // raise no new one.
        activity.onBackPressed();
        android.app.AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        activity.getActionBarLayout().findViewWithTag(1).performClick();
        // A grant on the same request code presents the scanner, and the latest alert is still the
        // one saved above.
        activity.onRequestPermissionsResult(900, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LaunchActivity.getLastFragment() instanceof o5);
        assertTrue(settingsDialog == ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits out the 1 s pause and the lookup's answer, until the status leaves its checking text. */
    private void awaitStatus(TextView status, String checking) throws InterruptedException {
        // Uses the same 50 rounds of one-second looper steps and 20 ms sleeps as awaitLookup,
        // ending as soon as the text changes to anything else.
        for (int i = 0; i < 50 && status.getText().toString().equals(checking); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void usernameRulesAndUnknownName() throws Exception {
        ArrayList<TextView> views = views();
        EditText username = (EditText) views.get(0);
        TextView status = views.get(2);
        // Each status appears at once, without the one-second pause. Leading or trailing
        // underscores and a hyphen are invalid, and a leading digit has its own message. "@al1" is
        // 3 characters once the @ is dropped, the 34-character name is too long, and the user's
        // own name reads as available.
        String[][] cases = {
                {"_alice", "This username is invalid."},
                {"alice_", "This username is invalid."},
                {"9alice", "A username cannot start with a number."},
                {"ali-ce", "This username is invalid."},
                {"@al1", "A username must have at least 5 characters."},
                {"a123456789012345678901234567890123", "This username is too long."},
                {"@myself", "myself is available."},
        };
        for (String[] c : cases) {
            username.setText(c[0]);
            assertEquals(c[0], c[1], status.getText().toString());
            assertEquals(View.VISIBLE, status.getVisibility());
        }
        // A valid name that matches no user first shows the checking text and, after the lookup,
        // the not-found text, and its link stays hidden.
        username.setText("nobody_here");
        assertEquals("Checking username\u2026", status.getText().toString());
        awaitStatus(status, "Checking username\u2026");
        assertEquals("No user found.", status.getText().toString());
        assertTrue(views.get(3).getVisibility() != View.VISIBLE);
    }

    @Test
    public void countryCodeSplitsUnknownCodeAndPickedCountry() throws Exception {
        ArrayList<TextView> views = views();
        EditText code = (EditText) views.get(5);
        EditText number = (EditText) views.get(6);
        TextView country = views.get(7);
        TextView phoneStatus = views.get(9);
        assertEquals("Choose a country", country.getText().toString());

        // Of the five digits typed, 1 is kept as the code and the remaining 4155 moves to the
        // number field, shown as 415 5. The country becomes USA and the phone status stays hidden.
        code.setText("14155");
        assertEquals("1", code.getText().toString());
        assertEquals("415 5", number.getText().toString());
        assertEquals("USA", country.getText().toString());
        assertEquals(View.GONE, phoneStatus.getVisibility());

        // The number is emptied before the unknown code 999 is typed; with that code, a typed
        // number leaves the phone status hidden.
        number.setText("");
        code.setText("999");
        assertEquals("Wrong country code", country.getText().toString());
        number.setText("5550123");
        assertEquals(View.GONE, phoneStatus.getVisibility());

        // The country text opens a list fragment. The loop finds the first item starting with
        // Germany, and clicking it returns to the finder with code 49 and the country name filled
        // in.
        country.performClick();
        android.widget.ListView countries = (android.widget.ListView) LaunchActivity.getLastFragment().getFragmentView();
        int germany = 0;
        while (!countries.getAdapter().getItem(germany).toString().startsWith("Germany")) {
            germany++;
        }
        countries.performItemClick(null, germany, germany);
        assertTrue(LaunchActivity.getLastFragment() instanceof UserFinderFragment);
        assertEquals("49", code.getText().toString());
        assertEquals("Germany", country.getText().toString());
        // The not-found message joins the code and the number: 49 plus 30123456 gives 4930123456.
        number.setText("30123456");
        awaitStatus(phoneStatus, "Checking\u2026");
        assertEquals("No user has the number 4930123456.", phoneStatus.getText().toString());
    }
}
