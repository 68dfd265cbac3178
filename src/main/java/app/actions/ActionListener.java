package app.actions;

import androidx.recyclerview.widget.RecyclerView;

import app.vod2.VodItem;
import app.vod2.VodPage;

import org.telegram.ui.ActionBar.BaseFragment;

import vod.api.VodApi;

/**
 * What a VOD list and its items ask of the screen that hosts them (VodFragment, ShareListFragment).
 */
public interface ActionListener {
    void presentChildFragment(BaseFragment fragment);

    void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    /** A page of the list with this id has loaded. */
    void onPageLoaded(long id, VodPage page);

    void onListUpdated(boolean force);

    /** Returns whether the long press was handled; the callback hears the server's answer. */
    boolean onItemLongClick(VodItem item, boolean sync, VodApi.Callback2 callback);

    void openSticker(VodItem item);
}
