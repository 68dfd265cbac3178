/*
 * Stand-in for the messenger core's ThemeActivity: the theme settings screen, not rebuilt here;
 * it shows the title it is given.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ThemeActivity extends BaseFragment {

    public ThemeActivity(int type, Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        String title = arguments != null ? arguments.getString("title") : null;
        return createTextScreen(context, title, title, Theme.key_windowBackgroundWhiteGrayText);
    }
}
