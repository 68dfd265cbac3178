package community;

import android.os.Bundle;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;

/**
 * Opens a community (its chat) from the screen that is showing, once the hidden-chats lock let the
 * user through.
 */
public class AdManager {

    private final BaseFragment fragment;
    private final long communityId;

    public AdManager(BaseFragment fragment, long communityId) {
        this.fragment = fragment;
        this.communityId = communityId;
    }

    public void show() {
        Bundle args = new Bundle();
        args.putLong("chat_id", communityId);
        fragment.presentFragment(new ChatActivity(args));
    }
}
