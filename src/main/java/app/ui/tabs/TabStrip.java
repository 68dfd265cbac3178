/*
 * A HorizontalScrollView wrapping a LinearLayout of TextViews, one for each adapter page, built in
 * setViewPager from the page titles. The strip registers itself as the pager's page-change
 * listener. onPageScrolled stores the page and the scroll fraction, which onDraw uses to slide the
 * indicator between two tabs, while onPageSelected recolours the tabs and scrolls the chosen tab
 * towards the centre. The pager needs its adapter before setViewPager is called, because titles
 * and count are read only then. Text size and typeface set earlier are used for new tabs; later
 * changes are also pushed to the existing tabs.
 */
package app.ui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.telegram.messenger.AndroidUtilities;

/**
 * One text tab per page of a ViewPager (the adapter's page titles); a tap selects the page and a
 * rounded bar under the current tab follows the pager.
 */
public class TabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The container holds only TextViews; the styling loops cast every child to TextView.
     */
    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private ViewPager viewPager;
    private int currentTab;
    /**
     * This is the fraction, from 0 to 1, of the way from currentTab to the next tab, as reported
     * by the last onPageScrolled.
     */
    private float currentOffset;
    private float indicatorHeight = AndroidUtilities.dp(3);
    /**
     * The default of 0 draws square corners.
     */
    private float indicatorCornerRadius;
    /**
     * These margins are in pixels, converted from dp in j.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int textSelectColor = 0xffffffff;
    private int textUnselectColor = 0xaaffffff;
    /**
     * The size is in dp, applied with COMPLEX_UNIT_DIP.
     */
    private float textSize = 15;
    private Typeface typeface;

    public TabStrip(Context context) {
        super(context);
        // When the tabs are narrower than the strip, the container is stretched to the strip's
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops a re-pointed strip from following the old one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        container.removeAllViews();
        // With no adapter there are no tabs; an adapter set later is only picked up by calling
        // this again.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            tab.setPadding(AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12), 0);
            final int index = i;
            // The lambda captures a final copy of the loop index, so each tab selects its own
            // page.
            tab.setOnClickListener(v -> setCurrentTab(index));
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The strip starts in step with the pager's current page.
        currentTab = pager.getCurrentItem();
        updateTabColors();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        if (viewPager != null) {
            // The pager's own callbacks then move the indicator and scroll the strip.
            viewPager.setCurrentItem(index);
        }
        updateTabColors();
        // Without a pager, this redraw is the only thing that moves the indicator.
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setIndicatorHeight(float height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorCornerRadius(float radius) {
        indicatorCornerRadius = radius;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** The indicator's margins in dp. */
    public void j(int left, int top, int right, int bottom) {
        // The dp values are converted to pixels once, at set time.
        marginLeft = AndroidUtilities.dp(left);
        marginTop = AndroidUtilities.dp(top);
        marginRight = AndroidUtilities.dp(right);
        marginBottom = AndroidUtilities.dp(bottom);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabColors();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabColors();
    }

    public void setTextsize(float sizeDp) {
        textSize = sizeDp;
        // The size is stored for tabs built later and also applied to the tabs that exist now.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTypeface(typeface);
        }
    }

    /**
     * Only the tab at currentTab gets the selected colour; every other tab gets the unselected
     * one.
     */
    private void updateTabColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before any tab exists. For example, an empty container with currentTab
        // 0 fails the 0 < 0 check.
        if (indicatorHeight <= 0 || currentTab >= container.getChildCount()) {
            return;
        }
        View tab = container.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // For example, with tab 1 spanning 100..200, tab 2 spanning 200..320 and an offset of 0.5,
        // the bar spans 150..260 before the margins are applied.
        if (currentOffset > 0 && currentTab + 1 < container.getChildCount()) {
            View next = container.getChildAt(currentTab + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float bottom = getHeight() - marginBottom;
        // The top is clamped so the bar never rises above marginTop; the left and right edges are
        // inset by their margins.
        indicatorRect.set(left + marginLeft, Math.max(marginTop, bottom - indicatorHeight), right - marginRight, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page on the left and the offset runs towards the next
        // page. Colours are updated only in onPageSelected.
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabColors();
        View tab = container.getChildAt(position);
        if (tab != null) {
            // This centres the tab. With a strip 400 wide and a tab at 600 that is 100 wide, the
            // target is 600 - 150 = 450; smoothScrollTo clamps the target to the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
