/*
 * Stand-in for the messenger core's ProfileActivity: the profile screen of the user or chat named in
 * its Bundle ("user_id" or "chat_id"). No profiles are loaded here, so it shows the id.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ProfileActivity extends BaseFragment {

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ProfileTitle", R.string.ProfileTitle));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        TextView idView = new TextView(context);
        long id = arguments == null ? 0 : arguments.getLong("user_id", arguments.getLong("chat_id"));
        idView.setText(String.valueOf(id));
        idView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        idView.setGravity(Gravity.CENTER);
        frameLayout.addView(idView);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
