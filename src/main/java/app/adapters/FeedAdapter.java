/*
 * Shows ChatMessageGroups.messages as a flat list, plus one trailing row of type 11 while messages
 * exist and loading is not finished. getItemViewType chooses a type number from each item's kind
 * and the mode. onCreateViewHolder builds the matching card class with its layout params.
 * onBindViewHolder casts the holder's view back to that class and binds it with the item, dialogId
 * and mode. The three switches must stay in step: a type number that maps to different classes in
 * create and bind throws ClassCastException. Items can be removed one at a time with range
 * notifications, while setData replaces everything.
 */
package app.adapters;

import app.vod2.VodItem;

import app.ui.cards.ListItemCell2;
import app.ui.cards.SectionView;
import app.ui.cards.VodTileView;
import app.ui.cards.VodGridCell;
import app.ui.cards.StickerBigCell;
import app.ui.cards.PosterCardLayout;
import app.ui.cards.VodListItemView;
import app.ui.cards.VodConstraintItemView;
import app.ui.cards.VodGridItemView;
import app.ui.cards.MediaCell;
import app.ui.cards.ThemeBigCell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chat.media.ChatMessageGroups;

import chat.media.ItemKind;

import app.actions.ActionListener;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Components.mG;

public class FeedAdapter extends mG.v_2 {
    private Context context;
    private long dialogId;
    /**
     * Selects the view type for most item kinds and is also passed to every bind call that takes
     * it.
     */
    private int mode;
    /**
     * Handed only to SectionView, the card used for Box items.
     */
    ActionListener chatInfo;
    /**
     * The first constructor keeps this instance until setData replaces it.
     */
    private ChatMessageGroups data = new ChatMessageGroups();

    private boolean compact;

    public FeedAdapter(Context context, long dialogId, int mode, ActionListener chatInfo, boolean compact) {
        this.context = context;
        this.dialogId = dialogId;
        this.mode = mode;
        this.chatInfo = chatInfo;
        this.compact = compact;
    }

    public FeedAdapter(Context context, ChatMessageGroups data, long dialogId, int mode, ActionListener chatInfo, boolean compact) {
        this.context = context;
        this.dialogId = dialogId;
        this.mode = mode;
        this.data = data;
        this.chatInfo = chatInfo;
        this.compact = compact;
    }

    @Override
    public boolean b(RecyclerView.ViewHolder holder) {
        // Returns false only for type 6 rows, the Box items shown by SectionView. Every other row,
        // including the trailing one, gives true.
        return holder.getItemViewType() != 6;
    }

