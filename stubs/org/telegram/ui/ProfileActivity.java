/*
 * Stand-in for the messenger core's ProfileActivity: the profile screen of the user or chat named in
 * its Bundle ("user_id" or "chat_id"). No profiles are loaded here, so it shows the id; a chat with
 * pending join requests (its ChatFull's V) shows the row that opens them (CommunityRequestsFragment).
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import ui.community.CommunityRequestsFragment;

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
        // a chat with pending join requests gets the row that opens them
        long chatId = arguments == null ? 0 : arguments.getLong("chat_id");
        TLRPC.ChatFull chatFull = chatId == 0 ? null : getMessagesController().getChatFull(chatId);
        if (chatFull != null && chatFull.V > 0) {
            TextView requestsRow = new TextView(context);
            requestsRow.setText(LocaleController.getString(R.string.CommunityPendingRequests) + "  " + chatFull.V);
            requestsRow.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            requestsRow.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            requestsRow.setGravity(Gravity.CENTER_VERTICAL);
            requestsRow.setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
            requestsRow.setOnClickListener(v -> {
                Bundle args = new Bundle();
                args.putLong("community_id", chatId);
                presentFragment(new CommunityRequestsFragment(args));
            });
            ((FrameLayout) view).addView(requestsRow, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 48, Gravity.TOP, 0, 0, 0, 0));
        }
        return view;
    }
}
