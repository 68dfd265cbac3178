/*
 * Stand-in for the messenger core's UniversalAdapter under its obfuscated name: its rows come from
 * the screen's fill callback. D is update (rows that the factories find equal are kept, the others
 * inserted or removed), A setApplyBackground.
 */
package org.telegram.ui.Components;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.ui.ActionBar.Theme;

import java.util.ArrayList;

public class GU extends mG.v_2 {

    private final RU listView;
    private final int currentAccount;
    private final RU.FillItems fillItems;
    private final Theme.ResourcesProvider resourcesProvider;
    private ArrayList<sU> items = new ArrayList<>();
    private boolean applyBackground = true;

    public GU(RU listView, int currentAccount, RU.FillItems fillItems, Theme.ResourcesProvider resourcesProvider) {
        this.listView = listView;
        this.currentAccount = currentAccount;
        this.fillItems = fillItems;
        this.resourcesProvider = resourcesProvider;
    }

    public void D(boolean animated) {
        ArrayList<sU> oldItems = items;
        ArrayList<sU> newItems = new ArrayList<>();
        if (fillItems != null) {
            fillItems.fill(newItems, this);
        }
        items = newItems;
        if (!animated) {
            notifyDataSetChanged();
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                sU a = oldItems.get(oldPosition), b = newItems.get(newPosition);
                sU.a_2 factory = sU.a_2.ofType(a.viewType);
                return a.viewType == b.viewType && (factory != null ? factory.equals(a, b) : a.I == b.I);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return false;
            }
        }).dispatchUpdatesTo(this);
    }

    public void A(boolean value) {
        applyBackground = value;
    }

    public sU getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = sU.a_2.ofType(viewType).createView(parent.getContext(), listView, currentAccount, viewType, resourcesProvider);
        if (applyBackground) {
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider));
        }
        return new mG.k_2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        sU item = items.get(position);
        boolean divider = position + 1 < items.size() && items.get(position + 1).viewType == item.viewType;
        sU.a_2.ofType(item.viewType).bindView(holder.itemView, item, divider, this, listView);
    }
}