    public VodItem getItem(int i) {
        // The range check lets onBindViewHolder call getItem for every position: the trailing
        // position gives null instead of throwing.
        if (i >= 0 && i < data.messages.size()) {
            return data.messages.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // For example, 5 messages with loading unfinished give 6 rows, and with both flags true
        // give 5. An empty list gives 0.
        return data.messages.size() + (data.messages.isEmpty() || data.loadedFlags[0] && data.loadedFlags[1] ? 0 : 1);
    }

    @Override
    public int getItemViewType(int i) {
        if (i < data.messages.size()) {
            VodItem item = data.messages.get(i);
            // Theme and Sticker are checked before all other kinds. When mode is not 1 both use 8;
            // when mode is 1, Theme gives 9 and Sticker gives 10. The inner chain always returns,
            // so these kinds never fall through to the mode defaults.
            if (item.getItemType() == ItemKind.Theme || item.getItemType() == ItemKind.Sticker) {
                if (mode != 1) {
                    return 8;
                } else if (item.getItemType() == ItemKind.Theme) {
                    return 9;
                } else if (item.getItemType() == ItemKind.Sticker) {
                    return 10;
                }
            }
            // AdMob items use type 7 in every mode.
            if (item.getItemType() == ItemKind.AdMob) {
                return 7;
            } else if (item.getItemType() == ItemKind.Live) {
                // Live items map mode 0 to 3, mode 1 to 4 and any other mode to 5. For example,
                // mode 2 gives 5, a VodTileView.
                if (mode == 0) {
                    return 3;
                } else if (mode == 1) {
                    return 4;
                } else {
                    return 5;
                }
            } else if (item.getItemType() == ItemKind.Box) {
                // Box items use type 6 in every mode.
                return 6;
            }
            // All remaining kinds map by mode: 0 gives the grid card, 1 the list card, and
            // anything else the constraint card.
            if (mode == 0) {
                return 0;
            } else if (mode == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        // Any position past the messages is the trailing row.
        return 11;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.messages.size()) {
            // Removing the last item also drops the trailing row, so two rows go.
            int count = getItemCount();
            data.messages.remove(position);
            notifyItemRangeRemoved(position, count - getItemCount());
        }
    }

    /**
     * Removes the item wherever it now stands; one no longer listed is ignored.
     */
    public void removeItem(VodItem item) {
        // indexOf matches by equals and gives -1 when the item is absent. The range check in
        // removeItem(int) rejects -1.
        removeItem(data.messages.indexOf(item));
    }

    public void setData(ChatMessageGroups data) {
        // Replaces the whole data reference and rebinds every row.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null only for the trailing row. Type 11 has no case below, so the null item is never
        // bound.
        VodItem vodItem = getItem(position);
        switch (holder.getItemViewType()) {
            case 0:
                ((VodGridItemView) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 1:
                ((VodListItemView) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 2:
                ((VodConstraintItemView) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 3:
                ((VodGridCell) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 4:
                ((ListItemCell2) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 5:
                ((VodTileView) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 6:
                ((SectionView) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 7:
                ((MediaCell) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            case 8:
                ((PosterCardLayout) holder.itemView).bind(vodItem, dialogId, mode);
                break;
            // Theme and Sticker big cells are given the item through setDialog and receive neither
            // dialogId nor mode.
            case 9:
                ((ThemeBigCell) holder.itemView).setDialog(vodItem);
                break;
            case 10:
                ((StickerBigCell) holder.itemView).setDialog(vodItem);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                VodGridItemView cell = new VodGridItemView(context);
                // -1 is MATCH_PARENT, so the card fills the width, and dp(100) fixes its height.
                // The cases that use -2 (WRAP_CONTENT) size their height to content.
                cell.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = cell;
                break;

            case 1:
                VodListItemView listItemCell = new VodListItemView(context, compact);
                listItemCell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = listItemCell;
                break;
            case 2:
                VodConstraintItemView itemView = new VodConstraintItemView(context);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = itemView;
                break;
            case 3:
                VodGridCell gridCell = new VodGridCell(context);
                gridCell.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = gridCell;
                break;
            case 4:
                ListItemCell2 listItemCell2 = new ListItemCell2(context);
                listItemCell2.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = listItemCell2;
                break;
            case 5:
                VodTileView tileView = new VodTileView(context);
                tileView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = tileView;
                break;
            case 6:
                // Of all the cards, only SectionView receives chatInfo.
                SectionView sectionView = new SectionView(context, chatInfo, compact);
                sectionView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = sectionView;
                break;

            case 7: {
                MediaCell mediaCell = new MediaCell(context);
                mediaCell.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = mediaCell;
                break;
            }
            case 8:
                PosterCardLayout cardView = new PosterCardLayout(context);
                cardView.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = cardView;
                break;
            case 9:
                ThemeBigCell themeCellView = new ThemeBigCell(context);
                themeCellView.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = themeCellView;
                break;
            case 10:
                StickerBigCell stickerBigCell = new StickerBigCell(context);
                stickerBigCell.setLayoutParams(new RecyclerView.LayoutParams(-1, AndroidUtilities.dp(100)));
                view = stickerBigCell;
                break;
            // default shares the case 11 branch, so any unlisted type gets the same view as the
            // trailing row.
            default:
            case 11:
                view = new Q1_2(context);
                break;
        }
        return new mG.k_2(view);
    }
}
