/*
 * A bottom sheet that lists the pitch presets from WebRtcAudioRecord as radio rows. The row
 * nearest the current pitch starts checked. Tapping a row checks only that row, applies its pitch
 * through SurfaceTextureHelper, passes the preset index and name to the listener, and closes the
 * sheet. Names and values come from two parallel arrays that share the same index.
 */
package app.effect;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.RadioColorCell;
import org.telegram.ui.Components.LayoutHelper;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.audio.WebRtcAudioRecord;

public class VoiceEffectsDialog extends BottomSheet {

    public interface OnPresetSelectedListener {
        void onPresetSelected(int index, String name);
    }

    public VoiceEffectsDialog(Context context, Theme.ResourcesProvider resourcesProvider,
                              OnPresetSelectedListener onPresetSelectedListener) {
        super(context, false, resourcesProvider);
        fixNavigationBar();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView headerView = new TextView(context);
        headerView.setText(LocaleController.getString(R.string.VoiceEffects));
        headerView.setTextColor(getThemedColor(Theme.y5));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        headerView.setTypeface(AndroidUtilities.bold());
        headerView.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(16), AndroidUtilities.dp(21), AndroidUtilities.dp(8));
        layout.addView(headerView, LayoutHelper.createLinear(-1, -2));

        // Build options from WebRtcAudioRecord constants
        String[] presetNames = WebRtcAudioRecord.PITCH_PRESET_NAMES;
        float[] presetValues = WebRtcAudioRecord.PITCH_PRESETS;
        // Pre-checks the row whose value is nearest the active pitch, with 0 standing for a
        // disabled voice changer.
        int selectedIndex = getCurrentPresetIndex();
        RadioColorCell[] cells = new RadioColorCell[presetNames.length];
        for (int i = 0; i < presetNames.length; i++) {
            final int index = i;
            RadioColorCell cell = new RadioColorCell(context, resourcesProvider);
            cells[i] = cell;

            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            cell.setCheckColor(0xFF58B3F5, 0xFF58B3F5);
            cell.setTextAndValue(presetNames[i], selectedIndex == i);
            cell.setBackground(Theme.createSelectorDrawable(getThemedColor(Theme.x6), 2));
            // All rows share the cells array, so a tap can uncheck every other row with animation.
            cell.setOnClickListener(v -> {
                for (int j = 0; j < cells.length; j++) {
                    cells[j].setChecked(j == index, true);
                }

                // Apply the selected pitch; a near-zero pitch turns the voice changer off
                float pitch = presetValues[index];
                // Values within 0.01 of zero turn the changer off and pass 0: 0.005 disables it,
                // while 0.5 enables it with a pitch of 0.5.
                if (Math.abs(pitch) < 0.01f) {
                    SurfaceTextureHelper.setVoiceChanger(false, 0f);
                } else {
                    SurfaceTextureHelper.setVoiceChanger(true, pitch);
                }
                if (onPresetSelectedListener != null) {
                    onPresetSelectedListener.onPresetSelected(index, presetNames[index]);
                }
                dismiss();
            });
            layout.addView(cell, LayoutHelper.createLinear(-1, -2));
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setCustomView(scrollView);
    }

    /**
     * Picks the preset closest to the current pitch. With the changer off, current is 0, so the
     * preset nearest 0 wins. Strict less-than keeps the lowest index on ties, and 3 is returned
     * only when the preset array is empty.
     */
    public static int getCurrentPresetIndex() {
        float current = WebRtcAudioRecord.voiceChangerEnabled ? WebRtcAudioRecord.pitchSemitones : 0f;
        float[] values = WebRtcAudioRecord.PITCH_PRESETS;
        int best = 3;
        float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            float diff = Math.abs(values[i] - current);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }
}
