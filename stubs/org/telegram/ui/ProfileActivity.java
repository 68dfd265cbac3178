/*
 * Stand-in for the messenger core's ProfileActivity: the profile screen of the user or chat named in
 * its Bundle ("user_id" or "chat_id"). No profiles are loaded here, so it shows the id.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ProfileActivity extends BaseFragment {

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        long id = arguments == null ? 0 : arguments.getLong("user_id", arguments.getLong("chat_id"));
        return createTextScreen(context, LocaleController.getString("ProfileTitle", R.string.ProfileTitle), String.valueOf(id), Theme.key_windowBackgroundWhiteBlackText);
    }
}
