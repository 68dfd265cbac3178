/*
 * Stand-in for the messenger core's ActionBarMenuItem: an item of an ActionBarMenu, an icon and/or
 * custom children, with an optional sub menu whose entries report their ids to the bar.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.util.ArrayList;

public class ActionBarMenuItem extends FrameLayout {

    private final ActionBarMenu parentMenu;
    private ImageView iconView;
    private int iconColor;
    private int subMenuOpenSide;
    private final ArrayList<Integer> subItemIds = new ArrayList<>();
    private final ArrayList<CharSequence> subItemTexts = new ArrayList<>();

    public ActionBarMenuItem(Context context, ActionBarMenu menu, int backgroundColor, int iconColor) {
        super(context);
        parentMenu = menu;
        this.iconColor = iconColor;
        if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
    }

    public void setIcon(int resId) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        iconView.setImageResource(resId);
        setIconColor(iconColor);
    }

    void setIconColor(int color) {
        iconColor = color;
        if (iconView != null && color != 0) {
            iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /** 0 opens the sub menu to the right of the item, 1 to the left. */
    public void setSubMenuOpenSide(int side) {
        subMenuOpenSide = side;
    }

    public void addSubItem(int id, CharSequence text) {
        subItemIds.add(id);
        subItemTexts.add(text);
    }

    /** A row of the item's menu with an icon (the stand-in's menu lists the text). */
    public void addSubItem(int id, int icon, CharSequence text) {
        addSubItem(id, text);
    }

    public void c0(int id, int icon, CharSequence text) {
        addSubItem(id, icon, text);
    }

    public void Z(int id, CharSequence text) {
        addSubItem(id, text);
    }

    boolean hasSubItems() {
        return !subItemIds.isEmpty();
    }

    public void toggleSubMenu() {
        if (subItemIds.isEmpty()) {
            return;
        }
        // The sub menu here is a platform PopupMenu, built again on each tap and listing only the
        // texts. The messenger core's item shows its own popup window with styled rows instead.
        PopupMenu popupMenu = new PopupMenu(getContext(), this, subMenuOpenSide == 1 ? Gravity.START : Gravity.END);
        for (int a = 0; a < subItemIds.size(); a++) {
            popupMenu.getMenu().add(Menu.NONE, subItemIds.get(a), a, subItemTexts.get(a));
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            if (parentMenu != null) {
                parentMenu.onItemClick(item.getItemId());
            }
            return true;
        });
        popupMenu.show();
    }

    public void g1() {
        toggleSubMenu();
    }

    /** What a search item tells its screen: collapsed (i), expanded (j), text changed (l), search pressed (m). */
    public static class ActionBarMenuItemSearchListener {
        public void i() {
        }

        public void j() {
        }

        public void l(android.widget.EditText editText) {
        }

        public void m(android.widget.EditText editText) {
        }
    }

    private android.widget.EditText searchField;
    private ActionBarMenuItemSearchListener searchListener;

    /** Makes the item a search item: a tap opens a search field over it, another closes it. */
    public ActionBarMenuItem X0(boolean value) {
        if (value && searchField == null) {
            searchField = new android.widget.EditText(getContext());
            searchField.setSingleLine(true);
            searchField.setVisibility(GONE);
            searchField.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            searchField.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    if (searchListener != null) {
                        searchListener.l(searchField);
                    }
                }

                @Override
                public void afterTextChanged(android.text.Editable text) {
                }
            });
            searchField.setOnEditorActionListener((view, actionId, event) -> {
                if (searchListener != null) {
                    searchListener.m(searchField);
                }
                return false;
            });
            addView(searchField, new LayoutParams(org.telegram.messenger.AndroidUtilities.dp(200), LayoutParams.MATCH_PARENT, Gravity.END));
            setOnClickListener(view -> toggleSearch());
        }
        return this;
    }

    public ActionBarMenuItem T0(ActionBarMenuItemSearchListener listener) {
        searchListener = listener;
        return this;
    }

    public android.widget.EditText getSearchField() {
        return searchField;
    }

    /** Opens the search field (the keyboard is not shown here). */
    public void N0(boolean openKeyboard) {
        if (searchField != null && searchField.getVisibility() != VISIBLE) {
            toggleSearch();
        }
    }

    private void toggleSearch() {
        boolean open = searchField.getVisibility() != VISIBLE;
        searchField.setVisibility(open ? VISIBLE : GONE);
        if (searchListener != null) {
            if (open) {
                searchListener.j();
            } else {
                searchListener.i();
            }
        }
    }
}
