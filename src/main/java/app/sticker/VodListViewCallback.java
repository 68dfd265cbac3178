package app.sticker;

import app.adapters.FeedAdapter;
import vod.api.VodApi;

/**
 * Removes the long-pressed card once the server request succeeds.
 */
class VodListViewCallback implements VodApi.Callback2 {
    final int position;
    final VodListView owner;

    VodListViewCallback(VodListView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * The position is the one captured at long-press time. A failure leaves the list unchanged.
     */
    @Override
    public void onSuccess(Object response) {
        if(owner.adapter != null) {
            ((FeedAdapter) owner.adapter).removeItem(position);
        }
    }

    @Override
    public void onFailure2(int errorCode) {

    }
}
