/*
 * Stand-in for the messenger core's ActionBarMenu: the row of icon items on the right of an
 * ActionBar. A tap on an item reaches the bar's ActionBarMenuOnItemClick with the item's id.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionBarMenu extends LinearLayout {

    protected final ActionBar parentActionBar;
    private int iconColor;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(HORIZONTAL);
        parentActionBar = actionBar;
    }

    public ActionBarMenuItem addItemWithWidth(int id, int icon, int width) {
        ActionBarMenuItem menuItem = new ActionBarMenuItem(getContext(), this, 0, iconColor);
        menuItem.setTag(id);
        if (icon != 0) {
            menuItem.setIcon(icon);
        }
        addView(menuItem, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        // an item with a sub menu opens it; the rows report their own ids
        menuItem.setOnClickListener(view -> {
            if (menuItem.hasSubItems()) {
                menuItem.toggleSubMenu();
            } else {
                onItemClick(id);
            }
        });
        return menuItem;
    }

    public ActionBarMenuItem addItem(int id, int icon) {
        return addItemWithWidth(id, icon, org.telegram.messenger.AndroidUtilities.dp(48));
    }

    public ActionBarMenuItem f(int id, int icon) {
        return addItem(id, icon);
    }

    public ActionBarMenuItem n(int id, int icon, int width) {
        return addItemWithWidth(id, icon, width);
    }

    /** An item with its width and the description that screen readers say. */
    public ActionBarMenuItem o(int id, int icon, int width, CharSequence title) {
        ActionBarMenuItem menuItem = addItemWithWidth(id, icon, width);
        menuItem.setContentDescription(title);
        return menuItem;
    }

    void setIconColor(int color) {
        iconColor = color;
        for (int a = 0; a < getChildCount(); a++) {
            if (getChildAt(a) instanceof ActionBarMenuItem) {
                ((ActionBarMenuItem) getChildAt(a)).setIconColor(color);
            }
        }
    }

    void onItemClick(int id) {
        if (parentActionBar != null) {
            parentActionBar.onMenuItemClick(id);
        }
    }
}
