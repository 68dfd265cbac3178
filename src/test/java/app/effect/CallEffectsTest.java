/*
 * Opens a video call from a profile and tests the call screen's effects. One test seeds a
 * two-entry background catalog, picks the video and then the colour background, and checks the
 * camera helper and the effectChanged notification. It then closes the panel and the call with
 * back and opens a new call, expecting the colour to be restored. The other test picks a voice
 * preset from the options menu and checks the recorder's pitch, the toast and the sheet closing.
 */
package app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.Cells.RadioColorCell;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.audio.WebRtcAudioRecord;

import java.util.ArrayList;

import evvator.Vidofilm.Models.EffectCatalog;
import evvator.Vidofilm.SharedPreferencesManager;

/**
 * The call screen the profile's video-call action opens: the effects panel applies a background
 * picked from the catalog to the call camera's helper, and the options menu's voice effects set the
 * recorder's pitch. Back closes the open panel before the call, and a new call screen restores the
 * last background.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEffectsTest {

    /**
     * The activity's decor view, set by openCall and used by layout and find.
     */
    private View root;
    private LaunchActivity activity;

    private void openCall() {
        // the manifest's provider that gives Picasso its context (the host creates it on a device)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Each openCall builds a new launch activity and presents the profile of user 5 on it.
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        Bundle args = new Bundle();
        args.putLong("user_id", 5);
        activity.getActionBarLayout().presentFragment(new ProfileActivity(args));
        // The video-call action is found by content description, and clicking it opens the call
        // screen.
        find("Video call", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        layout();
    }

    private void layout() {
        // Runs queued work and tasks due within 400 ms of fake time, so delayed posts such as
        // animations finish before the fixed 480x800 layout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private View find(String text, int flags) {
        layout();
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Depth-first, pre-order search by type; returns the view itself when it matches and null when
     * nothing does.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoCallBackgroundColourReachesHelper() throws Exception {
        // The catalog has a looping video background (id 8, type 3) and a colour background (id 7,
        // type 4), with no filters or masks.
        SharedPreferencesManager.getDefaultInstance().setEffectsConfig(new Gson().fromJson("{\"version\":3,\"backgrounds\":["
                + "{\"id\":8,\"thumbnail\":\"\",\"type\":3,\"file\":\"effects/8.mp4\",\"loop\":true},"
                + "{\"id\":7,\"thumbnail\":\"\",\"type\":4,\"color\":-16744448}],\"filters\":[],\"masks\":[]}", EffectCatalog.class));
        // the video background's file is downloaded already
        new java.io.FileOutputStream(EffectsManager.getCacheFile("effects/8.mp4")).close();
        // the manager reads the catalog once; a manager left from another test would not see it
        java.lang.reflect.Field instance = EffectsManager.class.getDeclaredField("instance");
        // Clearing the static instance makes the next use build a new manager that reads the
        // catalog stored above.
        instance.setAccessible(true);
        instance.set(null, null);
        openCall();
        int[] heard = new int[1];
        // Records the first notification argument, which the test later expects to be the picked
        // background's id.
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> heard[0] = (int) args[0];
        NotificationCenter.getGlobalInstance().addObserver(observer, NotificationCenter.effectChanged);

        EffectsPanel panel = first(root, EffectsPanel.class);
        // Opens the panel, whose first ImageButton is the Background tab.
        panel.callOnClick();
        first(panel, ImageButton.class).performClick(); // Background
        layout();
        EffectListView backgrounds = first(panel, EffectListView.class);
        // the video background, then the colour: once the video is ready the list takes taps again
        backgrounds.getChildAt(1).performClick();
        // Idling lets the video background finish loading before the next tap, which the list
        // ignores until then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SurfaceTextureHelper.Background.VIDEO, VideoCapturerDevice.getSurfaceTextureHelper().getBackground());
        backgrounds.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SurfaceTextureHelper helper = VideoCapturerDevice.getSurfaceTextureHelper();
        // After the colour tap the helper holds id 7, colour mode and the colour from the catalog
        // entry.
        assertEquals(7, helper.getBackgroundId());
        assertEquals(SurfaceTextureHelper.Background.COLOR, helper.getBackground());
        assertEquals(0xff008000, helper.getBackgroundColor());
        assertEquals(7, heard[0]);
        NotificationCenter.getGlobalInstance().removeObserver(observer, NotificationCenter.effectChanged);

        // back closes the open panel first, then the call; the next call screen restores the background
        activity.onBackPressed();
        // The first back closes only the panel, so the call fragment is still on top.
        layout();
        assertTrue(org.telegram.ui.LaunchActivity.getLastFragment() instanceof org.telegram.ui.VoIPFragment);
        // The second back closes the call, returning to the profile, where the action opens a new
        // call.
        activity.onBackPressed();
        find("Video call", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        layout();
        SurfaceTextureHelper next = VideoCapturerDevice.getSurfaceTextureHelper();
        // A new helper instance that still carries background 7 and its colour shows the choice
        // was restored.
        assertTrue(next != helper);
        assertEquals(7, next.getBackgroundId());
        assertEquals(0xff008000, next.getBackgroundColor());
    }

    @Test
    public void voiceEffectPresetSetsPitchAndClosesSheet() {
        openCall();
        find("More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first item of the options menu opens the voice-effects bottom sheet.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Child 5 of the sheet's first LinearLayout is the cell for preset index 4, as the asserts
        // below check.
        RadioColorCell high = (RadioColorCell) first(sheet.getWindow().getDecorView(), android.widget.LinearLayout.class).getChildAt(5);
        high.performClick();

        assertTrue(WebRtcAudioRecord.voiceChangerEnabled);
        // The pitch must equal the preset's value exactly (delta 0), and the toast shows that
        // preset's name.
        assertEquals(WebRtcAudioRecord.PITCH_PRESETS[4], WebRtcAudioRecord.pitchSemitones, 0f);
        assertEquals(4, VoiceEffectsDialog.getCurrentPresetIndex());
        assertEquals(WebRtcAudioRecord.PITCH_PRESET_NAMES[4], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }
}
