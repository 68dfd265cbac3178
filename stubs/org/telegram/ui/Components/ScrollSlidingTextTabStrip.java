/*
 * Stand-in for the messenger core's ScrollSlidingTextTabStrip: a row of text tabs, each with an id,
 * that tells its delegate which tab was picked and that the scroll to it finished (no animation
 * here); the selected tab is underlined.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

public class ScrollSlidingTextTabStrip extends HorizontalScrollView {

    public interface TabStripDelegate {
        void onPageSelected(int id, boolean forward);

        void onPageScrolled(float progress);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseIntArray idToPosition = new SparseIntArray();
    private final SparseIntArray positionToId = new SparseIntArray();
    private TabStripDelegate delegate;
    private int currentPosition;
    private int tabCount;
    private boolean useSameWidth;

    public ScrollSlidingTextTabStrip(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        indicatorPaint.setColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(TabStripDelegate value) {
        delegate = value;
    }

    public void setUseSameWidth(boolean value) {
        useSameWidth = value;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void removeTabs() {
        tabsContainer.removeAllViews();
        idToPosition.clear();
        positionToId.clear();
        tabCount = 0;
        currentPosition = 0;
    }

    public void addTextTab(final int id, CharSequence text) {
        final int position = tabCount++;
        idToPosition.put(id, position);
        positionToId.put(position, id);
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        tab.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        tab.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        tab.setOnClickListener(v -> {
            // A tap on the tab that is already selected does nothing here, and nothing reaches the
            // delegate. The messenger's strip instead tells its delegate that the same page was
            // picked again.
            if (position == currentPosition || !isEnabled()) {
                return;
            }
            boolean forward = position > currentPosition;
            scrollToTab(id, position);
            if (delegate != null) {
                // the core slides to the tab and reports the finished scroll
                delegate.onPageSelected(id, forward);
                delegate.onPageScrolled(1f);
            }
        });
        LinearLayout.LayoutParams params = useSameWidth
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
    }

    public void finishAddingTabs() {
        invalidate();
    }

    public int getCurrentTabId() {
        return positionToId.get(currentPosition, -1);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getFirstTabId() {
        return positionToId.get(0, 0);
    }

    /** The id of the tab after (forward) or before the current one, or -1 at the end. */
    public int getNextPageId(boolean forward) {
        return positionToId.get(currentPosition + (forward ? 1 : -1), -1);
    }

    public boolean isAnimatingIndicator() {
        // This stub always returns false, because the indicator jumps to a tab without animating.
        // The messenger's strip returns true while its indicator slides between tabs.
        return false;
    }

    public void selectTabWithId(int id, float progress) {
        int position = idToPosition.get(id, -1);
        // In this stub a partial progress leaves the indicator under the old tab. The underline
        // moves only once progress reaches 1. The messenger's strip draws the indicator part way
        // between the two tabs while a swipe is in progress.
        if (position >= 0 && progress >= 1f) {
            currentPosition = position;
        }
        invalidate();
    }

    public void scrollToTab(int id, int position) {
        currentPosition = position;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - AndroidUtilities.dp(3), tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
