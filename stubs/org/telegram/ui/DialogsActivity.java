/*
 * Stand-in for the messenger core's main screen (the chat list). The messenger's chats are not
 * rebuilt, so the list is empty. The settings item of its action bar opens the app's settings hub;
 * its "more" item holds the app's other entries (the AI bot while it is enabled, timeline channels,
 * the user finder and the contact changes log).
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.FrameLayout;

import app.contacts.SpecialContactsFragment;
import app.changes.ChangesFragment;
import app.ralmetor.AiBotController;
import app.ralmetor.UserFinderFragment;
import ui.channels.ChannelsFragment;

import org.telegram.VidofilmPackages.Setting.TornetiaSettingsActivity;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

public class DialogsActivity extends BaseFragment {

    /** Told which dialogs the user picked when the list is opened to choose some. */
    public interface DialogsActivityDelegate {
        boolean L0(DialogsActivity fragment, ArrayList<org.telegram.messenger.MessagesStorage.TopicKey> dialogs, CharSequence message, boolean param, boolean hidePageTop, int filterFlags, int topicsCount, Os0 dialogsFilter);
    }

    private static final int settings_item = 1;
    private static final int special_contacts_item = 2;
    private static final int more_item = 3;
    private static final int ai_bot_item = 4;
    private static final int timeline_channels_item = 5;
    private static final int user_finder_item = 6;
    private static final int contact_changes_item = 7;

    private DialogsActivityDelegate delegate;
    /** The core's panel over the list (a popup); the stand-in opens none. */
    public android.widget.PopupWindow panel;

    public void setDelegate(DialogsActivityDelegate dialogsActivityDelegate) {
        delegate = dialogsActivityDelegate;
    }

    public void pe(DialogsActivityDelegate dialogsActivityDelegate) {
        setDelegate(dialogsActivityDelegate);
    }

    /** The account's dialogs of a list type; type 5 is the channels (broadcast chats). */
    public static ArrayList<TLRPC.Dialog> getDialogsArray(int currentAccount, int type) {
        MessagesController messagesController = MessagesController.getInstance(currentAccount);
        ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>();
        for (TLRPC.Dialog dialog : messagesController.allDialogs) {
            TLRPC.Chat chat = dialog.id < 0 ? messagesController.getChat(-dialog.id) : null;
            if (type != 5 || chat != null && chat.broadcast) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    public DialogsActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        actionBar.createMenu().addItemWithWidth(settings_item, R.drawable.tornetia_settings, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("TornetiaSetting", R.string.TornetiaSetting));
        actionBar.createMenu().addItemWithWidth(special_contacts_item, R.drawable.special_contacts, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("SpecialContacts", R.string.SpecialContacts));
        ActionBarMenuItem moreItem = actionBar.createMenu().addItemWithWidth(more_item, R.drawable.ic_ab_other, AndroidUtilities.dp(48));
        if (AiBotController.forAccount(currentAccount).isEnabled()) {
            moreItem.addSubItem(ai_bot_item, LocaleController.getString("TornetiaAI", R.string.TornetiaAI));
        }
        moreItem.addSubItem(timeline_channels_item, LocaleController.getString("TimelineChannels", R.string.TimelineChannels));
        moreItem.addSubItem(user_finder_item, LocaleController.getString("UserFinder", R.string.UserFinder));
        moreItem.addSubItem(contact_changes_item, LocaleController.getString("ContactsChanges", R.string.ContactsChanges));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == settings_item) {
                    presentFragment(new TornetiaSettingsActivity());
                } else if (id == special_contacts_item) {
                    presentFragment(new SpecialContactsFragment());
                } else if (id == more_item) {
                    moreItem.toggleSubMenu();
                } else if (id == ai_bot_item) {
                    AiBotController.forAccount(currentAccount).openAiBotChat(DialogsActivity.this);
                } else if (id == timeline_channels_item) {
                    ChannelsFragment channels = new ChannelsFragment();
                    channels.setCallback(() -> getMessagesController().sortDialogs(null));
                    presentFragment(channels);
                } else if (id == user_finder_item) {
                    presentFragment(new UserFinderFragment());
                } else if (id == contact_changes_item) {
                    presentFragment(new ChangesFragment());
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
        TextView emptyView = new TextView(context);
        emptyView.setText(LocaleController.getString("NoChats", R.string.NoChats));
        emptyView.setGravity(android.view.Gravity.CENTER);
        frameLayout.addView(listView);
        frameLayout.addView(emptyView);
        listView.setEmptyView(emptyView);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
