package app.ui.cards;

import app.adapters.FeedAdapter;
import app.vod2.VodItem;
import vod.api.VodApi;

/**
 * Removes the long-pressed item from its row on success. A failure changes nothing.
 */
class AdapterRefresher implements VodApi.Callback2 {
    final ItemRowView row;
    final int position;
    final FeedAdapter adapter;
    final VodItem item;

    AdapterRefresher(ItemRowView rv, int pos) {
        this.row = rv;
        this.position = pos;
        this.adapter = (FeedAdapter) rv.listView.getAdapter();
        this.item = adapter.getItem(pos);
    }

    @Override
    public void onSuccess(Object data) {
        // The pressed item is looked up again in the adapter it was pressed in, since earlier
        // removals may have moved it and the row may show another box by now.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) {
                adapter.removeItem(i);
                return;
            }
        }
    }

    @Override
    public void onFailure2(int e) {

    }
}
