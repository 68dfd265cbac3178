/*
 * A three-tab screen listing playlists, chats that contain music, and music files on the device,
 * with a one-tab picking mode used to add music to an existing playlist. createView builds two
 * PlaylistPage instances in pages: pages[0] is the page on screen, and pages[1] takes the next tab
 * while the tab strip or a horizontal finger swipe slides it in, after which the two swap. Three
 * PlaylistAdapter instances read shared lists that are filled from several sources: playlists by
 * reloadPlaylists, accountMedia by media-count notifications after loadMediaCounts, and
 * audioEntries by a background MediaStore query in loadDeviceAudio. In reorder mode playlists can
 * be dragged, and the new order is saved when the mode ends.
 */
package app.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.cache.PlaylistRepository;

import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.RotatingIconDrawable;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.AudioCell;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Components.FragmentContextView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ScrollSlidingTextTabStrip;
import org.telegram.ui.DialogsHelper;

import vod.api.VodApi;

/**
 * Registered as a notification observer in onFragmentCreate and removed in onFragmentDestroy;
 * didReceivedNotification feeds the chat-music list, the playlist cover images and playlist
 * reloads.
 */
@SuppressLint("NotifyDataSetChanged")
public class PlaylistFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    // Quintic ease-out
    private static final Interpolator EASE_OUT_QUINT = t -> {
        // Shifting t to t-1 makes the curve 1+(t-1)^5. t=0 gives 0, t=0.5 gives 0.96875 and t=1
        // gives 1, so most of the swipe animation's travel happens early.
        --t;
        return t * t * t * t * t + 1.0f;
    };
    /**
     * Read from the "only_select" argument. True selects the one-tab picking mode, in which only
     * accountAdapter is created and the playlist and device adapters stay null.
     */
    private boolean onlySelect;
    /**
     * Target playlist id from the "playlist_id" argument, 0 when absent; passed on when a chat or
     * the floating button opens a message list in picking mode.
     */
    private long playlistId;

    /**
     * True while the front page shows the strip's first tab. isSwipeBackEnabled returns it, so
     * only that tab lets a swipe close the fragment.
     */
    private boolean isFirstTab = true;
    private FragmentContextView contextView;

    /**
     * Top inset last passed to the root view's setPadding; applied to both page lists and used by
     * syncHeaderOffset.
     */
    private int topPadding;
    /**
     * True only while scrollPageBy's programmatic scrollBy runs.
     */
    private boolean ignoreScroll;

    /**
     * True while playlist rows can be dragged. It is read by the touch callback's
     * isLongPressDragEnabled and by every bound PlaylistCell to show its handle.
     */
    private boolean reordering;
    /**
     * Set when a drag actually moved a row to another slot; finishReordering asks for a server
     * sync only when it is set.
     */
    private boolean pendingSave;
    private int maxFlingVelocity;
    private Paint backgroundPaint = new Paint();

    /**
     * Direction of the current page change. True means the incoming page enters from the right and
     * the front page leaves to the left (the finger moves left); false mirrors this.
     */
    private boolean swipeReversed;
    /**
     * True from the release of a swipe until its settle animation ends or settleSwipe cuts it
     * short. PlaylistPageView reads it to drive the tab indicator.
     */
    boolean swiping;
    /**
     * Outcome chosen at release: true when the swipe falls back to the page that was already
     * shown.
     */
    private boolean swipeCancelled;
    /**
     * Settle animation of both pages; reset to null when it ends or is cancelled.
     */
    private AnimatorSet swipeAnimator;

    /**
     * One adapter class serves all three tabs. Type 0 lists playlists, 1 chats with music and 2
     * device audio, and view type 3 is the single empty-state row.
     */
    private class PlaylistAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;
        private int type;
        /**
         * Size of this adapter's source list as last stored by getItemCount; getItemViewType uses
         * it to tell an empty list apart.
         */
        private int itemCount;

        public PlaylistAdapter(Context context, int pageType) {
            this.context = context;
            this.type = pageType;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Playlist and chat rows are enabled; audio and empty-state rows are not.
            int itemViewType = holder.getItemViewType();
            return itemViewType == 0 || itemViewType == 1;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row so the empty-state cell can fill the page. For
            // example, no playlists gives itemCount 0 but a count of 1.
            switch (type) {
                case 0 -> {
                    itemCount = playlists.size();
                    return playlists.isEmpty() ? 1 : playlists.size();
                }
                case 1 -> {
                    itemCount = accountMedia.size();
                    return accountMedia.isEmpty() ? 1 : accountMedia.size();
                }
                case 2 -> {
                    itemCount = audioEntries.size();
                    return audioEntries.isEmpty() ? 1 : audioEntries.size();
                }
            }

            // An unknown type shows no rows.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // With an empty source, position 0 gets type 3. Otherwise every row gets the adapter's
            // own type, so a list never mixes row kinds.
            return itemCount == 0 ? 3 : type;
        }

        /**
         * Called by the touch callback at every step of a drag. It swaps the data and order values
         * of the two rows, then moves the row on screen. A move to the same slot does not mark the
         * order for saving.
         */
        public void moveItem(int from, int to) {
            if (from != to) {
                pendingSave = true;
            }
            swapPlaylists(playlists, from, to);
            notifyItemMoved(from, to);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0 -> {
                    PlaylistCell playlistCell = (PlaylistCell) holder.itemView;
                    Playlist playlist = playlists.get(position);
                    // The cover image is looked up by the playlist's cover photo id in
                    // dialogPhotoLocations, and it may not be there yet. The flag is true for
                    // every row but the last, and the cell's reorder state comes from the
                    // fragment-wide flag.
                    playlistCell.bindPlaylist(playlist, dialogPhotoLocations.get(playlist.getCoverPhotoId()), position < playlists.size() - 1);
                    playlistCell.setReorderable(reordering);
                }
                case 1 -> {
                    DialogMusicCell dialogCell = (DialogMusicCell) holder.itemView;
                    DialogEntry de = accountMedia.get(position);
                    // Entries follow notification arrival order; the count shown is the one stored
                    // with the entry.
                    dialogCell.bindDialog(de.getDialog(), de.getCount(), position < accountMedia.size() - 1);
                }
                case 2 -> {
                    AudioCell cell = (AudioCell) holder.itemView;
                    MediaController.AudioEntry audioEntry = audioEntries.get(position);
                    // The tag carries the entry so the item click listener can toggle its
                    // selection.
                    cell.setTag(audioEntry);
                    cell.bindMessage(audioEntry.messageObject, position != audioEntries.size() - 1);
                    // The checked state is derived from selectedAudioIds, keyed by entry id, so it
                    // stays correct when recycled cells are rebound.
                    cell.setChecked(selectedAudioIds.indexOfKey(audioEntry.id) >= 0, false);
                }
                case 3 -> {
                    EmptyCell emptyCell = (EmptyCell) holder.itemView;
                    // The texts depend on which tab's adapter is empty.
                    emptyCell.setEmptyStyle(2, false);
                    switch (type) {
                        case 0 -> ((EmptyCell) holder.itemView).setText(LocaleController.getString("PlaylistEmpty", R.string.PlaylistEmpty),
                                LocaleController.getString("PlaylistEmptyHelp", R.string.PlaylistEmptyHelp));
                        case 1 -> ((EmptyCell) holder.itemView).setText(LocaleController.getString("AccountMusicEmpty", R.string.AccountMusicEmpty),
                                LocaleController.getString("AccountMusicEmptyHelp", R.string.AccountMusicEmptyHelp));
                        case 2 -> ((EmptyCell) holder.itemView).setText(LocaleController.getString("DeviceEmpty", R.string.DeviceEmpty),
                                LocaleController.getString("DeviceEmptyHelp", R.string.DeviceEmptyHelp));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            switch (viewType) {
                case 0 -> {
                    // Playlist rows get a reorder handle and an options menu.
                    final PlaylistCell cell = new PlaylistCell(context, classGuid);
                    cell.setOnReorderButtonTouchListener((v, event) -> {
                        // Touching the handle starts a drag immediately through the front page's
                        // ItemTouchHelper, without waiting for a long press.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            owner().pages[0].itemTouchHelper.startDrag(owner().pages[0].recyclerView.getChildViewHolder(cell));
                        }
                        return false;
                    });
                    cell.setOnOptionsClick(v -> {
                        // The options button's parent is taken to be the PlaylistCell, and the
                        // menu acts on that cell's playlist.
                        PlaylistCell parent = (PlaylistCell) v.getParent();
                        final Playlist playlist = parent.getPlaylist();

                        AlertDialog.Builder builder = new AlertDialog.Builder(owner().getParentActivity());
                        Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setTypeface(AndroidUtilities.getTypeface());
                        textPaint.setTextSize(AndroidUtilities.dp(20));

                        builder.setTitle(playlist.getName());

                        // Item order matters: the which index in the handler below and the
                        // destructive color on index 3 both depend on it.
                        CharSequence[] items = {
                                LocaleController.getString("AddMusics", R.string.AddMusics),
                                LocaleController.getString("Edit", R.string.Edit),
                                LocaleController.getString("FilterReorder", R.string.FilterReorder),
                                LocaleController.getString("Delete", R.string.Delete)
                        };

                        int[] icons = {
                                R.drawable.msg_addbot,
                                R.drawable.msg_edit,
                                R.drawable.msg_reorder,
                                R.drawable.msg_delete
                        };

                        builder.setItems(items, icons, (dialog, which) -> {
                            // Add musics opens another PlaylistFragment in picking mode for this
                            // playlist.
                            if (which == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("playlist_id", playlist.getId());
                                bundle.putBoolean("only_select", true);
                                owner().presentFragment(new PlaylistFragment(bundle));
                            } else if (which == 1) {
                                owner().presentFragment(new PlaylistCreateFragment(playlist, parent.getImageLocation()));
                            } else if (which == 2) {
                                // Entering reorder mode turns the back button into a done icon and
                                // rebinds every row to show its handle; finishReordering reverses
                                // both.
                                owner().reordering = true;
                                owner().actionBar.setBackButtonImage(R.drawable.ic_ab_done);
                                if (owner().playlistsAdapter != null) {
                                    owner().playlistsAdapter.notifyDataSetChanged();
                                }
                            } else if (which == 3) {
                                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(owner().getParentActivity());
                                deleteDialog.setTitle(LocaleController.getString("PlaylistDelete", R.string.PlaylistDelete));
                                deleteDialog.setMessage(LocaleController.getString("PlaylistDeleteAlert", R.string.PlaylistDeleteAlert));
                                deleteDialog.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                                // A confirmed deletion removes the playlist locally, refreshes the
                                // list, then starts a server sync with no callback.
                                deleteDialog.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialog2, which2) -> {
                                    PlaylistManager.getInstance(owner().currentAccount).removePlaylist(playlist.getId());
                                    owner().reloadPlaylists();
                                    VodApi.getInstance().syncPlaylists(owner().currentAccount, null);
                                });

                                AlertDialog deleteAlertDialog = deleteDialog.create();
                                owner().showDialog(deleteAlertDialog);
                                // The positive button is looked up after showDialog and recolored
                                // only when it is present.
                                TextView button = (TextView) deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                if (button != null) {
                                    button.setTextColor(Theme.getColor(Theme.key_destructiveText));
                                }
                            }
                        });

                        AlertDialog dialog = builder.create();
                        owner().showDialog(dialog);
                        // Gives the fourth item, Delete, the destructive color.
                        dialog.setItemColor(3, Theme.getColor(Theme.key_destructiveText), Theme.getColor(Theme.key_destructiveText));
                    });
                    view = cell;
                }
                case 1 -> view = new DialogMusicCell(context);
                case 2 -> {
                    // Playing a device file starts a one-item playlist holding that file and
                    // remembers the file in selectedMessage.
                    AudioCell audioCell = new AudioCell(context) {
                        @Override
                        public boolean onPlayMessage(MessageObject messageObject) {
                            selectedMessage = messageObject;

                            ArrayList<MessageObject> audios = new ArrayList<>();
                            audios.add(messageObject);
                            return MediaController.getInstance().setPlaylist(audios, messageObject, 0);
                        }
                    };
                    audioCell.setCheckForButtonPress(true);
                    view = audioCell;
                }
                case 3 -> {
                    view = new EmptyCell(context);
                }
                default -> view = null;
            }
            // The empty-state row fills the page height; all other rows wrap their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, viewType == 3 ? RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        /**
         * Lets the lambdas above reach the outer fragment's fields and methods explicitly.
         */
        private PlaylistFragment owner() {
            return PlaylistFragment.this;
        }
    }

    /**
     * Drag rules for the lists: only playlist rows move, only vertically, never by swipe, and
     * long-press drag works only in reorder mode.
     */
    public class PlaylistTouchCallback extends ItemTouchHelper.Callback {

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, pending click handling on the front list is cancelled and the
            // row shows as pressed until clearView.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                pages[0].recyclerView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setPressed(false);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int itemViewType = viewHolder.getItemViewType();
            // Chat, audio and empty-state rows get no movement.
            if (itemViewType != 0) return makeMovementFlags(0, 0);

            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return reordering;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Stops a row from being dropped onto a different row kind, such as the empty-state
            // cell.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            // Reorders through playlistsAdapter whatever page hosts the drag, because only tab 0
            // has movable rows.
            playlistsAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Each adapter is attached to whichever page shows its tab; updatePage switches them.
     */
    private PlaylistAdapter playlistsAdapter;
    private PlaylistAdapter accountAdapter;
    private PlaylistAdapter deviceAdapter;

    /**
     * Playlists as returned by PlaylistManager. swapPlaylists keeps their positions and order
     * values in step.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Chats with music, in the order their notifications arrive; loadMediaCounts replaces the list
     * with an empty one.
     */
    private ArrayList<DialogEntry> accountMedia = new ArrayList<>();
    /**
     * Dialogs requested by loadMediaCounts, keyed by id. A media-count result for any other id is
     * ignored.
     */
    private LongSparseArray<TLRPC.Dialog> usersById = new LongSparseArray<>();
    /**
     * Entries already added to accountMedia, keyed by dialog id, so a repeated count notification
     * adds no duplicate.
     */
    private LongSparseArray<DialogEntry> mediaCountItems = new LongSparseArray<>();

    ScrollSlidingTextTabStrip tabStrip;
    /**
     * pages[0] is the page on screen. pages[1] is GONE except while a tab change slides it in.
     */
    PlaylistPage[] pages = new PlaylistPage[2];
    /**
     * True while loadDeviceAudio's background query runs.
     */
    private boolean loadingMedia;
    /**
     * Id read from preferences by loadMediaCounts and reloadPlaylists; zero means no dialog photos
     * are requested.
     */
    private long currentUserId;

    /**
     * Device audio list, replaced as a whole on the UI thread when a query finishes.
     */
    private ArrayList<MediaController.AudioEntry> audioEntries = new ArrayList<>();
    /**
     * Selected device entries, keyed by entry id.
     */
    private LongSparseArray<MediaController.AudioEntry> selectedAudioIds = new LongSparseArray<>();
    private MessageObject selectedMessage;

    /**
     * Image locations for the photos of the dialog behind dialogPhotos, keyed by photo id; rebuilt
     * on each matching dialogPhotosUpdate.
     */
    private LongSparseArray<ImageLocation> dialogPhotoLocations = new LongSparseArray<>();
    private MessagesController.DialogPhotos dialogPhotos;

    /**
     * State for one page: its list, layout manager, drag helper, floating-button container and the
     * tab it shows. The scroll fields decide when the floating button hides.
     */
    abstract class PlaylistPage extends FrameLayout {
        private RecyclerListView recyclerView;
        private LinearLayoutManager layoutManager;
        private ItemTouchHelper itemTouchHelper;
        /**
         * Container of the floating button, created in createView. updatePage shows it only on tab
         * 0, or on tab 1 in picking mode.
         */
        FrameLayout newButtonLayout;

        int tabId;

        /**
         * lastFirstVisible and lastTop record the previous scroll position so the next onScrolled
         * can find the direction; scrolled stays false until the first onScrolled call.
         */
        private int lastFirstVisible;
        private int lastTop;
        private boolean scrolled;
        /**
         * True while the floating button is slid out of view.
         */
        private boolean headerHidden;
        /**
         * True while the list is being dragged or is flinging, as set by onScrollStateChanged.
         */
        private boolean userScrolling;

        public PlaylistPage(Context context) {
            super(context);
        }
    }

    public PlaylistFragment(Bundle args) {
        super(args);
    }

    /**
     * When the action bar is shifted vertically, scrolls the front list so its first child's top
     * meets the bar's bottom edge plus topPadding. Example: child y 300, bar height 200,
     * translation -50 and padding 20 give top 300-(200-50+20)=130, so the list scrolls by 130 px.
     * A zero or negative gap leaves the list as it is.
     */
    private void syncHeaderOffset() {
        if (actionBar.getTranslationY() != 0f) {
            RecyclerView recyclerView = pages[0].recyclerView;
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                int top = (int) (view.getY() - (actionBar.getMeasuredHeight() + actionBar.getTranslationY() + topPadding));
                if (top > 0) {
                    scrollPageBy(recyclerView, top);
                }
            }
        }
    }

    /**
     * Starts a fresh chat-music list. It replaces the three collections, records every dialog from
     * DialogsHelper in usersById and requests that dialog's media counts. Results arrive one at a
     * time as mediaCountsDidLoad notifications, which are handled in didReceivedNotification. This
     * must run before those notifications so their ids are recognised.
     */
    private void loadMediaCounts() {
        accountMedia = new ArrayList<>();
        usersById = new LongSparseArray<>();
        mediaCountItems = new LongSparseArray<>();

        currentUserId = SharedPreferencesManager.getInstance(currentAccount).getPlaylistChannelId();

        ArrayList<TLRPC.Dialog> dialogs = DialogsHelper.getDialogs(currentAccount, 0);

        for (TLRPC.Dialog dialog : dialogs) {
            usersById.put(dialog.id, dialog);
            getMediaDataController().getMediaCounts(dialog.id, 0, getClassGuid());
        }
    }

    /**
     * Queries device music off the UI thread and turns each row into an AudioEntry with a
     * MessageObject, so the file can be played and shown like a chat audio. The finished list
     * replaces audioEntries on the UI thread.
     */
    private void loadDeviceAudio() {
        loadingMedia = true;

        Utilities.globalQueue.postRunnable(() -> {
            String[] projection = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ALBUM
            };
            // Only rows marked as music are returned, sorted by title.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

            // Built locally so the adapter never sees a half-filled list.
            ArrayList<MediaController.AudioEntry> entries = new ArrayList<>();
            try {
                Cursor cursor = ApplicationLoader.applicationContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Audio.Media.TITLE);
                try {

                    while (cursor.moveToNext()) {
                        MediaController.AudioEntry entry = new MediaController.AudioEntry();
                        entry.id = cursor.getInt(0);
                        entry.author = cursor.getString(1);
                        entry.title = cursor.getString(2);
                        entry.path = cursor.getString(3);
                        // The duration column is in milliseconds; for example, 215000 becomes 215
                        // seconds.
                        entry.duration = (int) (cursor.getLong(4) / 1000);
                        entry.genre = cursor.getString(5);
                        File file = new File(entry.path);

                        // Local stand-in message so the entry can be played like a chat audio
                        TLRPC.Message message = new TLRPC.TL_message();
                        message.out = true;
                        // Gives each entry in one load its own negative id: the first gets
                        // -2000000000 and the second -2000000001.
                        message.id = -(entries.size() + 2_000_000_000);
                        message.toId = new TLRPC.TL_peerUser();
                        message.fromId = new TLRPC.TL_peerUser();
                        // Both peers are the current client user, and the message is outgoing.
                        message.toId.userId = message.fromId.userId = UserConfig.getInstance(this.currentAccount).getClientUserId();
                        message.date = (int) (System.currentTimeMillis() / 1000);
                        message.message = "";
                        message.attachPath = entry.path;
                        message.media = new TLRPC.TL_messageMediaDocument();
                        message.media.flags |= 3;
                        message.media.document = new TLRPC.TL_document();
                        message.flags |= TLRPC.MESSAGE_FLAG_HAS_MEDIA | TLRPC.MESSAGE_FLAG_HAS_FROM_ID;
                        String ext = FileLoader.getFileExtension(file);
                        message.media.document.id = 0;
                        message.media.document.access_hash = 0;
                        message.media.document.date = message.date;
                        // The mime type comes from the file extension, for example "audio/flac",
                        // with mp3 when the file has no extension.
                        message.media.document.mime_type = "audio/" + (ext.length() > 0 ? ext : "mp3");
                        message.media.document.file_reference = new byte[0];
                        message.media.document.size = (int) file.length();
                        message.media.document.dc_id = 0;
                        TLRPC.TL_documentAttributeAudio attributeAudio = new TLRPC.TL_documentAttributeAudio();
                        attributeAudio.duration = entry.duration;
                        attributeAudio.title = entry.title;
                        attributeAudio.performer = entry.author;
                        attributeAudio.flags |= 3;
                        // The audio attribute carries duration, title and performer; the filename
                        // attribute carries the file's name.
                        message.media.document.attributes.add(attributeAudio);
                        TLRPC.TL_documentAttributeFilename fileName = new TLRPC.TL_documentAttributeFilename();
                        fileName.file_name = file.getName();
                        message.media.document.attributes.add(fileName);

                        entry.messageObject = new MessageObject(this.currentAccount, message, false, true);

                        entries.add(entry);
                    }
                } catch (Throwable e) {
                    // On a failure while reading, the cursor is closed first, and any error from
                    // closing is attached to the original as suppressed before the rethrow. An
                    // exception is then logged by the outer catch, and the entries read before it
                    // are still published.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th) {
                            e.addSuppressed(th);
                        }
                    }
                    throw e;
                }
                cursor.close();
            } catch (Exception ex) {
                FileLog.e(ex);
            }

            // Back on the UI thread the loading flag is cleared and the new list is swapped in.
            // Only non-picking mode calls this method, and deviceAdapter exists in that mode.
            AndroidUtilities.runOnUIThread(() -> {
                loadingMedia = false;
                audioEntries = entries;
                deviceAdapter.notifyDataSetChanged();

            });
        });
    }

    /**
     * Reloads the valid playlists from PlaylistManager on the calling thread and notifies the
     * adapter on the UI thread. When a channel id is stored, it also loads the cached photos of
     * the dialog with the negated id; didReceivedNotification matches their updates against
     * dialogPhotos.
     */
    private void reloadPlaylists() {
        playlists = PlaylistManager.getInstance(currentAccount).getValidPlaylists();
        currentUserId = SharedPreferencesManager.getInstance(currentAccount).getPlaylistChannelId();

        AndroidUtilities.runOnUIThread(() -> {
            if (playlistsAdapter != null) {
                playlistsAdapter.notifyDataSetChanged();
            }
        });

        if (currentUserId != 0) {
            dialogPhotos = MessagesController.getInstance(currentAccount).getDialogPhotos(-currentUserId);
            dialogPhotos.loadCache();
        }
    }


    @Override
    public View createView(final Context context) {
        // The arguments decide the mode before anything else is built.
        if (arguments != null) {
            playlistId = arguments.getLong("playlist_id", 0);
            onlySelect = arguments.getBoolean("only_select", false);
        }

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }

        // The extra 44 dp of action-bar height holds the tab strip; updateTabs removes it in
        // picking mode.
        actionBar.setExtraHeight(AndroidUtilities.dp(44));
        actionBar.setAllowOverlayTitle(false);
        actionBar.setAddToContainer(false);
        actionBar.setClipContent(true);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {

            @Override
            public void onItemClick(int id) {
                // The back arrow (id -1) first leaves reorder mode, and closes the fragment only
                // when no reordering was active.
                if (id == -1) {
                    if (!finishReordering()) {
                        finishFragment();
                    }
                }
            }
        });

        hasOwnBackground = true;

        // Picking mode creates only the chat adapter below; the playlist and device adapters stay
        // null in that mode.
        if (onlySelect) {
            actionBar.setTitle(LocaleController.getString("IncludeMusics", R.string.IncludeMusics));
        } else {
            actionBar.setTitle(LocaleController.getString("SharedMusicTab2", R.string.SharedMusicTab2));
            playlistsAdapter = new PlaylistAdapter(context, 0);
            deviceAdapter = new PlaylistAdapter(context, 2);
        }


        // Requests media counts for every dialog before the adapter that reads accountMedia is
        // created.
        loadMediaCounts();
        accountAdapter = new PlaylistAdapter(context, 1);


        tabStrip = new ScrollSlidingTextTabStrip(context);
        tabStrip.setUseSameWidth(true);
        // The strip sits along the bottom of the action bar, inside the extra height.
        actionBar.addView(tabStrip, LayoutHelper.createFrameWithGravity(LayoutHelper.MATCH_PARENT, 44, Gravity.LEFT | Gravity.BOTTOM));


        tabStrip.setDelegate(new ScrollSlidingTextTabStrip.TabStripDelegate() {
            @Override
            public void onPageScrolled(float progress) {
                // A completed progress is ignored when the incoming page is already hidden, which
                // means the swap has already happened.
                if (progress == 1 && pages[1].getVisibility() != View.VISIBLE) {
                    return;
                }
                // Slides both pages by the strip's progress. With width 1080 and progress 0.25 in
                // the reversed case, the front page sits at -270 and the incoming one at 810.
                if (swipeReversed) {
                    pages[0].setTranslationX(-progress * pages[0].getMeasuredWidth());
                    pages[1].setTranslationX(pages[0].getMeasuredWidth() - progress * pages[0].getMeasuredWidth());
                } else {
                    pages[0].setTranslationX(progress * pages[0].getMeasuredWidth());
                    pages[1].setTranslationX(progress * pages[0].getMeasuredWidth() - pages[0].getMeasuredWidth());
                }
                // At full progress the pages swap, so pages[0] is again the page on screen and the
                // old page is hidden.
                if (progress == 1.0f) {
                    final PlaylistPage page = pages[0];
                    pages[0] = pages[1];
                    pages[1] = page;
                    pages[1].setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int id, boolean forward) {
                // Selecting the tab already shown does nothing.
                if (pages[0].tabId == id) {
                    return;
                }
                isFirstTab = id == tabStrip.getFirstTabId();

                // Gives the incoming page the new tab's adapter before onPageScrolled starts
                // moving it; the direction comes from the strip.
                pages[1].tabId = id;
                pages[1].setVisibility(View.VISIBLE);
                updatePage(true);
                swipeReversed = forward;
            }
        });

        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        // Root view holding both pages, the player bar and the action bar. It tracks horizontal
        // finger swipes to change tabs and lays the pages out under the action bar.
        fragmentView = new FrameLayout(context) {

            // Touch state: pointerId is the tracked finger and downX/downY the reference point.
            // swipeStarted means the pages follow the finger, and swipeHandled means the current
            // gesture is being watched.
            private int pointerId;
            private int downX, downY;
            private VelocityTracker velocityTracker;
            private boolean swipeStarted;
            private boolean swipeHandled;

            // Starts sliding toward the next tab at the end or at the start. It returns false when
            // the strip has no tab on that side (a negative id).
            private boolean startSwipe(MotionEvent ev, boolean toEnd) {
                int tabId = toEnd ? tabStrip.getNextPageId(true) : tabStrip.getNextPageId(false);
                if (tabId < 0) {
                    return false;
                }

                // From here the parent may not intercept, so the rest of the gesture stays with
                // this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                swipeHandled = false;
                swipeStarted = true;
                // downX is reset to the current point, so translation starts from zero.
                downX = (int) ev.getX();
                // The action bar and tab strip stay disabled until the gesture ends or its
                // animation finishes.
                actionBar.setEnabled(false);
                tabStrip.setEnabled(false);
                pages[1].tabId = tabId;
                pages[1].setVisibility(View.VISIBLE);
                swipeReversed = toEnd;
                updatePage(true);
                // The incoming page waits one page width off screen, on the side it enters from.
                if (toEnd) {
                    pages[1].setTranslationX(pages[0].getMeasuredWidth());
                } else {
                    pages[1].setTranslationX(-pages[0].getMeasuredWidth());
                }

                return true;
            }

            // Decides whether a running settle animation should still block touches. If the page
            // that must end at rest is already within 1 px of zero, both pages are snapped to
            // their final spots, the animator is cancelled and false is returned so the touch goes
            // through. Otherwise it returns true. When no settle is running, it returns false.
            public boolean settleSwipe() {
                if (swiping) {
                    if (swipeCancelled) {
                        if (Math.abs(pages[0].getTranslationX()) < 1) {
                            pages[0].setTranslationX(0);
                            pages[1].setTranslationX(pages[0].getMeasuredWidth() * (swipeReversed ? 1 : -1));
                        } else {
                            return true;
                        }
                    } else {
                        if (Math.abs(pages[1].getTranslationX()) < 1) {
                            pages[0].setTranslationX(pages[0].getMeasuredWidth() * (swipeReversed ? -1 : 1));
                            pages[1].setTranslationX(0);
                        } else {
                            return true;
                        }
                    }
                    // Cancelling runs the animator's end listener, which swaps or hides pages and
                    // resets the touch state.
                    if (swipeAnimator != null) {
                        swipeAnimator.cancel();
                        swipeAnimator = null;
                    }
                    swiping = false;
                    return false;
                }
                return false;
            }


            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // The header shadow is drawn at the action bar's current bottom edge.
                if (parentLayout != null) {
                    parentLayout.drawHeaderShadow(canvas, actionBar.getMeasuredHeight() + (int) actionBar.getTranslationY());
                }
                // While its overlay is visible, the player bar is drawn last, over the pages and
                // the shadow, with the overlay flag set only for this pass; drawChild skips it in
                // the normal pass.
                if (contextView != null && contextView.isOverlayVisible()) {
                    final FragmentContextView contextViewFocused = contextView;
                    canvas.save();
                    canvas.translate(contextViewFocused.getX(), contextViewFocused.getY());
                    contextViewFocused.setDrawOverlay(true);
                    contextViewFocused.draw(canvas);
                    contextViewFocused.setDrawOverlay(false);
                    canvas.restore();
                }

            }

            @Override
            protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
                final FragmentContextView fragmentContextView = contextView;
                if (view == fragmentContextView && fragmentContextView.isOverlayVisible()) {
                    return true;
                } else {
                    return super.drawChild(canvas, view, drawingTime);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Paints the window background only below the action bar's current bottom.
                backgroundPaint.setColor(Theme.getColor(Theme.key_windowBackground));
                canvas.drawRect(0, actionBar.getMeasuredHeight() + actionBar.getTranslationY(), getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Intercepts while a settle animation still blocks touches, while the tab
                // indicator is animating, or once onTouchEvent has started a swipe.
                return settleSwipe() ||
                        tabStrip.isAnimatingIndicator() ||
                        onTouchEvent(ev);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // The player bar is shifted down by the action-bar height so it sits below the
                // bar.
                if (contextView != null) {
                    int additionalPadding = actionBar.getMeasuredHeight();
                    final FragmentContextView fragmentContextView = contextView;
                    fragmentContextView.layout(fragmentContextView.getLeft(), contextView.getTop() + additionalPadding, contextView.getRight(), contextView.getBottom() + additionalPadding);
                }
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(widthSize, heightSize);
                // The action bar is measured first so its height can become the pages' top
                // padding.
                measureChildWithMargins(actionBar, widthMeasureSpec, 0, heightMeasureSpec, 0);

                int actionBarHeight = actionBar.getMeasuredHeight();
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    final View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE || child == actionBar) {
                        continue;
                    }
                    if (child instanceof PlaylistPage) {
                        child.setPadding(0, actionBarHeight, 0, 0);
                    }
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
            }

            // Touches are ignored during a fragment transition or while settleSwipe still blocks.
            // A null ev is handled like a release with no velocity.
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!parentLayout.isTransitionInProgress() && !settleSwipe()) {
                    if (ev != null) {
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.addMovement(ev);
                    }

                    // A fresh down records the pointer and the origin; swipeHandled marks that the
                    // gesture is now being watched.
                    if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && !swipeStarted && !swipeHandled) {
                        pointerId = ev.getPointerId(0);
                        swipeHandled = true;
                        downX = (int) ev.getX();
                        downY = (int) ev.getY();
                        velocityTracker.clear();
                    } else if (ev != null && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getPointerId(0) == pointerId) {
                        int dx = (int) (ev.getX() - downX);
                        int dy = Math.abs((int) ev.getY() - downY);
                        // If the finger crosses back past the origin during a swipe, a swipe in
                        // the other direction is tried. When there is no tab that way, the pages
                        // return to their start positions and the strip goes back to zero
                        // progress.
                        if (swipeStarted && ((swipeReversed && dx > 0) || (!swipeReversed && dx < 0)) && !startSwipe(ev, dx < 0)) {
                            swipeHandled = true;
                            swipeStarted = false;
                            pages[0].setTranslationX(0);
                            pages[1].setTranslationX(swipeReversed ? pages[0].getMeasuredWidth() : -pages[0].getMeasuredWidth());
                            tabStrip.selectTabWithId(pages[1].tabId, 0.0f);
                        }
                        // Before any swipe has started, one starts after 0.3 cm of horizontal
                        // travel that is larger than the vertical travel.
                        if (swipeHandled && !swipeStarted) {
                            float distance = AndroidUtilities.getPixelsInCM(0.3f, true);
                            if (Math.abs(dx) >= distance && Math.abs(dx) > dy) {
                                startSwipe(ev, dx < 0);
                            }
                        } else if (swipeStarted) {
                            // Both pages follow the finger. With width 1080 and dx -400, the front
                            // page sits at -400 and the incoming one at 680, and the strip
                            // progress is 400/1080 ≈ 0.37.
                            if (swipeReversed) {
                                pages[0].setTranslationX(dx);
                                pages[1].setTranslationX(pages[0].getMeasuredWidth() + dx);
                            } else {
                                pages[0].setTranslationX(dx);
                                pages[1].setTranslationX(dx - pages[0].getMeasuredWidth());
                            }
                            float scrollProgress = (float) Math.abs(dx) / pages[0].getMeasuredWidth();
                            tabStrip.selectTabWithId(pages[1].tabId, scrollProgress);
                        }
                    } else if (ev == null || ev.getPointerId(0) == pointerId && (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_POINTER_UP)) {
                        float velX;
                        float velY;
                        // Velocity is measured in pixels per second and capped at
                        // maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        if (ev != null && ev.getAction() != MotionEvent.ACTION_CANCEL) {
                            velX = velocityTracker.getXVelocity();
                            velY = velocityTracker.getYVelocity();
                            // A horizontal fling of at least 3000 px/s can start a swipe at
                            // release even without enough travel.
                            if (!swipeStarted && Math.abs(velX) >= 3000 && Math.abs(velX) > Math.abs(velY)) {
                                startSwipe(ev, velX < 0);
                            }
                        } else {
                            velY = 0;
                            velX = 0;
                        }
                        if (swipeStarted) {
                            float swipeToDistance;
                            float translationX = pages[0].getX();
                            swipeAnimator = new AnimatorSet();
                            // The swipe falls back unless the front page has moved at least a
                            // third of its width, or the fling reaches 3500 px/s and is more
                            // horizontal than vertical. For example, width 1080, x -300 and
                            // velocity 1000 cancel the swipe.
                            swipeCancelled = Math.abs(translationX) < pages[0].getMeasuredWidth() / 3.0f && (Math.abs(velX) < 3500 || Math.abs(velX) < Math.abs(velY));
                            if (swipeCancelled) {
                                swipeToDistance = Math.abs(translationX);
                                if (swipeReversed) {
                                    swipeAnimator.playTogether(
                                            ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, 0),
                                            ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, pages[1].getMeasuredWidth())
                                    );
                                } else {
                                    swipeAnimator.playTogether(
                                            ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, 0),
                                            ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, -pages[1].getMeasuredWidth())
                                    );
                                }
                            } else {
                                // Distance still to travel for completion, for example 1080-300 =
                                // 780.
                                swipeToDistance = pages[0].getMeasuredWidth() - Math.abs(translationX);
                                if (swipeReversed) {
                                    swipeAnimator.playTogether(
                                            ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, -pages[0].getMeasuredWidth()),
                                            ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, 0)
                                    );
                                } else {
                                    swipeAnimator.playTogether(
                                            ObjectAnimator.ofFloat(pages[0], View.TRANSLATION_X, pages[0].getMeasuredWidth()),
                                            ObjectAnimator.ofFloat(pages[1], View.TRANSLATION_X, 0)
                                    );
                                }
                            }

                            swipeAnimator.setInterpolator(EASE_OUT_QUINT);

                            // Duration follows the fling velocity, clamped to 150..600 ms
                            int width = getMeasuredWidth();
                            int halfWidth = width / 2;
                            float distanceRatio = Math.min(1.0f, swipeToDistance * 1.0f / (float) width);
                            float distanceInfluenceForSnapDuration = AndroidUtilities.distanceInfluenceForSnapDuration(distanceRatio);
                            float absVelocity = Math.abs(velX);
                            int duration;
                            // With velocity v the duration is 4*round(1000*halfWidth*(1+d)/v),
                            // where d comes from the distance ratio; for width 1080 and v 4000
                            // that is about 540*(1+d) ms. With no velocity it is
                            // (distance/width+1)*100, so 780/1080 gives about 172 ms.
                            if (absVelocity > 0) {
                                duration = 4 * Math.round(1000 * Math.abs((halfWidth + halfWidth * distanceInfluenceForSnapDuration) / absVelocity));
                            } else {
                                float pageDelta = swipeToDistance / getMeasuredWidth();
                                duration = (int) ((pageDelta + 1.0f) * 100.0f);
                            }
                            duration = Math.max(150, Math.min(duration, 600));
                            swipeAnimator.setDuration(duration);

                            swipeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // This also runs after a cancel. A completed swipe swaps the
                                    // pages and moves the strip fully; a cancelled one only hides
                                    // the incoming page. In both cases the touch state is reset
                                    // and the bar and strip are enabled again.
                                    swipeAnimator = null;
                                    if (swipeCancelled) {
                                        pages[1].setVisibility(View.GONE);
                                    } else {
                                        final PlaylistPage tempPage = pages[0];
                                        pages[0] = pages[1];
                                        pages[1] = tempPage;
                                        pages[1].setVisibility(View.GONE);
                                        isFirstTab = pages[0].tabId == tabStrip.getFirstTabId();
                                        tabStrip.selectTabWithId(pages[0].tabId, 1.0f);
                                    }
                                    swiping = false;
                                    swipeHandled = false;
                                    swipeStarted = false;
                                    actionBar.setEnabled(true);
                                    tabStrip.setEnabled(true);
                                }
                            });

                            swipeAnimator.start();
                            // swiping stays true until the animation ends, and settleSwipe uses it
                            // to hold back new touches.
                            swiping = true;
                            swipeStarted = false;
                        } else {
                            // A gesture that never became a swipe only enables the bar and strip
                            // again.
                            swipeHandled = false;
                            actionBar.setEnabled(true);
                            tabStrip.setEnabled(true);
                        }

                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    // Reports whether the pages are following the finger; onInterceptTouchEvent
                    // uses this to take over the gesture.
                    return swipeStarted;
                } else {
                    return false;
                }
            }

            @Override
            public void requestLayout() {
                super.requestLayout();
            }

            // The root itself gets no padding. The top inset is stored and passed to each page's
            // list with 4 dp added, plus 4 dp at the bottom. The player bar is shifted by the
            // inset, and the front list is realigned.
            @Override
            public void setPadding(int l, int t, int r, int b) {
                topPadding = t;
                if (contextView != null) {
                    contextView.setTranslationY(topPadding + actionBar.getTranslationY());
                }

                for (int a = 0; a < pages.length; a++) {
                    if (pages[a] == null || pages[a].recyclerView == null) {
                        continue;
                    }
                    pages[a].recyclerView.setPadding(0, topPadding + AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4));
                    pages[a].recyclerView.updateLayoutState(false);
                }

                syncHeaderOffset();
            }
        };
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        frameLayout.setWillNotDraw(false);

        // Captured for use in the listeners below.
        PlaylistFragment fragment = this;

        // If pages already exist, the front list's first visible position and its top are saved
        // and restored once the new list is built. If that position is the last item or its holder
        // is missing, nothing is restored.
        int lastPosition = -1;
        int lastTop = 0;
        for (int pageIndex = 0; pageIndex < pages.length; pageIndex++) {
            if (pageIndex == 0 && pages[pageIndex] != null && pages[pageIndex].layoutManager != null) {
                lastPosition = pages[pageIndex].layoutManager.findFirstVisibleItemPosition();
                if (lastPosition != pages[pageIndex].layoutManager.getItemCount() - 1) {
                    RecyclerView.ViewHolder holder = (RecyclerListView.Holder) pages[pageIndex].recyclerView.findViewHolderForAdapterPosition(lastPosition);
                    if (holder != null) {
                        lastTop = holder.itemView.getTop();
                    } else {
                        lastPosition = -1;
                    }
                } else {
                    lastPosition = -1;
                }
            }
            final PlaylistPage page = new PlaylistPageView(this, context);
            frameLayout.addView(page, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            pages[pageIndex] = page;

            // Predictive item animations are turned off for these lists.
            page.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }
            };

            page.recyclerView = new RecyclerListView(context);
            page.recyclerView.initDefaults();
            page.recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
            page.recyclerView.setClipToPadding(false);
            page.recyclerView.setLayoutManager(page.layoutManager);

            // Each page has its own drag helper, but the reorder handle always uses the front
            // page's helper.
            page.itemTouchHelper = new ItemTouchHelper(new PlaylistTouchCallback());
            page.itemTouchHelper.attachToRecyclerView(page.recyclerView);
            page.addView(page.recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            page.recyclerView.setOnItemClickListener((view, position) -> {
                if (getParentActivity() == null) {
                    return;
                }
                // A playlist opens its channel's message list, with the negated channel id as
                // dialog id, the playlist id and the cell's avatar.
                if (view instanceof PlaylistCell) {
                    PlaylistCell cell = (PlaylistCell) view;
                    Playlist playlist = cell.getPlaylist();
                    Bundle bundle = new Bundle();
                    bundle.putLong("dialog_id", -playlist.getChannelId());
                    bundle.putLong("playlist_id", playlist.getId());

                    MessageListFragment messageListFragment = new MessageListFragment(bundle, new int[]{0, 0, 0, 0, -1, 0}, null, 4);
                    messageListFragment.setAvatarLocation(cell.getImageLocation());

                    fragment.presentFragment(messageListFragment, false);
                } else if (view instanceof DialogMusicCell) {
                    DialogMusicCell cell = (DialogMusicCell) view;
                    TLRPC.Dialog dialog = cell.getDialog();
                    Bundle bundle = new Bundle();
                    bundle.putLong("dialog_id", dialog.id);
                    bundle.putLong("playlist_id", playlistId);
                    bundle.putBoolean("only_select", onlySelect);
                    fragment.presentFragment(new MessageListFragment(bundle, new int[]{0, 0, 0, 0, -1, 0}, null, 4), false);
                } else if (view instanceof AudioCell) {
                    MediaController.AudioEntry audioEntry = (MediaController.AudioEntry) view.getTag();
                    if (selectedAudioIds.indexOfKey(audioEntry.id) >= 0) {
                        selectedAudioIds.remove(audioEntry.id);
                    } else {
                        selectedAudioIds.put(audioEntry.id, audioEntry);
                    }
                    ((AudioCell) view).toggleSelection();
                }
            });

            // The listener reads and writes pages[0] only, so only the page on screen drives the
            // floating button, whichever list fired the event.
            page.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (pages[0] != null) {
                        pages[0].userScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (pages[0] == null || pages[0].newButtonLayout == null || pages[0].newButtonLayout.getVisibility() == View.GONE)
                        return;
                    int firstVisibleItem = pages[0].layoutManager.findFirstVisibleItemPosition();
                    boolean goingDown;
                    boolean changed = true;
                    int top = 0;
                    View topChild = recyclerView.getChildAt(0);
                    if (topChild != null) {
                        top = topChild.getTop();
                    }
                    // If the first item is unchanged, the direction comes from the top shift and
                    // moves of 1 px or less are ignored; lastTop 40 and top 10 mean 30 px further
                    // down the list. Otherwise the direction comes from which item is now first.
                    if (pages[0].lastFirstVisible == firstVisibleItem) {
                        int newOffset = pages[0].lastTop - top;
                        goingDown = top < pages[0].lastTop;
                        changed = Math.abs(newOffset) > 1;
                    } else {
                        goingDown = firstVisibleItem > pages[0].lastFirstVisible;
                    }
                    // Acts only after the first callback, and only when scrolling down or while
                    // the user is scrolling, so an upward scroll the user did not make does not
                    // bring the button back.
                    if (changed && pages[0].scrolled && (goingDown || pages[0].userScrolling)) {

                        if (pages[0].headerHidden != goingDown) {

                            float ty = pages[0].newButtonLayout.getTranslationY();
                            // A new slide starts only when the button rests fully shown (0) or
                            // fully hidden (100 dp), so a running slide is not interrupted.
                            if (ty == 0f || ty == AndroidUtilities.dp(100)) {
                                pages[0].headerHidden = goingDown;

                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(
                                        ObjectAnimator.ofFloat(pages[0].newButtonLayout, View.TRANSLATION_Y, pages[0].headerHidden ? AndroidUtilities.dp(100) : 0)
                                );

                                animatorSet.setDuration(300);
                                // A hidden button stops taking clicks.
                                pages[0].newButtonLayout.setClickable(!goingDown);
                                animatorSet.start();
                            }
                        }
                    }
                    pages[0].lastFirstVisible = firstVisibleItem;
                    pages[0].lastTop = top;
                    pages[0].scrolled = true;
                }
            });

            if (pageIndex == 0 && lastPosition != -1) {
                page.layoutManager.scrollToPositionWithOffset(lastPosition, lastTop);
            }

            // Only the first page starts visible.
            if (pageIndex != 0) {
                page.setVisibility(View.GONE);
            }

            // The floating button starts hidden; updatePage shows it on the tabs that use it.
            page.newButtonLayout = new FrameLayout(context);
            page.newButtonLayout.setVisibility(View.GONE);
            page.addView(page.newButtonLayout, LayoutHelper.createFrameWithMargins((int) (56 + 20), 56 + 20, Gravity.BOTTOM | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT), LocaleController.isRTL ? 4 : 0, 0, LocaleController.isRTL ? 0 : 4, 0));

            final ImageView newButton = new ImageView(context);
            newButton.setScaleType(ImageView.ScaleType.CENTER);
            newButton.setBackgroundDrawable(Theme.createCircleSelectorDrawable(AndroidUtilities.dp(56), Theme.getColor(Theme.key_floatingButton), Theme.getColor(Theme.key_floatingButtonPressed)));
            newButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_floatingButtonIcon), PorterDuff.Mode.MULTIPLY));

            // Shows the new-playlist icon outside picking mode and a rotated icon in picking mode.
            if (!onlySelect) {
                newButton.setImageResource(R.drawable.new_playlist);
            } else {
                RotatingIconDrawable rotating = new RotatingIconDrawable(false);
                rotating.setRotationDegrees(180);
                newButton.setImageDrawable(rotating);
            }

            page.newButtonLayout.setContentDescription(LocaleController.getString("NewPlaylist", R.string.NewPlaylist));

            // Pressing raises the elevation from 2 to 4 dp over 200 ms, and releasing lowers it
            // back.
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(newButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[0], ObjectAnimator.ofFloat(newButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            newButton.setStateListAnimator(animator);
            // A round outline makes the elevation shadow circular.
            newButton.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });

            page.newButtonLayout.addView(newButton, LayoutHelper.createFrameWithMargins(56, 56, Gravity.LEFT | Gravity.TOP, 10, 6, 10, 0));
            page.newButtonLayout.setOnClickListener(v -> presentFragment(new PlaylistCreateFragment(null, null)));

            // On tab 0 a click opens playlist creation. On tab 1 in picking mode it opens the
            // target playlist's channel messages with its cover image. Any other case does
            // nothing.
            page.newButtonLayout.setOnClickListener(view -> {
                if (pages[0].tabId == 0) {
                    presentFragment(new PlaylistCreateFragment(null, null));
                } else if (pages[0].tabId == 1 && onlySelect) {
                    Bundle bundle = new Bundle();
                    Playlist playlist = PlaylistRepository.getInstance(currentAccount).getById(playlistId);
                    bundle.putLong("dialog_id", -playlist.getChannelId());
                    bundle.putLong("playlist_id", playlistId);
                    MessageListFragment messageListFragment = new MessageListFragment(bundle, new int[]{0, 0, 0, 0, -1, 0}, null, 4);
                    messageListFragment.setAvatarLocation(dialogPhotoLocations.get(playlist.getCoverPhotoId()));
                    fragment.presentFragment(messageListFragment);
                }
            });
        }

        // The player bar is added only on phones.
        if (!AndroidUtilities.isTablet()) {
            contextView = new FragmentContextView(context, this, false);
            frameLayout.addView(contextView, LayoutHelper.createFrameWithMargins(LayoutHelper.MATCH_PARENT, 38, Gravity.TOP | Gravity.LEFT, 0, 8, 0, 0));
        }

        // The action bar is added last so it is drawn above the pages.
        frameLayout.addView(actionBar, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // Tabs must exist before updatePage runs so that pages[0] has its tab id.
        updateTabs();
        updatePage(false);
        isFirstTab = tabStrip.getCurrentTabId() == tabStrip.getFirstTabId();

        return fragmentView;
    }

    /**
     * Scrolls a list by dy with ignoreScroll raised only for the duration of the call.
     */
    private void scrollPageBy(RecyclerView recyclerView, int dy) {
        ignoreScroll = true;
        recyclerView.scrollBy(0, dy);
        ignoreScroll = false;
    }

    /**
     * Swaps two playlists' positions and their order values, so each order value stays with its
     * position. For example, A (order 5) at 0 and B (order 7) at 1 become B (order 5) and A (order
     * 7). Both indexes must be valid.
     */
    private void swapPlaylists(List<Playlist> list, int from, int to) {
        Playlist playlist1 = list.get(from);
        Playlist playlist2 = list.get(to);
        int temp = playlist1.getOrder();
        playlist1.setOrder(playlist2.getOrder());
        playlist2.setOrder(temp);
        list.set(from, playlist2);
        list.set(to, playlist1);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.mediaCountsDidLoad) {
            long uid = (Long) args[0];
            int[] data = (int[]) args[2];
            TLRPC.Dialog dialog = usersById.get(uid);
            // Adds a chat only if loadMediaCounts asked for it, its count in slot 4 is positive
            // and it is not listed yet. Two notifications for the same dialog therefore add one
            // entry.
            if (dialog != null && data[4] > 0 && mediaCountItems.get(dialog.id) == null) {
                DialogEntry item = new DialogEntry(dialog, data[4]);
                mediaCountItems.put(dialog.id, item);
                accountMedia.add(item);
                if (accountAdapter != null) {
                    accountAdapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.dialogPhotosUpdate) {
            MessagesController.DialogPhotos p = (MessagesController.DialogPhotos) args[0];
            // Only updates for the photo set this fragment requested are used.
            if (dialogPhotos == p) {
                ArrayList<TLRPC.Photo> photos = new ArrayList<>(p.photos);
                dialogPhotoLocations = new LongSparseArray<>();
                for (int j = 0; j < photos.size(); j++) {
                    TLRPC.Photo photo = photos.get(j);
                    if (photo == null || photo instanceof TLRPC.TL_photoEmpty || photo.sizes == null) {
                        continue;
                    }
                    // Each usable photo takes its size closest to 640. When the photo names a data
                    // center, that id and the file reference are copied into the size's location
                    // before the image location is built.
                    TLRPC.PhotoSize sizeThumb = FileLoader.getClosestPhotoSizeWithSize(photo.sizes, 640);
                    if (sizeThumb != null) {
                        if (photo.dcId != 0) {
                            sizeThumb.location.dcId = photo.dcId;
                            sizeThumb.location.fileReference = photo.fileReference;
                        }
                        ImageLocation imageLocation = ImageLocation.getForPhoto(sizeThumb, photo);
                        if (imageLocation != null) {
                            dialogPhotoLocations.put(photo.id, imageLocation);
                        }
                    }
                }

                // Rows are rebound so playlist covers pick up the new locations.
                if (playlistsAdapter != null) {
                    playlistsAdapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.playlistsNeedReload) {
            // Another screen asked for a playlist reload.
            reloadPlaylists();
        }
    }


    /**
     * Lists the views and paints to recolor on a theme change: the action bar, tab strip, player
     * bar and every row type on both pages.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> result = new ArrayList<>();

        result.add(new ThemeDescription(fragmentView, 0, null, null, null, null, Theme.key_windowBackground));
        result.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarBackground));
        result.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, Theme.key_actionBarIcon));
        result.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, Theme.key_actionBarTitle));
        result.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_actionBarSelector));

        result.add(new ThemeDescription(tabStrip, 0, new Class[]{ScrollSlidingTextTabStrip.class}, new String[]{"selectorDrawable"}, null, null, null, Theme.key_tabLine));

        result.add(new ThemeDescription(tabStrip.getTabsContainer(), ThemeDescription.FLAG_TEXTCOLOR | ThemeDescription.FLAG_CHECKTAG, new Class[]{TextView.class}, null, null, null, Theme.key_tabActiveText));
        result.add(new ThemeDescription(tabStrip.getTabsContainer(), ThemeDescription.FLAG_TEXTCOLOR | ThemeDescription.FLAG_CHECKTAG, new Class[]{TextView.class}, null, null, null, Theme.key_tabInactiveText));
        result.add(new ThemeDescription(tabStrip.getTabsContainer(), ThemeDescription.FLAG_BACKGROUNDFILTER | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, new Class[]{TextView.class}, null, null, null, Theme.key_tabSelector));

        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_BACKGROUND | ThemeDescription.FLAG_CHECKTAG, new Class[]{FragmentContextView.class}, new String[]{"frameLayout"}, null, null, null, Theme.key_playerBackground));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_IMAGECOLOR, new Class[]{FragmentContextView.class}, new String[]{"playButton"}, null, null, null, Theme.key_playerButton));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_TEXTCOLOR | ThemeDescription.FLAG_CHECKTAG, new Class[]{FragmentContextView.class}, new String[]{"titleTextView"}, null, null, null, Theme.key_playerTitle));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_TEXTCOLOR | ThemeDescription.FLAG_SECONDARY, new Class[]{FragmentContextView.class}, new String[]{"titleTextView"}, null, null, null, Theme.key_playerPerformer));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_IMAGECOLOR, new Class[]{FragmentContextView.class}, new String[]{"closeButton"}, null, null, null, Theme.key_playerClose));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_BACKGROUND | ThemeDescription.FLAG_CHECKTAG, new Class[]{FragmentContextView.class}, new String[]{"frameLayout"}, null, null, null, Theme.key_playerAltBackground));
        result.add(new ThemeDescription(contextView, ThemeDescription.FLAG_TEXTCOLOR | ThemeDescription.FLAG_CHECKTAG, new Class[]{FragmentContextView.class}, new String[]{"titleTextView"}, null, null, null, Theme.key_playerAltTitle));

        for (int a = 0; a < pages.length; a++) {
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_listBackground));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, Theme.key_listGlow));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{PlaylistCell.class}, null, null, null, Theme.key_listBackground));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{PlaylistCell.class}, new String[]{"nameTextView"}, null, null, null, Theme.key_nameText));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{PlaylistCell.class}, new String[]{"statusTextView"}, null, null, null, Theme.key_statusText));

            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{DialogMusicCell.class}, new String[]{"nameTextView"}, null, null, null, Theme.key_nameText));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{DialogMusicCell.class}, new String[]{"statusTextView"}, null, null, null, Theme.key_statusText));

            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_CHECKBOX, new Class[]{AudioCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_checkbox));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_CHECKBOXCHECK, new Class[]{AudioCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_checkboxCheck));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{AudioCell.class}, Theme.audioTitlePaint, null, null, Theme.key_nameText));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{AudioCell.class}, Theme.audioSubtitlePaint, null, null, Theme.key_secondaryText));

            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{EmptyCell.class}, new String[]{"emptyTextView1"}, null, null, null, Theme.key_emptyTitle));
            result.add(new ThemeDescription(pages[a].recyclerView, ThemeDescription.FLAG_TEXTCOLOR, new Class[]{EmptyCell.class}, new String[]{"emptyTextView2"}, null, null, null, Theme.key_emptyText));
        }

        return result;
    }

    /**
     * Only the first tab lets a swipe close the fragment; on other tabs horizontal swipes page
     * between tabs.
     */
    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        return isFirstTab;
    }

    /**
     * Prepares one page for its tabId: the incoming pages[1] when animated, otherwise the front
     * pages[0]. Scrolling on both lists stops first, and the adapter is set only if a different
     * one is attached, so a list that already has it keeps its state. The floating button is shown
     * only on tab 0, or on tab 1 in picking mode.
     */
    private void updatePage(boolean animated) {
        for (int index = 0; index < pages.length; index++) {
            pages[index].recyclerView.stopScroll();
        }

        RecyclerView.Adapter adapter = pages[animated ? 1 : 0].recyclerView.getAdapter();
        pages[animated ? 1 : 0].recyclerView.setPinnedHeaderShadowDrawable(null);
        pages[animated ? 1 : 0].newButtonLayout.setVisibility(View.GONE);
        if (pages[animated ? 1 : 0].tabId == 0) {
            if (adapter != playlistsAdapter) {
                pages[animated ? 1 : 0].recyclerView.setAdapter(playlistsAdapter);
                // Switching to the playlists adapter reloads the cached dialog photos when they
                // have been requested.
                if (currentUserId != 0 && dialogPhotos != null) {
                    dialogPhotos.loadCache();
                }
            }

            pages[animated ? 1 : 0].newButtonLayout.setVisibility(View.VISIBLE);
        } else if (pages[animated ? 1 : 0].tabId == 1) {
            if (adapter != accountAdapter) {
                pages[animated ? 1 : 0].recyclerView.setAdapter(accountAdapter);
            }

            if (onlySelect) {
                pages[animated ? 1 : 0].newButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (pages[animated ? 1 : 0].tabId == 2) {
                if (adapter != deviceAdapter) {
                    pages[animated ? 1 : 0].recyclerView.setAdapter(deviceAdapter);
                }
            }
        }

        pages[animated ? 1 : 0].recyclerView.setVisibility(View.VISIBLE);

        // While the action bar is shifted, the list starts at its first item, offset by that
        // shift.
        if (actionBar.getTranslationY() != 0) {
            pages[animated ? 1 : 0].layoutManager.scrollToPositionWithOffset(0, (int) actionBar.getTranslationY());
        }
    }

    @Override
    public boolean onBackPressed(boolean firstPage) {
        // The first back press only leaves reorder mode.
        if (finishReordering()) {
            return false;
        }

        // On any tab other than the first, back scrolls the strip to the first tab. A failure is
        // recorded to Crashlytics, and the default handling follows.
        if (tabStrip.getCurrentPosition() != 0) {
            try {
                tabStrip.scrollToTab(0, 0);
                return false;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return super.onBackPressed(firstPage);
    }

    /**
     * Picking mode has only tab 1, a hidden strip and no extra action-bar height; otherwise tabs
     * 0, 1 and 2 are added. The strip's current tab becomes the front page's tab when its id is
     * not negative.
     */
    private void updateTabs() {
        if (tabStrip == null) return;
        if (onlySelect) {
            tabStrip.addTextTab(1, LocaleController.getString("FilterAllChats", R.string.FilterAllChats));
            tabStrip.setVisibility(View.GONE);
            actionBar.setExtraHeight(0);
        } else {
            tabStrip.addTextTab(0, LocaleController.getString("Playlist", R.string.Playlist));
            tabStrip.addTextTab(1, LocaleController.getString("FilterAllChats", R.string.FilterAllChats));
            tabStrip.addTextTab(2, LocaleController.getString("Device", R.string.Device));
            tabStrip.setVisibility(View.VISIBLE);
            actionBar.setExtraHeight(AndroidUtilities.dp(44));
        }
        int selectedId = tabStrip.getCurrentTabId();
        if (selectedId >= 0) {
            pages[0].tabId = selectedId;
        }
        tabStrip.finishAddingTabs();
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        // Each observer added here is removed in onFragmentDestroy.
        getNotificationCenter().addObserver(this, NotificationCenter.mediaCountsDidLoad);
        getNotificationCenter().addObserver(this, NotificationCenter.dialogPhotosUpdate);
        getNotificationCenter().addObserver(this, NotificationCenter.playlistsNeedReload);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.mediaCountsDidLoad);
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogPhotosUpdate);
        getNotificationCenter().removeObserver(this, NotificationCenter.playlistsNeedReload);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen ends reorder mode, which saves the order.
        finishReordering();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Outside picking mode, playlists and device audio reload every time the screen resumes;
        // in both modes the existing list adapters are refreshed.
        if (!onlySelect) {
            reloadPlaylists();
            loadDeviceAudio();
        }

        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // Runs only after a forward open outside picking mode. It loads the saved channel and
        // reloads playlists when that yields a Long id, syncs when the failure code is -100, and
        // starts a sync in every case.
        if (isOpen && !backward) {
            if (!onlySelect) {
                PlaylistManager.getInstance(currentAccount).loadSavedChannel(new VodApi.Callback2() {
                    @Override
                    public void onFailure2(int code) {
                        if (code == -100) {
                            VodApi.getInstance().syncPlaylists(currentAccount, null);
                        }
                    }

                    @Override
                    public void onSuccess(Object id) {
                        if (id instanceof Long) {
                            reloadPlaylists();
                        }

                    }
                });
                VodApi.getInstance().syncPlaylists(currentAccount, null);
            }
        }
    }

    /**
     * Ends reorder mode, if active, by rebinding rows without handles, restoring the back icon and
     * handing the current order to PlaylistManager. A server sync follows only if a row really
     * moved. It returns true only when reorder mode was active, so callers then skip closing or
     * tab handling.
     */
    private boolean finishReordering() {
        if (reordering) {
            reordering = false;
            if (playlistsAdapter != null) {
                playlistsAdapter.notifyDataSetChanged();
            }
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            PlaylistManager.getInstance(currentAccount).reorderPlaylists(playlists);

            if (pendingSave) {
                VodApi.getInstance().syncPlaylists(currentAccount, null);
                pendingSave = false;
            }

            return true;
        }
        return false;
    }
}
