/*
 * Stand-in for the messenger core's ChatActivity: the screen of one chat, opened with a Bundle that
 * names it (e.g. "chat_id"). The messenger's messages are not rebuilt, so it shows no messages.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class ChatActivity extends BaseFragment {

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        return createTextScreen(context, LocaleController.getString("ChatTitle", R.string.ChatTitle), LocaleController.getString("NoMessages", R.string.NoMessages), Theme.key_windowBackgroundWhiteGrayText);
    }
}
