/*
 * Splits the data into sections by date and shows them in a sectioned list. Each date section has
 * a header at position 0, built as e3_2 and showing the first item's timestamp through
 * LocaleController.formatDateChat, followed by VodItemView rows bound to that date's items. Six
 * VodItemView cells are built up front, and onCreateViewHolder hands them out before it creates
 * any new ones. The trailing section is given type 2, created as Q1_2 and never bound. dateKeys
 * and messagesByDate must agree, with every key mapping to a non-empty list, because headers read
 * item 0 of each list.
 */
package app.adapters;

import app.vod2.VodItem;

import app.ui.cards.VodItemView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.J2_2;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Cells.e3_2;
import org.telegram.ui.Components.mG;

import chat.media.ChatMessageGroups;

/**
 * One section per date key, plus one trailing section while there are keys and not both
 * loadedFlags are true. Each date section is a header row at position 0, then one row per item.
 */
public class DateSectionAdapter extends mG.t_2 {

    private Context context;
    private ChatMessageGroups data;

    /**
     * Pool of ready row cells held in a raw ArrayList. Cells are taken from the front and removed,
     * so each one goes to exactly one holder, and the pool is never refilled after construction.
     */
    private ArrayList recycledCells;

    private boolean compact;

    public DateSectionAdapter(Context context, ChatMessageGroups data, int columns, boolean compact) {
        recycledCells = new ArrayList(6);
        this.compact = compact;
        this.context = context;
        this.data = data;
        // pre-create row cells so the first rows can reuse them
        for (int i = 0; i < 6; i++) {

            VodItemView cell = new VodItemView(context, compact);
            // Pooled cells carry the same tag as cells created later in onCreateViewHolder, so
            // code that reads the tag sees no difference between them.
            cell.setTag("VODSingleCell");
            recycledCells.add(cell);
        }
    }

    @Override
    public Object v(int section, int position) {
        // No per-position object is exposed: every section and position gives null.
        return null;
    }

    @Override
    public boolean D(RecyclerView.ViewHolder holder, int section, int position) {
        return false;
    }

    @Override
    public int y() {
        // For example, 3 keys with loadedFlags {true, false} give 4 sections, and with both flags
        // true give 3. With no keys the result is 0 whatever the flags are.
        return data.dateKeys.size() + (data.dateKeys.isEmpty() || data.loadedFlags[0] && data.loadedFlags[1] ? 0 : 1);
    }

    @Override
    public int t(int section) {
        // Any index past the last date key is the trailing section.
        if (section < data.dateKeys.size()) {
            // One position per item, which the grid lays out `columns` to a line, plus one header
            // row. For example, 7 items give 8. The trailing section always has 1 row.
            return data.messagesByDate.get(data.dateKeys.get(section)).size() + 1;
        }
        return 1;
    }

    @Override
    public View A(int section, View view) {
        if (view == null) {
            // A view that is passed back in is reused, so the background colour is set only when a
            // new one is created.
            view = new e3_2(context);
            view.setBackgroundColor(J2_2.Y1(J2_2.s6));
        }
        if (section < data.dateKeys.size()) {
            String key = data.dateKeys.get(section);
            // The header text comes from the first item of the date's list, so an empty list here
            // would throw.
            VodItem item = data.messagesByDate.get(key).get(0);

            String dateText = "";
            // A timestamp of 0 or below leaves the text empty. F instead hides the header view in
            // that case.
            if (item.getVideo().getTimestampValue() > 0) {
                dateText = LocaleController.getInstance().formatDateChat(item.getVideo().getTimestampValue());
            }

            ((e3_2) view).setText(dateText);
        }
        return view;
    }

    @Override
    public int w(int section, int position) {
        // These type numbers are the ones F and onCreateViewHolder switch on: 0 for the header, 1
        // for an item row, 2 for the trailing section.
        if (section < data.dateKeys.size()) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }

    }

    @Override
    public String f(int section) {
        return null;
    }

    /**
     * Replaces the whole data reference and rebinds everything. The cell pool is left as it is.
     */
    public void setData(ChatMessageGroups data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void F(int section, int position, RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        // The trailing section has no date key, so it returns before dateKeys.get, which would
        // otherwise fail for its index.
        if (viewType == 2) {
            return;
        }

        String key = data.dateKeys.get(section);
        ArrayList<VodItem> date_messages = data.messagesByDate.get(key);

        switch (viewType) {
            case 0:
                VodItem item = date_messages.get(0);
                // The header view is tagged with its position within the section, which is always
                // 0 for type 0.
                holder.itemView.setTag(position);
                if (item.getVideo().getTimestampValue() > 0) {
                    String dateText = LocaleController.getInstance().formatDateChat(item.getVideo().getTimestampValue());
                    ((e3_2) holder.itemView).setText(dateText);
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    // With no positive timestamp the header is collapsed rather than shown blank.
                    holder.itemView.setVisibility(View.GONE);
                }
                break;

            case 1:
                VodItemView cell = (VodItemView) holder.itemView;

                // Position 0 is the header, so position p shows item p-1.
                cell.setItem(date_messages.get(position - 1));
                // Asks the reused cell for a new measure and layout pass after the new item is
                // set.
                cell.requestLayout();
                break;

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = new e3_2(context);
                break;
            case 1:
                // A pooled cell is used while any remain. After the six are handed out, cells are
                // built the same way the constructor builds them.
                if (!recycledCells.isEmpty()) {
                    view = (View) recycledCells.get(0);
                    recycledCells.remove(0);
                } else {
                    VodItemView cell = new VodItemView(context, compact);
                    cell.setTag("VODSingleCell");
                    view = cell;
                }
                break;
            default:
                // Reached for type 2, the trailing section.
                view = new Q1_2(context);
                break;

        }
        return new mG.k_2(view);
    }

    @Override
    public void h(mG recyclerView, float offset, int[] offsets) {
        // Both entries of the caller's array are set to zero, whatever offset is passed.
        offsets[0] = 0;
        offsets[1] = 0;
    }
}
