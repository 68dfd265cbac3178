/*
 * Gives every message three consecutive rows: an S2_2 at 3k, a SeeMoreView at 3k+1 and an
 * ItemRowView at 3k+2, where the last two are bound to message k. A trailing Q1_2 row of type 3
 * follows while messages exist and loading is not finished. getItem turns a row back into a
 * message index by integer division, and getItemViewType picks the row's slot from the remainder.
 */
package app.adapters;

import app.vod2.VodItem;

import app.ui.cards.ItemRowView;
import app.ui.cards.SeeMoreView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chat.media.ChatMessageGroups;

import app.actions.ActionListener;

import org.telegram.ui.ActionBar.J2_2;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Cells.S2_2;
import org.telegram.ui.Components.mG;

public class MessageGroupAdapter extends mG.v_2 {
    ActionListener chatInfo;
    private Context context;
    private long dialogId;
    private boolean compact;
    private ChatMessageGroups data;

    public MessageGroupAdapter(Context context, ChatMessageGroups data, ActionListener chatInfo, long dialogId, boolean compact) {
        this.context = context;
        this.dialogId = dialogId;
        this.chatInfo = chatInfo;
        this.compact = compact;
        this.data = data;
    }

    @Override
    public boolean b(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Returns false for the S2_2 rows and the ItemRowView rows, and true for SeeMoreView rows
        // and the trailing row.
        return type != 0 && type != 2;
    }

    public VodItem getItem(int i) {
        // For example, rows 6, 7 and 8 all give message 2. The trailing row at 3n gives n, which
        // is out of range, so it yields null.
        int position = i / 3;
        if (position >= 0 && position < data.messages.size()) {
            return data.messages.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // For example, 4 messages with loading unfinished give 4*3+1 = 13 rows.
        return data.messages.size() * 3 + (data.messages.isEmpty() || data.loadedFlags[0] && data.loadedFlags[1] ? 0 : 1);
    }

    @Override
    public int getItemViewType(int i) {
        if (i < data.messages.size() * 3) {
            // For example, row 7 has remainder 1, so it is the SeeMoreView for message 2.
            switch (i % 3) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return 2;
            }
        } else {
            return 3;
        }
    }

    public void setData(ChatMessageGroups data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Type 0 and type 3 rows have nothing to bind.
        switch (viewType) {
            case 1:
                SeeMoreView seeMoreCells = (SeeMoreView) holder.itemView;
                seeMoreCells.bind(getItem(position), dialogId);
                break;
            case 2:
                ItemRowView itemRowView = (ItemRowView) holder.itemView;
                itemRowView.bind(getItem(position), dialogId);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This plain View is replaced in every listed case and is kept only for a type outside 0
        // to 3.
        View view = new View(context);
        switch (viewType) {
            case 0:
                view = new S2_2(context);
                break;

            case 1:
                SeeMoreView itemSeeMore = new SeeMoreView(context, compact);
                itemSeeMore.setBackgroundColor(J2_2.Y1(J2_2.s6));
                itemSeeMore.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                view = itemSeeMore;
                break;

            case 2:
                ItemRowView rowView = new ItemRowView(context, chatInfo, compact);
                rowView.setBackgroundColor(J2_2.Y1(J2_2.s6));
                // The item row is set to MATCH_PARENT in both directions, while the SeeMoreView
                // above wraps its height.
                rowView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                view = rowView;
                break;

            case 3:
                view = new Q1_2(context);
                break;
        }
        return new mG.k_2(view);
    }
}
