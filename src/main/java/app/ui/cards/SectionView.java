/*
 * Shows a section as a bold title above a grid of its box's top items. Each bind colors and shows
 * the title, then replaces the grid's layout manager, spacing decoration and adapter with ones
 * built for the given span count, so one view can be rebound to sections of different widths. A
 * tap opens the pressed item through the listener. A long press is consumed and does nothing.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedAdapter;
import app.actions.ActionListener;
import app.vod2.VodItem;
import chat.media.ChatMessageGroups;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class SectionView extends LinearLayout {
    private TextView titleView;
    private RecyclerListView listView;
    private ActionListener listener;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean reversed;

    public SectionView(Context context, ActionListener listener, boolean reverse) {
        super(context);

        this.listener = listener;
        this.reversed = reverse;

        setOrientation(VERTICAL);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Theme.Y1(Theme.V6));
        titleView.setTypeface(AndroidUtilities.bold());
        // reverse puts the title text on the right; the same flag is passed to each opened item
        // and to the adapter.
        titleView.setGravity((reverse ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        addView(titleView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | (reverse ? Gravity.RIGHT : Gravity.LEFT), 24, 16, 24, 8));

        listView = new RecyclerListView(context);
        listView.setTag(9);
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setFocusable(false);
        listView.setDisallowInterceptTouchEvents(true);
        listView.setOnItemClickListener((view, position) -> {
            // The adapter is read at tap time because bind replaces it, so the position always
            // matches the current grid.
            VodItem obj = ((FeedAdapter) listView.getAdapter()).getItem(position);
            obj.openSimple(context, listener, reverse);
        });

        // Returning true consumes the long press, so no tap fires after it.
        listView.setOnItemLongClickListener((view, position) -> true);

        addView(listView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
    }

    public void bind(@NonNull VodItem item, final long currentUser, final int spanCount) {
        // Without a box, nothing changes, and a reused view keeps its previous title and grid.
        if (item.getBox() == null) {
            return;
        }

        // A text color of -1 and 0 each pick a theme color; any other value is cast to int,
        // keeping its low 32 bits as the ARGB color.
        if (item.getTextColor() == -1) {
            titleView.setTextColor(Theme.Y1(Theme.X6));
        } else if (item.getTextColor() == 0) {
            titleView.setTextColor(Theme.Y1(Theme.V6));
        } else {
            titleView.setTextColor((int)item.getTextColor());
        }

        titleView.setText(item.getTitle());
        // An empty or null title hides the title view, so the grid sits at the top.
        titleView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);

        ChatMessageGroups groups = new ChatMessageGroups();
        groups.messages = item.getBox().getTopItems();
        groups.loadedFlags[0] = true;
        groups.loadedFlags[1] = true;

        // A new layout manager on each bind is what lets a changed spanCount take effect on a
        // reused view.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        listView.setLayoutManager(layoutManager);
        // The previous decoration is removed first; otherwise the offsets from every earlier bind
        // would stack.
        if (itemDecoration != null) {
            listView.removeItemDecoration(itemDecoration);
        }

        listView.addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerListView.Holder holder = (RecyclerListView.Holder)parent.getChildViewHolder(view);
                // A single column gets no offsets. The null check skips views that have no holder.
                if (holder != null && spanCount > 1) {
                    int pos = holder.getAdapterPosition();
                    // Only the outer columns get an 8 dp inset. With spanCount 3, positions 0, 3
                    // and 6 get it on the left, and 2, 5 and 8 on the right. This assumes each
                    // item takes exactly one span.
                    outRect.left = pos % spanCount == 0 ? AndroidUtilities.dp(8) : 0;
                    outRect.right = pos % spanCount == spanCount - 1 ? AndroidUtilities.dp(8) : 0;
                }
            }
        });

        // spanCount is handed to the adapter too, along with the same listener and reversed flag
        // that the taps use.
        listView.setAdapter(new FeedAdapter(getContext(), groups, currentUser, spanCount, listener, this.reversed));
    }

    public RecyclerListView getInnerListView() {
        return listView;
    }
}
