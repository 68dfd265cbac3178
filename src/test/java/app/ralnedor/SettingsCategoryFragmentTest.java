package app.ralnedor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;

import app.font.FontSelectFragment;
import evvator.Vidofilm.SharedPreferencesManager;

/**
 * The category screens' rows, driven through ItemClickListener as their list does (createView
 * ends the process under this package name, so the rows are tapped from behind it): a toggle row
 * flips and stores its preference, the font row opens the font screen; the call icons start with
 * the audio one and stay one or the other.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCategoryFragmentTest {

    private static SettingsCategoryFragment openCategory(int type, ActionBarLayout layout) throws Exception {
        SettingsCategoryFragment fragment = new SettingsCategoryFragment(type);
        fragment.onFragmentCreate();
        Field parentLayout = BaseFragment.class.getDeclaredField("parentLayout");
        parentLayout.setAccessible(true);
        parentLayout.set(fragment, layout);
        return fragment;
    }

    @Test
    public void toggleRowStoresAndFontRowOpensFontScreen() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        SettingsCategoryFragment messaging = openCategory(2, activity.getActionBarLayout());
        Q3 cell = new Q3(activity);
        assertFalse(SharedPreferencesManager.getInstance(messaging.currentAccount).isConfirmBeforeSendGif());
        new ItemClickListener(messaging).a(cell, messaging.confirmGifRow);
        assertTrue(SharedPreferencesManager.getInstance(messaging.currentAccount).isConfirmBeforeSendGif());
        assertTrue(cell.isChecked());

        SettingsCategoryFragment display = openCategory(1, activity.getActionBarLayout());
        new ItemClickListener(display).a(new Q3(activity), display.fontRow);
        assertTrue(LaunchActivity.getLastFragment() instanceof FontSelectFragment);
    }

    @Test
    public void callIconsStartWithAudioAndStayOneOrTheOther() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SettingsCategoryFragment display = openCategory(1, activity.getActionBarLayout());
        display.adapter = display.new SettingsAdapter(activity);
        SharedPreferencesManager preferences = SharedPreferencesManager.getGlobalInstance();
        assertFalse(preferences.isVideoCallIconVisible());
        assertTrue(preferences.isAudioCallIconVisible());

        new ItemClickListener(display).a(new Q3(activity), display.videoCallIconRow);
        assertTrue(preferences.isVideoCallIconVisible());
        assertFalse(preferences.isAudioCallIconVisible());
    }
}
