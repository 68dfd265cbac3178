package app.ui.cards;

import app.adapters.FeedAdapter;
import app.vod2.VodItem;
import vod.api.VodApi;

/**
 * Removes the long-pressed item from its row on success. A failure changes nothing.
 */
class AdapterRefresher implements VodApi.Callback2 {
    final FeedAdapter adapter;
    final VodItem item;

    AdapterRefresher(ItemRowView rv, int pos) {
        this.adapter = (FeedAdapter) rv.listView.getAdapter();
        this.item = adapter.getItem(pos);
    }

    @Override
    public void onSuccess(Object data) {
        // The pressed item is removed from the adapter it was pressed in, wherever it stands
        // now: earlier removals may have moved it, and the row may show another box by now.
        adapter.removeItem(item);
    }

    @Override
    public void onFailure2(int e) {

    }
}
