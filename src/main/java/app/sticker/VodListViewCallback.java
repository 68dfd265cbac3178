package app.sticker;

import app.adapters.FeedAdapter;
import app.vod2.VodItem;
import vod.api.VodApi;

/**
 * Removes the long-pressed card once the server request succeeds.
 */
class VodListViewCallback implements VodApi.Callback2 {
    final VodListView owner;
    final VodItem item;

    VodListViewCallback(VodListView owner, int position) {
        this.owner = owner;
        this.item = ((FeedAdapter) owner.adapter).getItem(position);
    }

    /**
     * The card pressed at long-press time is looked up again, since the list may have changed
     * since. A failure leaves the list unchanged.
     */
    @Override
    public void onSuccess(Object response) {
        if(owner.adapter != null) {
            ((FeedAdapter) owner.adapter).removeItem(item);
        }
    }

    @Override
    public void onFailure2(int errorCode) {

    }
}
