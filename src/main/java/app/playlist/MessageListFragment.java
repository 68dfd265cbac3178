/*
 * Lists audio messages in one of two ways: a playlist's tracks, looked up by message id across the
 * playlist's dialog and the account's user and basic-group chats, or one dialog's music. The user
 * can play these messages or select them. onFragmentCreate reads dialog_id, playlist_id and
 * only_select from the arguments, fills the messages list and subscribes to message deletions,
 * which onFragmentDestroy undoes. createView then builds the action bar, its action mode and a
 * list whose adapter reads that same messages list. The selection sets, selectionCount and the
 * count view are shared by the tap handlers, the deletion handler and the action-bar listener, and
 * each handler that changes the selection recounts it and opens or closes the action mode.
 */
package app.playlist;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.IntentLauncher;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

import app.cache.PlaylistRepository;
import evvator.Vidofilm.Models.Playlist;
import vod.api.VodApi;

/**
 * The tracks of a playlist (stored by message id, from its channel or another chat), or the music
 * messages of a chat whose music is picked for a playlist. A tap plays the track; a long press, or
 * any tap in select mode, selects it. In select mode the done item adds the chosen music to the
 * playlist and syncs the playlists; the selection menu is ActionMenuListener's.
 */
public class MessageListFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Id of the action-mode item added only when only_select is set, in place of the four
     * selection items.
     */
    private static final int done_item = 9708;

    /**
     * Read from dialog_id, 0 if absent; negative values are chats and positive values are users,
     * as createView's title lookup reads them, and it is the first dialog searched for a
     * playlist's tracks.
     */
    public long dialogId;
    public long topicId;
    /** The selected messages by id; only set 0 is filled (set 1 holds a migrated chat's). */
    @SuppressWarnings("unchecked")
    public SparseArray<MessageObject>[] selectedMessages = new SparseArray[]{new SparseArray<>(), new SparseArray<>()};
    /**
     * Sum of both selection sets' sizes, recomputed after each toggle or deletion and reset to 0
     * by clearSelection.
     */
    public int selectionCount;

    /**
     * From playlist_id; 0 means no playlist, in which case handleSelectedMessagesAction only drops
     * the selection.
     */
    private long playlistId;
    /**
     * From only_select; when set, the dialog's music is listed even with a playlist id, taps
     * select instead of play, and the action mode carries only the done item.
     */
    private boolean onlySelect;
    private ImageLocation avatarLocation;
    /**
     * The rows in display order; the adapter and click handlers index it directly, and
     * loadMessages clears and refills this same list so the adapter's reference stays valid.
     */
    private final ArrayList<MessageObject> messages = new ArrayList<>();
    /**
     * Null until createView runs, which is why the deletion handler checks it before use.
     */
    private TextView selectedCountView;
    private RecyclerListView listView;
    /**
     * Null before createView; clearSelection and the deletion handler check it, while
     * toggleSelection does not, as it is only reached from the list's own click handlers.
     */
    private RecyclerView.Adapter adapter;

    public MessageListFragment(Bundle args, int[] mediaCount, Object sharedMediaData, int initialTab) {
        super(args);
    }

    public void setAvatarLocation(ImageLocation location) {
        avatarLocation = location;
    }

    @Override
    public boolean onFragmentCreate() {
        // Missing keys default to 0, 0 and false, which select the plain dialog-music mode.
        dialogId = arguments.getLong("dialog_id", 0);
        playlistId = arguments.getLong("playlist_id", 0);
        onlySelect = arguments.getBoolean("only_select", false);
        // Fills messages before any view exists; the adapter created later reads this list.
        loadMessages();
        getNotificationCenter().addObserver(this, NotificationCenter.messagesDeleted);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.messagesDeleted);
    }

    /** Deleted messages of the list leave it and the selection; a playlist's leave the playlist, which syncs. */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // args[0] holds the deleted ids and args[1] their dialog id, as the casts below read them;
        // a playlist reacts to deletions in any dialog, since its tracks come from many, while a
        // dialog list reacts only to its own.
        if (id == NotificationCenter.messagesDeleted && (isPlaylist() || (Long) args[1] == dialogId)) {
            boolean removed = false;
            for (MessageObject messageObject : messages) {
                // Both dialog and id must match, since an id alone does not pin down a message
                // across dialogs.
                if (messageObject.getDialogId() == (Long) args[1] && ((ArrayList<Integer>) args[0]).contains(messageObject.getId())) {
                    selectedMessages[0].remove(messageObject.getId());
                    if (isPlaylist()) {
                        PlaylistManager.getInstance(currentAccount).removeTrack(messageObject.getId());
                        removed = true;
                    }
                }
            }
            // One sync for the whole batch, and only when a playlist track was removed.
            if (removed) {
                VodApi.getInstance().syncPlaylists(currentAccount, null);
            }
            // With the count view present, an emptied selection closes the action mode.
            selectionCount = selectedMessages[0].size() + selectedMessages[1].size();
            if (selectedCountView != null) {
                if (selectionCount > 0) {
                    selectedCountView.setText(String.valueOf(selectionCount));
                } else {
                    actionBar.hideActionMode();
                }
            }
            // Rebuilds the rows from the playlist or the dialog, then redraws them.
            loadMessages();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** A playlist opened (not a chat whose music is picked for it). */
    private boolean isPlaylist() {
        // Example: playlist_id 5 with only_select true is a chat being picked from, so this gives
        // false.
        return playlistId != 0 && !onlySelect;
    }

    /** A playlist's tracks in its order; else the dialog's messages that carry a music file, newest first. */
    private void loadMessages() {
        messages.clear();
        if (isPlaylist()) {
            Playlist playlist = PlaylistRepository.getInstance(currentAccount).getById(playlistId);
            if (playlist != null && playlist.getMessageIds() != null) {
                // Tracks keep the playlist's id order; an id with no music message found is
                // skipped.
                for (Object messageId : playlist.getMessageIds()) {
                    TLRPC.K0 message = findTrack((Integer) messageId);
                    if (message != null) {
                        messages.add(new MessageObject(currentAccount, message, false, true));
                    }
                }
            }
            // Returning here keeps the dialog's own music out of the playlist view.
            return;
        }
        ArrayList<TLRPC.K0> all = MessagesController.getInstance(currentAccount).getDialogMessages(dialogId);
        // Walks from the last element to the first, reversing the stored order.
        for (int a = all.size() - 1; a >= 0; a--) {
            TLRPC.K0 message = all.get(a);
            if (isMusic(message)) {
                messages.add(new MessageObject(currentAccount, message, false, true));
            }
        }
    }

    /**
     * A track by its message id: the playlist channel's message, else one of a user's or a basic
     * group's chat (their message ids run over the whole account; a channel's are its own).
     */
    private TLRPC.K0 findTrack(int messageId) {
        MessagesController controller = MessagesController.getInstance(currentAccount);
        ArrayList<Long> dialogs = new ArrayList<>();
        dialogs.add(dialogId);
        for (TLRPC.Dialog dialog : controller.allDialogs) {
            // Chat ids are the negated dialog ids, as createView also reads them.
            TLRPC.Chat chat = controller.getChat(-dialog.id);
            // && binds tighter than ||, so this reads: a user dialog, or a chat that is neither
            // broadcast nor megagroup.
            if (DialogObject.isUserDialog(dialog.id) || chat != null && !chat.broadcast && !chat.megagroup) {
                dialogs.add(dialog.id);
            }
        }
        for (long did : dialogs) {
            for (TLRPC.K0 message : controller.getDialogMessages(did)) {
                // The first match wins, in the order the dialogs were gathered; a non-music
                // message with the same b is passed over.
                if (message.b == messageId && isMusic(message)) {
                    return message;
                }
            }
        }
        return null;
    }

    private static TLRPC.MessageMedia mediaOf(TLRPC.K0 message) {
        // The l field is preferred; media is the fallback, and only for a TLRPC.Message, else
        // null.
        if (message.l != null) {
            return message.l;
        }
        return message instanceof TLRPC.Message ? ((TLRPC.Message) message).media : null;
    }

    static boolean isMusic(TLRPC.K0 message) {
        TLRPC.MessageMedia media = mediaOf(message);
        // Example: audio/mpeg passes, while video/mp4 or a missing document or mime type does not.
        return media != null && media.document != null && media.document.mime_type != null && media.document.mime_type.startsWith("audio/");
    }

    /** The track's title: its audio title, else its file name. */
    static String getTitle(MessageObject messageObject) {
        // Expects a message that passed isMusic, as every listed row did, so media and its
        // document are present.
        TLRPC.MessageMedia media = mediaOf(messageObject.messageOwner);
        String fileName = null;
        for (TLRPC.DocumentAttribute attribute : media.document.attributes) {
            if (attribute instanceof TLRPC.TL_documentAttributeAudio) {
                TLRPC.TL_documentAttributeAudio audio = (TLRPC.TL_documentAttributeAudio) attribute;
                String title = audio.title != null ? audio.title : audio.n;
                // The first non-empty audio title, taken from title or else n, returns at once;
                // file names only serve as the fallback, with the last one seen winning.
                if (title != null && title.length() > 0) {
                    return title;
                }
            } else if (attribute instanceof TLRPC.TL_documentAttributeFilename) {
                TLRPC.TL_documentAttributeFilename name = (TLRPC.TL_documentAttributeFilename) attribute;
                fileName = name.file_name != null ? name.file_name : name.j;
            }
        }
        // An empty string rather than null, so a row's text is always set to a string.
        return fileName != null ? fileName : "";
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        MessagesController controller = MessagesController.getInstance(currentAccount);
        // A dialog id of 0 matches neither, so the title falls back to the localized string.
        TLRPC.Chat chat = dialogId < 0 ? controller.getChat(-dialogId) : null;
        TLRPC.User user = dialogId > 0 ? controller.getUser(dialogId) : null;
        actionBar.setTitle(chat != null ? chat.title : user != null ? user.first_name : LocaleController.getString("SharedMusicTab2", R.string.SharedMusicTab2));
        actionBar.setActionBarMenuOnItemClick(new ActionMenuListener(this));

        // Built now but shown only once something is selected.
        ActionBarMenu actionMode = actionBar.createActionMode();
        selectedCountView = new TextView(context);
        selectedCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        selectedCountView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        actionMode.addView(selectedCountView);
        if (onlySelect) {
            actionMode.addItemWithWidth(done_item, R.drawable.ic_ab_done, AndroidUtilities.dp(54));
        } else {
            // the selection menu that ActionMenuListener handles: open in chat, forward, share, delete
            actionMode.addItemWithWidth(7, R.drawable.msg_inputarrow, AndroidUtilities.dp(54));
            actionMode.addItemWithWidth(3, R.drawable.forward_more, AndroidUtilities.dp(54));
            actionMode.addItemWithWidth(9707, R.drawable.msg_share, AndroidUtilities.dp(54));
            actionMode.addItemWithWidth(4, R.drawable.msg_delete, AndroidUtilities.dp(54));
        }

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Reads messages and selectedMessages on each bind, so notifyDataSetChanged after changing
        // either is what redraws the rows.
        adapter = new RecyclerListView.SelectionAdapter() {
            @Override
            public int getItemCount() {
                return messages.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(14), AndroidUtilities.dp(16), AndroidUtilities.dp(14));
                // -1 and -2 are match-parent width and wrap-content height.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new RecyclerListView.Holder(row);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MessageObject messageObject = messages.get(position);
                ((TextView) holder.itemView).setText(getTitle(messageObject));
                // Selected rows get a tinted background; others get 0, which clears a tint left on
                // a recycled row.
                holder.itemView.setBackgroundColor(selectedMessages[0].indexOfKey(messageObject.getId()) >= 0 ? 0x203a8cce : 0);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((view, position) -> {
            MessageObject messageObject = messages.get(position);
            // Once the action mode is open a plain tap selects too; in select mode taps never
            // play.
            if (onlySelect || actionBar.isActionModeShowed()) {
                toggleSelection(messageObject);
            } else {
                // Hands the player a copy of the list, so later refills of messages leave its
                // queue alone; playback starts at the tapped message.
                MediaController.getInstance().setPlaylist(new ArrayList<>(messages), messageObject, 0);
            }
        });
        // A long press toggles in every mode and consumes the event.
        listView.setOnItemLongClickListener((view, position) -> {
            toggleSelection(messages.get(position));
            return true;
        });
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        fragmentView = frameLayout;
        return fragmentView;
    }

    /**
     * Example: with ids 5 and 9 selected the count is 2; toggling 5 leaves 1 and the mode stays
     * open; toggling 9 then hides it.
     */
    private void toggleSelection(MessageObject messageObject) {
        if (selectedMessages[0].indexOfKey(messageObject.getId()) >= 0) {
            selectedMessages[0].remove(messageObject.getId());
        } else {
            selectedMessages[0].put(messageObject.getId(), messageObject);
        }
        selectionCount = selectedMessages[0].size() + selectedMessages[1].size();
        if (selectionCount > 0) {
            selectedCountView.setText(String.valueOf(selectionCount));
            actionBar.showActionMode();
        } else {
            actionBar.hideActionMode();
        }
        // Redraws all rows, since only the bound background shows the selection.
        adapter.notifyDataSetChanged();
    }

    /** Back leaves the selection first. */
    public boolean handleBackPressed() {
        if (actionBar.isActionModeShowed()) {
            clearSelection();
            // Returning true consumes the back press, so the fragment stays open.
            return true;
        }
        return false;
    }

    private void clearSelection() {
        selectedMessages[0].clear();
        selectedMessages[1].clear();
        selectionCount = 0;
        actionBar.hideActionMode();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Adds the selected music to the playlist, syncs the playlists and closes the list. */
    public void handleSelectedMessagesAction() {
        // Without a playlist nothing can be added, so the selection is just dropped and the list
        // stays open.
        if (playlistId == 0) {
            clearSelection();
            return;
        }
        for (int a = 0; a < selectedMessages[0].size(); a++) {
            // keyAt yields the message id, the key the selection is stored under.
            PlaylistManager.getInstance(currentAccount).addTrack(playlistId, selectedMessages[0].keyAt(a));
        }
        // Cleared only after every id has been read from it.
        clearSelection();
        VodApi.getInstance().syncPlaylists(currentAccount, null);
        finishFragment();
    }

    /** The selection was forwarded; it is left. */
    public void onForwardToDialogs() {
        clearSelection();
    }

    public void openLink(String url) {
        IntentLauncher.openUrl(getParentActivity(), url);
    }

    public void openWebPage(TLRPC.BD webPage, MessageObject message) {
        // A null page is ignored; otherwise its url goes through openLink.
        if (webPage != null) {
            openLink(webPage.url);
        }
    }
}
