/*
 * Stand-in for the messenger core's private call screen (a video call with one user). No call is
 * placed here: it starts the call camera's capturer (its SurfaceTextureHelper carries the effects),
 * shows the call effects panel (restoring the last call's effects; back closes the open panel
 * first) and offers voice effects in its options menu.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.Components.LayoutHelper;

import app.effect.EffectsPanel;
import app.effect.VoiceEffectsDialog;

public class VoIPFragment extends CallEffectsFragment {

    private static final int options_item = 1;
    private static final int voice_effects_item = 2;


    @Override
    public View createView(Context context) {
        capturer = new VideoCapturerDevice(context);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("VideoCall", R.string.VideoCall));
        ActionBarMenuItem options = actionBar.createMenu().addItemWithWidth(options_item, R.drawable.ic_ab_other, AndroidUtilities.dp(56));
        options.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        options.addSubItem(voice_effects_item, LocaleController.getString(R.string.VoiceEffects));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == options_item) {
                    options.toggleSubMenu();
                } else if (id == voice_effects_item) {
                    // the chosen preset is named in a toast
                    showDialog(new VoiceEffectsDialog(context, null, (index, name) -> Toast.makeText(context, name, Toast.LENGTH_SHORT).show()));
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        effectsPanel = new EffectsPanel(context, 0, true);
        frameLayout.addView(effectsPanel, LayoutHelper.createFrame(-1, -1, Gravity.BOTTOM));
        hostEffectsPanel(context);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
