/*
 * Draws a header row with a title at one end and a "see more" label with an arrow at the other,
 * mirrored when rtl is true. bind chooses one of three states from the item: a bare 16 dp spacer
 * when there is neither a subset flag nor a title, the title alone when there is no subset flag,
 * or the title plus the label and arrow. Both text views fill the width at 38 dp and overlap, each
 * kept to its own side by gravity.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.vod2.VodItem;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class SeeMoreView extends FrameLayout {
    private TextView seeMoreView, titleView;
    private boolean rtl;
    private VodItem item;

    public SeeMoreView(Context ctx, boolean rtl) {
        super(ctx);
        this.rtl = rtl;

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setGravity((this.rtl ? Gravity.RIGHT  : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        addView(titleView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, 38, (this.rtl ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT), 17, 5, 17, 0));

        seeMoreView = new TextView(getContext());
        seeMoreView.setText("see more");
        seeMoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        seeMoreView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        seeMoreView.setGravity((this.rtl ? Gravity.LEFT : Gravity.RIGHT)  | Gravity.CENTER_VERTICAL);
        // The padding is in raw pixels, not dp: 5 px on the label's outer side, the side nearest
        // the view's edge.
        seeMoreView.setPadding((this.rtl ? 5 : 0), 0, (this.rtl ? 0 : 5), 0);
        addView(seeMoreView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, 38, (this.rtl ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT), 17, 5, 17,0));
    }

    public TextView getTextView() {
        return this.titleView;
    }

    public VodItem getVODObject() {
        return item;
    }

    public void setText(final String text) {
        titleView.setText(text);
    }

    public void bind(@NonNull VodItem item, final long currentUser) {
        this.item = item;

        // This needs the view to already have layout params from its parent; otherwise this is
        // null.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The spacer case returns before any text is set, so a reused view keeps its old title
        // text, only hidden.
        if (!item.hasSubsetFlag() && (item.getTitle() == null || item.getTitle().length() < 1)) {
            layoutParams.height = AndroidUtilities.dp(16);
            titleView.setVisibility(GONE);
            seeMoreView.setVisibility(GONE);
            return;
        } else {
            titleView.setVisibility(VISIBLE);
            // Restores normal sizing after a reused view was shrunk to the spacer.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        long color = item.getRawColor();
        if(color > -1) {
            Long t = item.getRawColor();
        }

        titleView.setText(item.getTitle());
        titleView.setTextColor(Theme.Y1(Theme.a7));
        // Without the subset flag, only the title shows and the label stays hidden.
        if (!item.hasSubsetFlag()) {
            seeMoreView.setVisibility(GONE);
            return;
        }

        seeMoreView.setVisibility(VISIBLE);
        seeMoreView.setTextColor(Theme.Y1(Theme.a7));
        // With no more-text from the box, the label keeps its current text: "see more" from the
        // constructor, or whatever an earlier bind set on a reused view.
        if (item.getBox().getMoreText() != null) {
            seeMoreView.setText(item.getBox().getMoreText());
        }

        Drawable drawable = null;
        if(this.rtl) {
            // mutate gives this view its own drawable state, so the color filter does not tint
            // other users of the same resource.
            drawable = getContext().getResources().getDrawable(R.drawable.left_arrow).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.a7), PorterDuff.Mode.MULTIPLY));
            // The arrow goes on the outer side of the label: on its left for rtl, on its right
            // otherwise.
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.right_arrow).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.a7), PorterDuff.Mode.MULTIPLY));
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        seeMoreView.setCompoundDrawablePadding(AndroidUtilities.dp(4));
    }
}
