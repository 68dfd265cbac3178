package app.ui.cards;

import app.adapters.FeedAdapter;
import vod.api.VodApi;

/**
 * Removes the long-pressed item from its row on success. A failure changes nothing.
 */
class AdapterRefresher implements VodApi.Callback2 {
    final ItemRowView row;
    final int position;

    AdapterRefresher(ItemRowView rv, int pos) {
        this.row = rv;
        this.position = pos;
    }

    @Override
    public void onSuccess(Object data) {
        ((FeedAdapter)row.listView.getAdapter()).removeItem(position);
    }

    @Override
    public void onFailure2(int e) {

    }
}
