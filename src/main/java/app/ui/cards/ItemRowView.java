/*
 * Shows the top items of an item's box as one horizontally scrolling row, laid out from the right
 * end when reverse is true. bind sizes the row from the item's height or from its box's first top
 * item, then installs a fresh FeedAdapter over those items. A tap opens the pressed item. A long
 * press on a theme or sticker that has its data hands the item to the listener, together with an
 * AdapterRefresher that removes the item from this row's adapter once the action succeeds.
 */
package app.ui.cards;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.FeedAdapter;
import app.actions.ActionListener;
import app.vod2.VodItem;
import chat.media.ChatMessageGroups;
import chat.media.ItemKind;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class ItemRowView extends FrameLayout {
    RecyclerListView listView;
    private ActionListener listener;
    private boolean reversed;

    public ItemRowView(Context context, ActionListener listener, boolean reverse) {
        super(context);
        this.listener = listener;
        this.reversed = reverse;

        listView = new RecyclerListView(context);
        listView.setTag(9);
        // With no item animator, a removal done through AdapterRefresher redraws the row at once
        // instead of animating.
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setFocusable(false);
        listView.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
        listView.setClipToPadding(false);
        // The third argument is reverseLayout, so in reverse mode the first item sits at the right
        // end and the row scrolls leftward.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, reverse);
        listView.setLayoutManager(layoutManager);
        listView.setOnItemClickListener((view, position) -> {
            // The adapter is read when the tap happens because each bind swaps in a new one, so
            // the position always indexes the current adapter.
            VodItem obj = ((FeedAdapter)listView.getAdapter()).getItem(position);
            obj.openSimple(context, listener, reverse);
        });

        listView.setOnItemLongClickListener((view, position) -> {
            VodItem obj = ((FeedAdapter)listView.getAdapter()).getItem(position);

            // Only themes and stickers whose payload is non-null reach the listener, so the
            // listener can rely on getTheme or getSticker being set.
            if ((obj.getItemType() == ItemKind.Theme && obj.getTheme() != null)||
                    (obj.getItemType() == ItemKind.Sticker && obj.getSticker() != null)) {
                if(listener != null) {
                    // The listener's result decides whether the press is consumed. The count check
                    // tells it the pressed item is the last one left in this row.
                    return listener.onItemLongClick(obj,
                            listView.getAdapter().getItemCount() == 1,
                            new AdapterRefresher(this, position)
                    );
                }
            }
            // Any other item, or a missing listener, still consumes the long press, so no tap
            // follows it.
            return true;
        });

        addView(listView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, (reverse ? Gravity.RIGHT : Gravity.LEFT) | Gravity.BOTTOM, 0, 0, 0, 4));
    }

    public void bind(@NonNull VodItem item, final long currentUser) {
        // Without a box, nothing changes, and a reused row keeps its previous height and adapter.
        if (item.getBox() == null) {
            return;
        }

        // This needs the view to already have layout params from its parent; otherwise lp is null
        // here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // MATCH_PARENT stays in effect when no height can be derived, for example when the item
        // height is 0 and the box has no top items.
        lp.height = LayoutParams.MATCH_PARENT;
        if (item.getHeight() != 0) {
            // The extra 54 dp is added to the item's own height, so a height of 100 gives dp(154).
            lp.height = AndroidUtilities.dp(item.getHeight() + 54);
        } else { // Derive the height from the first item of the box
            if (item.getHeight() == 0 && item.getBox().getTopItems() != null && item.getBox().getTopItems().size() > 0) {
                // A first item with no height falls back to a fixed size by kind: 184 dp for
                // themes and stickers, 108 dp for anything else.
                if (item.getBox().getTopItems().get(0).getHeight() == 0) {

                    if (item.getBox().getTopItems().get(0).getItemType() == ItemKind.Theme || item.getBox().getTopItems().get(0).getItemType() == ItemKind.Sticker) {
                        lp.height = AndroidUtilities.dp(184);
                    } else {
                        lp.height = AndroidUtilities.dp(108);
                    }

                } else if (item.getBox().getTopItems().get(0).getHeight() > 0) {
                    // A negative first-item height matches neither branch and leaves MATCH_PARENT.
                    lp.height = AndroidUtilities.dp(item.getBox().getTopItems().get(0).getHeight() + 54);
                }
            }
        }

        ChatMessageGroups groups = new ChatMessageGroups();
        groups.messages = item.getBox().getTopItems();
        // Both flags are set because the whole list comes from the box, so the adapter has nothing
        // more to load.
        groups.loadedFlags[0] = true;
        groups.loadedFlags[1] = true;

        // The span count of 0 is passed because the row uses a linear layout manager, not a grid.
        listView.setAdapter(new FeedAdapter(getContext(), groups, currentUser, 0, listener, reversed));
    }

    public RecyclerListView getInnerListView() {
        return listView;
    }
}
