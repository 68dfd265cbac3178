/*
 * Supplies the rows of a RecyclerListView from the per-account log returned by
 * ContactLogger.getLog(), one P0_2 cell per StoredItem. The constructor loads the log at once.
 * reloadItems swaps in a freshly fetched list, and callers follow it with notifyDataSetChanged so
 * the list redraws against the new size.
 */
package app.changes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.companion.ContactLogger;

import evvator.Vidofilm.Models.StoredItem;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.UserConfig;
import org.telegram.ui.Cells.P0_2;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Components.RecyclerListView;

public class ChangesAdapter extends RecyclerListView.SelectionAdapter {
    /**
     * Account index captured once at construction from UserConfig.selectedAccount; every reload
     * keeps reading that account's log even if the selection later changes.
     */
    private int account;
    private Context context;
    List items;

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public ChangesAdapter(Context context2) {
        this.account = UserConfig.selectedAccount;
        this.context = context2;
        this.items = new ArrayList();
        reloadItems();
    }

    @Override // org.telegram.ui.Components.RecyclerListView.SelectionAdapter
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return holder.getItemViewType() != 1;
    }

    /**
     * Bounds-checked lookup: any position outside 0..size-1 yields null instead of throwing, which
     * lets openProfile test for a missing row.
     */
    public StoredItem getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return (StoredItem) this.items.get(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        return position == this.items.size() ? 1 : 0;
    }

    public void reloadItems() {
        this.items = ContactLogger.getInstance(this.account).getLog();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            P0_2 cell = (P0_2) holder.itemView;
            // i2 is true for every row except the final one; with three items, positions 0 and 1
            // get true and position 2 gets false.
            cell.i2 = position != getItemCount() - 1;
            cell.setDialog(getItem(position));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = new P0_2(null, this.context, false, false);
        } else if (viewType == 1) {
            view = new Q1_2(this.context);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height sized to the
        // cell.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ItemViewHolder(view);
    }
}
