/*
 * Shows one ListItemCell per message in ChatMessageGroups.messages, plus a trailing row of type 2
 * while messages exist and loading is not finished. Type 0 rows are created with an empty delegate
 * and bound with the message, the fixed flags true and false, and dialogId. Any other type is
 * created as Q1_2 and left unbound.
 */
package app.adapters;

import app.vod2.VodItem;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import chat.media.ChatMessageGroups;

import app.ui.cards.ListItemCell;

import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Components.mG;

public class MessageAdapter extends mG.v_2 {

    private Context context;
    private long dialogId;
    private int mode;
    private ChatMessageGroups data;
    private boolean compact;

    public MessageAdapter(Context context, ChatMessageGroups data, int mode, boolean compact, long dialogId) {
        this.context = context;
        this.compact = compact;
        this.mode = mode;
        this.data = data;
        this.dialogId = dialogId;
    }

    @Override
    public boolean b(RecyclerView.ViewHolder holder) {
        // Returns true for every row, the trailing one included.
        return true;
    }

    public VodItem getItem(int i) {
        // There is no range check, so i must be below getDataCount().
        return data.messages.get(i);
    }

    @Override
    public int getItemCount() {
        // For example, 4 messages with loadedFlags {false, true} give 5 rows.
        return data.messages.size() + (data.messages.isEmpty() || data.loadedFlags[0] && data.loadedFlags[1] ? 0 : 1);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids move when messages are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        if (i < data.messages.size()) {
            return 0;
        } else {
            return 2;
        }
    }

    public int getDataCount() {
        // Counts only the messages, without the trailing row that getItemCount may add.
        return data.messages.size();
    }

    public void setData(ChatMessageGroups data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                ListItemCell listItemCell = (ListItemCell) holder.itemView;
                // position can be used as the message index directly, because type 0 is only
                // returned for positions below the message count.
                listItemCell.bind(data.messages.get(position), true, false, dialogId);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout view;
        switch (viewType) {
            case 0:
                ListItemCell listItemCell = new ListItemCell(context, compact);
                // The anonymous delegate overrides nothing, so ListItemCell.Delegate's own
                // defaults apply.
                listItemCell.setDelegate(new ListItemCell.Delegate() {
                });
                view = listItemCell;
                break;
            default:
                view = new Q1_2(context);
                break;
        }
        return new mG.k_2(view);
    }
}
