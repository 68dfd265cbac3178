/*
 * Stand-in for the messenger core's ProfileActivity: the profile screen of the user or chat named in
 * its Bundle ("user_id" or "chat_id"). No profiles are loaded here, so it shows the id.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ProfileActivity extends BaseFragment {

    private static final int video_call_item = 1;

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        long id = arguments == null ? 0 : arguments.getLong("user_id", arguments.getLong("chat_id"));
        View view = createTextScreen(context, LocaleController.getString("ProfileTitle", R.string.ProfileTitle), String.valueOf(id), Theme.key_windowBackgroundWhiteBlackText);
        // the video-call action opens the private call screen
        actionBar.createMenu().addItemWithWidth(video_call_item, R.drawable.ic_call_video, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("VideoCall", R.string.VideoCall));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int itemId) {
                if (itemId == -1) {
                    finishFragment();
                } else if (itemId == video_call_item) {
                    presentFragment(new VoIPFragment());
                }
            }
        });
        return view;
    }
}
