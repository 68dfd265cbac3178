/*
 * Stand-in for the messenger core's FragmentContextView: the bar over a screen that shows the music
 * being played (the player is not here, so it stays hidden).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

public class FragmentContextView extends FrameLayout {

    public FragmentContextView(Context context, BaseFragment parentFragment, boolean location) {
        super(context);
        setVisibility(GONE);
    }

    /** Whether its overlay (a player's expanded part) shows over the screen: never, with no player. */
    public boolean isOverlayVisible() {
        return false;
    }

    public void setDrawOverlay(boolean value) {
    }
}
