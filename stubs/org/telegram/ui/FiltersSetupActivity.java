/*
 * Stand-in for the messenger core's FiltersSetupActivity: the chat folders settings screen. No
 * folders exist here (MessagesController has none), so it lists none.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class FiltersSetupActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        return createTextScreen(context, LocaleController.getString("Filters", R.string.Filters), LocaleController.getString("NoFilters", R.string.NoFilters), Theme.key_windowBackgroundWhiteGrayText);
    }
}
