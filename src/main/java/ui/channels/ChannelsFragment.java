/*
 * Settings screen listing the account's dialogs returned by DialogsActivity.getDialogsArray, each
 * row with a switch deciding whether that chat is hidden from the timeline. Chats marked
 * no-forwards are dropped from the list. Hidden ids are read from SharedPreferencesManager on
 * create and copied as a baseline; switch toggles edit them in place and write them back after
 * every toggle. Row positions map one-to-one onto list indexes and are rebuilt whenever
 * dialogsNeedReload arrives. On each exit path the current hidden set is compared with the
 * baseline, and the ChangeListener is told when they differ.
 */
package ui.channels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Collections;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.LoadingCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.DialogsActivity;

public class ChannelsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Holds TLRPC.Dialog objects, not raw ids; row position i shows element i.
     */
    private ArrayList channelIds;
    // Ids of channels hidden from the timeline; a channel's switch is on while its id is absent.
    private ArrayList selectedIds;
    /**
     * Copy of the hidden ids taken once in onFragmentCreate and never updated, so every
     * dispatchChanges compares against the state the screen opened with.
     */
    private ArrayList<Long> originalIds ;
    private RecyclerListView listView;
    private LinearLayoutManager layoutManager;
    private ChannelsAdapter adapter;
    private EmptyTextProgressView emptyView;

    /**
     * Row bookkeeping set by updateRows: channel rows run from channelStart inclusive to
     * channelEnd exclusive, and all of these are -1 when there are no channels.
     */
    private int itemCount;
    private int channelStart;
    private int channelEnd;
    private int headerRow;
    private int footerRow;
    /**
     * Notified from dispatchChanges. It may be null, in which case changes are only persisted, not
     * reported.
     */
    private ChangeListener callback;

    public ChannelsFragment() {
        originalIds = new ArrayList<>();
    }

    /**
     * Sorts both lists in place so order does not matter, then compares them element by element.
     * E.g. baseline [7, 3] and current [3, 7] both become [3, 7] and count as unchanged, while [3]
     * against [3, 9] counts as changed.
     */
    private boolean hasChanges() {
        Collections.sort(originalIds);
        Collections.sort(selectedIds);

        return !originalIds.equals(selectedIds);
    }

    /**
     * Runs on each exit path: back press, the id -1 action bar item, and canBeginSlide. Each call
     * fires the callback again while the lists still differ.
     */
    private void dispatchChanges() {
        if (hasChanges() && callback != null) callback.onChanged();
    }

    /**
     * Channel rows start at position 0, e.g. three dialogs give channelStart 0, channelEnd 3 and
     * itemCount 3. With none, itemCount stays 0 and the list's empty view shows.
     */
    private void updateRows() {
        itemCount = 0;

        if (!channelIds.isEmpty()) {
            channelStart = itemCount;
            channelEnd = channelStart + channelIds.size();
            itemCount += channelIds.size();
        } else {
            channelStart = channelEnd = headerRow = footerRow = -1;
        }


        // The adapter is null until createView runs, because onFragmentCreate calls this method
        // first.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canBeginSlide() {
        // Reports changes whenever a slide gesture is checked, in addition to the back-press
        // paths.
        dispatchChanges();
        return super.canBeginSlide();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("TimelineChannels", R.string.TimelineChannels));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Item id -1 dispatches pending changes before closing the screen.
                if (id == -1) {
                    dispatchChanges();
                    finishFragment();
                }
            }
        });
        adapter = new ChannelsAdapter(context);
        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        emptyView = new EmptyTextProgressView(context);
        emptyView.setText(LocaleController.getString("ChannelsEmpty", R.string.ChannelsEmpty));
        frameLayout.addView(emptyView, LayoutHelper.createFrame(-1, -1));
        emptyView.showTextView();
        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        // The empty view with the ChannelsEmpty text replaces the list whenever the adapter
        // reports no rows.
        listView.setEmptyView(emptyView);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((view, position) -> {
            // Only channel rows open a chat. The dialog id is negated to look up the chat, whose
            // id is passed as chat_id to ChatActivity.
            if (position >= channelStart && position < channelEnd && getParentActivity() != null) {
                Bundle args = new Bundle();
                TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(-((TLRPC.Dialog) channelIds.get(position)).id);
                args.putLong("chat_id", chat.id);
                presentFragment(new ChatActivity(args));
            }
        });

        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.dialogsNeedReload) {
            // Reloads only once createView has built the adapter.
            if (adapter != null) {
                loadChannelIds();
                updateRows();
            }
        }
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{ChannelCheckCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundGray));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{LoadingCell.class, ShadowSectionCell.class}, null, null, null, Theme.key_windowBackgroundGrayShadow));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarDefault));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, Theme.key_actionBarDefault));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, Theme.key_actionBarDefaultIcon));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, Theme.key_actionBarDefaultTitle));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_actionBarDefaultSelector));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, Theme.key_listSelector));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, Theme.key_divider));
        themeDescriptions.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, Theme.key_emptyListPlaceholder));
        themeDescriptions.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_PROGRESSBAR, null, null, null, null, Theme.key_progressCircle));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{LoadingCell.class}, new String[]{"progressBar"}, null, null, null, Theme.key_progressCircle));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ChannelCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ChannelCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ChannelCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));
        return themeDescriptions;
    }

    @Override
    public boolean onBackPressed(boolean canClose) {
        dispatchChanges();
        return super.onBackPressed(canClose);
    }

    private void loadChannelIds() {
        channelIds = DialogsActivity.getDialogsArray(currentAccount, 5);
        // Walks backward so that removing index i cannot shift an unvisited element into i; e.g.
        // removing index 2 of 5 leaves indexes 0 and 1, still to visit, where they were.
        for (int i = channelIds.size() - 1; i >= 0; i-- ) {
            if (getMessagesController().isChatNoForwards(getMessagesController().getChat(-((TLRPC.Dialog)channelIds.get(i)).id)))
                channelIds.remove(i);
        }
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        // Order matters: rows need channelIds, the baseline copies selectedIds before any toggle
        // edits it, and the observer is added last so reloads only reach a fully set-up fragment.
        loadChannelIds();
        selectedIds = SharedPreferencesManager.getInstance(currentAccount).getHiddenTimelineChannels();

        originalIds.addAll(selectedIds);
        updateRows();
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Matches the addObserver in onFragmentCreate so no reload reaches a destroyed fragment.
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds all rows on return, e.g. after a ChatActivity opened from a row is closed.
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(ChangeListener listener) {
        callback = listener;
    }

    /**
     * Implemented by the caller of setCallback to learn that the hidden set differs from the one
     * loaded at creation.
     */
    public interface ChangeListener {
        void onChanged();
    }

    private class ChannelsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public ChannelsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only channel rows (type 0) are clickable.
            return holder.getItemViewType() == 0;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int i) {
            // The channel range is checked first, so a header or footer index inside it still
            // yields a channel row; positions matching nothing also fall back to 0.
            if (i >= channelStart && i < channelEnd) {
                return 0;
            } else if (i == headerRow) {
                return 1;
            } else if (i == footerRow) {
                return 2;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (getItemViewType(position)) {
                case 0:
                    ChannelCheckCell verticalCheckCell = (ChannelCheckCell) viewHolder.itemView;
                    // The position tag is how the switch listener in onCreateViewHolder finds
                    // which dialog its cell shows.
                    verticalCheckCell.setTag(position);

                    TLRPC.Dialog channel = (TLRPC.Dialog) channelIds.get(position);

                    // Every row but the last gets a bottom divider.
                    verticalCheckCell.bind(MessagesController.getInstance(currentAccount).getChat(-channel.id), position != channelIds.size() - 1);
                    // The switch is on when the id is not hidden. setChecked detaches the
                    // listener, so binding never writes preferences.
                    verticalCheckCell.setChecked(!selectedIds.contains(channel.id));
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view= new ChannelCheckCell(context, true);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                    ((ChannelCheckCell) view).setOnCheckClick((cb, checked) -> {
                        // The switch's parent is the cell, whose tag holds the position set at
                        // bind time.
                        int position = (Integer)((ChannelCheckCell)cb.getParent()).getTag();
                        // Turning a switch on removes the id from the hidden list; turning it off
                        // adds it. Boxing to Long makes remove match the element rather than treat
                        // the value as an index.
                        if (checked)
                            selectedIds.remove(Long.valueOf(((TLRPC.Dialog) channelIds.get(position)).id));
                        else
                            selectedIds.add(Long.valueOf(((TLRPC.Dialog) channelIds.get(position)).id));

                        // Persists the whole hidden list after every toggle, whether or not the
                        // callback fires later.
                        SharedPreferencesManager.getInstance(currentAccount).setHiddenTimelineChannels(selectedIds);
                    });
                    break;
                case 1:
                    view = new LoadingCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawableByKey(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                    break;
                case 2:
                    view = new ShadowSectionCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawableByKey(context, R.drawable.greydivider_bottom, Theme.key_windowBackgroundGrayShadow));
                    break;
            }
            // Rows take the full width. Height is wrap content, and ChannelCheckCell's onMeasure
            // fixes its own height anyway.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
