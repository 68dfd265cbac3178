/*
 * Stand-in for the messenger core's GroupCallActivity (the voice/video chat screen). No chat is
 * joined here: it starts the call camera's capturer and shows the call effects panel in the group
 * call's layout, restoring the last call's effects; back closes the open panel first.
 * isLandscapeMode is the landscape flag the effect controls read while measuring.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.Components.LayoutHelper;

import app.effect.EffectsPanel;

public class GroupCallActivity extends CallEffectsFragment {

    public static boolean isLandscapeMode;

    @Override
    public View createView(Context context) {
        capturer = new VideoCapturerDevice(context);
        isLandscapeMode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("VoipGroupVoiceChat", R.string.VoipGroupVoiceChat));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        effectsPanel = new EffectsPanel(context, 2, true);
        // The bottom row of the screen has five slots: camera, flip, effects, mute and leave.
        effectsPanel.setGroupCallVisibleCount(5);
        frameLayout.addView(effectsPanel, LayoutHelper.createFrame(-1, -1));
        hostEffectsPanel(context);
        fragmentView = frameLayout;
        return fragmentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
