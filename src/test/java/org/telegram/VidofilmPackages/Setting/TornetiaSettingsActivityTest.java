/*
 * Both tests start LaunchActivity and open the settings hub through the view whose content
 * description is "Tornetia settings". They force a 480 by 1600 layout so the hub's rows exist,
 * then click the parent of the matching text view, which is the row. One test checks the view
 * intent the policy row fires; the other checks which SharedPreferencesManager values the reset
 * row changes, on the global instance and on instance 1.
 */
package org.telegram.VidofilmPackages.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * From the start: the main screen's settings item opens the settings hub, and its privacy policy
 * row opens the policy link (the string resource, as no privacy config is stored).
 */
@RunWith(RobolectricTestRunner.class)
public class TornetiaSettingsActivityTest {

    /**
     * Fails unless exactly one view matches, naming the text in the failure.
     */
    private static View find(View root, String text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Measures the decor view at an exact 480 by 1600 pixels and lays it out at that size, so the
     * hub's list rows are created before they are searched.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The app's preferences outlive a test's application, so the passcode is cleared after each. */
    @After
    public void clearPasscode() {
        // An empty passcode is written back, so the "1234" set in the reset test does not reach
        // the next test.
        SharedPreferencesManager.getDefaultInstance().setHidenChatsPasscode("");
    }

    @Test
    public void settingsItemOpensHubAndPolicyRowOpensLink() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        find(root, "Tornetia settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        assertTrue(LaunchActivity.getLastFragment() instanceof TornetiaSettingsActivity);

        layout(root);
        ((View) find(root, "Privacy policy", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
        // Returns the intent the row fired without launching anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(org.telegram.messenger.R.string.TornetiaPrivacyPolicy), intent.getDataString());
    }

    @Test
    public void resetRowRestoresDefaultsButKeepsThePasscode() {
        // Non-default values go into two stores, with a passcode, before start, so the reset's
        // effect on each can be seen.
        SharedPreferencesManager.getGlobalInstance().setPersianDateEnabled(true);
        SharedPreferencesManager.getInstance(1).setConfirmBeforeSendGif(true);
        SharedPreferencesManager.getGlobalInstance().setHidenChatsPasscode("1234");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        find(root, "Tornetia settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        layout(root);

        ((View) find(root, "Reset settings to default", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();

        // Both flags are back to false, while the passcode keeps its value.
        assertFalse(SharedPreferencesManager.getGlobalInstance().isPersianDateEnabled());
        assertFalse(SharedPreferencesManager.getInstance(1).isConfirmBeforeSendGif());
        assertEquals("1234", SharedPreferencesManager.getGlobalInstance().getHidenChatsPasscode());
    }
}
