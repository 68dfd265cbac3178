/*
 * Stand-in for the messenger core's ActionBar: a bar with a back button and a title; taps on the
 * back button reach the fragment's ActionBarMenuOnItemClick as item -1.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;

public class ActionBar extends FrameLayout {

    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }

        public boolean canOpenMenu() {
            return true;
        }

        // the name the app's code overrides; the bar calls this one
        public void b(int id) {
            onItemClick(id);
        }
    }

    private final ImageView backButton;
    private final SimpleTextView titleTextView;
    private TextView subtitleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private ActionBarMenu menu;
    private boolean addToContainer = true;
    private boolean occupyStatusBar;
    private boolean castShadows = true;
    private int itemsColor;

    public ActionBar(Context context) {
        super(context);
        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(v -> {
            if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.b(-1);
            }
        });
        addView(backButton, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56), Gravity.START | Gravity.TOP));
        titleTextView = new SimpleTextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTypeface(AndroidUtilities.getTypeface());
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtilities.dp(56));
        titleParams.leftMargin = AndroidUtilities.dp(18);
        addView(titleTextView, titleParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getCurrentActionBarHeight() + (occupyStatusBar ? AndroidUtilities.statusBarHeight : 0) + extraHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public static int getCurrentActionBarHeight() {
        if (AndroidUtilities.isTablet()) {
            return AndroidUtilities.dp(64);
        }
        return AndroidUtilities.dp(56);
    }

    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean shouldAddToContainer() {
        return addToContainer;
    }

    public void setOccupyStatusBar(boolean value) {
        occupyStatusBar = value;
    }

    public boolean getOccupyStatusBar() {
        return occupyStatusBar;
    }

    public void setCastShadows(boolean value) {
        castShadows = value;
        setElevation(value ? AndroidUtilities.dp(2) : 0);
    }

    /** The background of the pressed back button and menu items. */
    public void setItemsBackgroundColor(int color, boolean isActionMode) {
        // Both this method and setItemsColor ignore isActionMode, and only the back button gets
        // this background, not the menu items. The messenger core's bar keeps separate colours for
        // the action mode and applies this background to its menu items too.
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), null, null);
        backButton.setBackground(ripple);
    }

    public void l0(int color, boolean isActionMode) {
        setItemsBackgroundColor(color, isActionMode);
    }

    /** The colour of the back button and the menu icons. */
    public void setItemsColor(int color, boolean isActionMode) {
        // The colour always goes to the normal items here. The action mode's menu made by
        // createActionMode is never tinted by this method, while the messenger core's bar tints
        // the action mode's items when isActionMode is true.
        itemsColor = color;
        backButton.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        if (menu != null) {
            menu.setIconColor(color);
        }
    }

    public void m0(int color, boolean isActionMode) {
        setItemsColor(color, isActionMode);
    }

    /** The menu on the right side of the bar; its items report to the bar's listener. */
    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            if (itemsColor != 0) {
                menu.setIconColor(itemsColor);
            }
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.TOP));
        }
        return menu;
    }

    // the action mode: a second menu over the bar while items are selected
    private ActionBarMenu actionMode;

    public ActionBarMenu createActionMode() {
        if (actionMode == null) {
            actionMode = new ActionBarMenu(getContext(), this);
            actionMode.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            actionMode.setVisibility(GONE);
            addView(actionMode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return actionMode;
    }

    public void showActionMode() {
        if (actionMode != null) {
            actionMode.setVisibility(VISIBLE);
        }
    }

    public void hideActionMode() {
        if (actionMode != null) {
            actionMode.setVisibility(GONE);
        }
    }

    public boolean isActionModeShowed() {
        return actionMode != null && actionMode.getVisibility() == VISIBLE;
    }

    public void V() {
        hideActionMode();
    }

    public boolean W() {
        return isActionModeShowed();
    }

    /** Closes the search field; the stand-in bar has none open, so nothing changes. */
    public void I() {
    }

    private int extraHeight;

    /** Height added under the bar (e.g. for tabs), in px. */
    public void setExtraHeight(int value) {
        extraHeight = value;
        requestLayout();
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    public ActionBarMenu Q() {
        return createMenu();
    }

    void onMenuItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.b(id);
        }
    }

    /** The bar casts its shadow only while the list below is scrolled away from its top. */
    public void setAdaptiveBackground(View listView) {
        if (listView instanceof RecyclerView) {
            ((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    setElevation(castShadows && recyclerView.canScrollVertically(-1) ? AndroidUtilities.dp(2) : 0);
                }
            });
        }
    }

    /** Sets the title in the app's font again, e.g. after the font was changed. */
    public void updateTitleTypeface() {
        titleTextView.setTypeface(AndroidUtilities.getTypeface());
    }

    public void v0() {
        updateTitleTypeface();
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public CharSequence getTitle() {
        return titleTextView.getText();
    }

    public SimpleTextView getTitleTextView() {
        return titleTextView;
    }

    /** A second, smaller line under the title. */
    public void setSubtitle(CharSequence value) {
        if (subtitleTextView == null) {
            subtitleTextView = new TextView(getContext());
            subtitleTextView.setTextColor(0xffd0d8e0);
            subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subtitleTextView.setSingleLine(true);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
            params.leftMargin = ((LayoutParams) titleTextView.getLayoutParams()).leftMargin;
            params.topMargin = AndroidUtilities.dp(34);
            addView(subtitleTextView, params);
            ((LayoutParams) titleTextView.getLayoutParams()).height = AndroidUtilities.dp(40);
        }
        subtitleTextView.setText(value);
    }

    public void setBackButtonImage(int resource) {
        backButton.setImageResource(resource);
        showBackButton();
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButton.setImageDrawable(drawable);
        showBackButton();
    }

    private void showBackButton() {
        backButton.setVisibility(VISIBLE);
        ((LayoutParams) titleTextView.getLayoutParams()).leftMargin = AndroidUtilities.dp(72);
        if (subtitleTextView != null) {
            ((LayoutParams) subtitleTextView.getLayoutParams()).leftMargin = AndroidUtilities.dp(72);
        }
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    /** Whether what the bar holds is clipped to its bounds. */
    public void setClipContent(boolean value) {
        setClipChildren(value);
    }

    /**
     * This stub ignores the value, whereas the messenger core's bar stores it to decide whether an
     * overlay title may replace the normal title.
     */
    public void setAllowOverlayTitle(boolean value) {
    }
}
