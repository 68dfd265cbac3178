/*
 * Works the hidden-chats passcode screen in two of its modes. In mode 1 the same four digits typed
 * twice are stored in SharedPreferencesManager's default instance. The privacy category's ralneDor
 * row, clicked through ItemClickListener with parentLayout set by reflection, then presents the
 * screen in mode 2. In mode 2 a wrong PIN clears the field and keeps the screen, while the right
 * PIN leads to a passcode screen in mode 0.
 */
package app.ralnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * Setting the hidden-chats PIN (entered twice) stores it, and the settings row then opens the
 * passcode screen in its check mode (2), as it reads the passcode under the same name.
 */
@RunWith(RobolectricTestRunner.class)
public class RalneDorPasscodeFragmentTest {

    /** The app's preferences outlive a test's application, so the passcode is cleared after each. */
    @After
    public void clearPasscode() {
        SharedPreferencesManager.getDefaultInstance().setHidenChatsPasscode("");
    }

    @Test
    public void setPasscodeIsStoredAndSettingsRowAsksForIt() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Mode 1 is the setting mode, and the window is measured and laid out at 480 by 800 before
        // its texts are searched.
        activity.getActionBarLayout().presentFragment(new RalneDorPasscodeFragment(1));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        ArrayList<View> fields = new ArrayList<>();
        // The field is found through its prompt: the first view with that text, whose parent holds
        // the EditText as its second child.
        root.findViewsWithText(fields, "Enter a passcode", View.FIND_VIEWS_WITH_TEXT);
        View hint = fields.get(0);
        EditText passcodeField = (EditText) ((ViewGroup) hint.getParent()).getChildAt(1);
        // The two identical entries stand for typing the PIN and then confirming it; the store is
        // checked after the second.
        passcodeField.setText("1234");
        passcodeField.setText("1234");
        assertEquals("1234", SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode());

        SettingsCategoryFragment privacy = new SettingsCategoryFragment(0);
        privacy.onFragmentCreate();
        Field parentLayout = BaseFragment.class.getDeclaredField("parentLayout");
        parentLayout.setAccessible(true);
        // The row's click presents its fragment through parentLayout, which is set by reflection
        // to the activity's layout, since the category is never attached to it.
        parentLayout.set(privacy, activity.getActionBarLayout());
        new ItemClickListener(privacy).a(null, privacy.ralneDorRow);
        assertTrue(LaunchActivity.getLastFragment() instanceof RalneDorPasscodeFragment);
        // The mode field is read by reflection; the row is expected to open the screen with 2.
        Field mode = RalneDorPasscodeFragment.class.getDeclaredField("mode");
        mode.setAccessible(true);
        assertEquals(2, mode.getInt(LaunchActivity.getLastFragment()));
    }

    @Test
    public void checkModeRefusesWrongPinAndOpensSettingsForTheRightOne() throws Exception {
        // The PIN and password type 0 are stored first, so the check screen compares entries
        // against a known value.
        SharedPreferencesManager.getDefaultInstance().setHidenChatsPasscode("1234");
        SharedPreferencesManager.getDefaultInstance().setHidenChatsPasswordType(0);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RalneDorPasscodeFragment check = new RalneDorPasscodeFragment(2);
        activity.getActionBarLayout().presentFragment(check);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        ArrayList<View> fields = new ArrayList<>();
        root.findViewsWithText(fields, "Enter your passcode", View.FIND_VIEWS_WITH_TEXT);
        EditText passcodeField = (EditText) ((ViewGroup) fields.get(0).getParent()).getChildAt(1);
        // A wrong four-digit entry is rejected: the field is emptied, and the same fragment
        // instance stays on top.
        passcodeField.setText("4321");
        assertEquals("", passcodeField.getText().toString());
        assertSame(check, LaunchActivity.getLastFragment());

        // The right PIN replaces the check screen with a passcode screen whose mode is 0.
        passcodeField.setText("1234");
        Field mode = RalneDorPasscodeFragment.class.getDeclaredField("mode");
        mode.setAccessible(true);
        assertTrue(LaunchActivity.getLastFragment() instanceof RalneDorPasscodeFragment);
        assertEquals(0, mode.getInt(LaunchActivity.getLastFragment()));
    }
}
