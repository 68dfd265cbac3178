/*
 * Stand-in for the messenger core's StickersActivity: the sticker settings screen, not rebuilt
 * here; it shows the title it is given.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class StickersActivity extends BaseFragment {

    public StickersActivity(int type, Object resourcesProvider, Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        String title = arguments != null ? arguments.getString("title") : null;
        return createTextScreen(context, title, title, Theme.key_windowBackgroundWhiteGrayText);
    }
}
