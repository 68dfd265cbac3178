package app.ralnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.MediaController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * The messaging settings' voice changer row opens the voice changer dialog; the chosen entry is
 * stored as the voice type with its sample rate, which the recorder then uses.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangerRowTest {

    @Test
    public void chosenVoiceIsStored() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SettingsCategoryFragment messaging = new SettingsCategoryFragment(2);
        messaging.onFragmentCreate();
        Field parentLayout = BaseFragment.class.getDeclaredField("parentLayout");
        parentLayout.setAccessible(true);
        parentLayout.set(messaging, activity.getActionBarLayout());

        new ItemClickListener(messaging).a(new View(activity), messaging.voiceChangerRow);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(org.telegram.messenger.R.string.VoiceChanger), shadowOf(dialog).getTitle().toString());
        // entry 0 is the normal 48000 Hz voice, then every rate the recorder accepts (all here)
        assertEquals(8, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);

        assertEquals(2, SharedPreferencesManager.getDefaultInstance().getVoiceType1());
        assertEquals(32000, SharedPreferencesManager.getDefaultInstance().getVoiceValue());
        assertEquals(32000, MediaController.getInstance().getRecordSampleRate());
    }
}
