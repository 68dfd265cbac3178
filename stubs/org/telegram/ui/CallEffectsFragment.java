/*
 * The part the stand-ins of the core's call screens (VoIPFragment, GroupCallActivity) share: the
 * call camera's capturer and the call effects panel's host, which knows whether the panel is open,
 * restores the last call's effects when a call screen is built again and closes the open panel on
 * back before the screen.
 */
package org.telegram.ui;

import android.content.Context;

import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.BaseFragment;

import org.webrtc.SurfaceTextureHelper;

import app.effect.EffectsPanel;

public abstract class CallEffectsFragment extends BaseFragment {

    protected VideoCapturerDevice capturer;
    // the effects of the last call, restored when a call screen is built again
    private static int[] lastEffects;
    protected EffectsPanel effectsPanel;
    private boolean effectsOpen;

    protected void hostEffectsPanel(Context context) {
        effectsPanel.setListener(new EffectsPanel.EffectsListener() {
            @Override
            public void onEffectsToggled(boolean toggled) {
                effectsOpen = toggled;
            }

            @Override
            public void onPanelAnimated(boolean shown, boolean animated) {
            }

            @Override
            public void onModeChanged(boolean none, boolean fromDefault) {
            }
        });
        if (lastEffects != null) {
            effectsPanel.restoreEffects(context, lastEffects[0], lastEffects[1], lastEffects[2]);
        }
    }

    /** Back closes the open effects panel first. */
    @Override
    public boolean onBackPressed() {
        if (effectsOpen) {
            effectsPanel.collapseIfOpen();
            return false;
        }
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        SurfaceTextureHelper helper = VideoCapturerDevice.getSurfaceTextureHelper();
        if (capturer != null && helper != null) {
            lastEffects = new int[]{helper.getBackgroundId(), helper.getFilterId(), helper.getMaskId()};
        }
        if (capturer != null) {
            capturer.onDestroy();
        }
    }
}
