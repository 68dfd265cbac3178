/*
 * Stand-in for the messenger core's BottomSheet: a dialog that shows its custom view at the bottom
 * of the screen, in the colours of the given theme.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomSheet extends Dialog {

    protected final Theme.ResourcesProvider resourcesProvider;
    private View customView;
    /** The sheet's own layout, when a subclass builds one instead of a custom view. */
    protected ViewGroup containerView;
    protected int backgroundPaddingLeft;
    protected int backgroundPaddingTop;
    protected boolean isFullscreen;
    private boolean dismissed;

    public BottomSheet(Context context, boolean needFocus, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
    }

    public BottomSheet(Context context, boolean needFocus) {
        this(context, needFocus, null);
    }

    /** Builds a sheet with a list of items, each with its icon; a tap reports the item's index and closes the sheet. */
    public static class Builder {
        private final Context context;
        private BottomSheet sheet;
        private CharSequence[] items;
        private int[] icons;
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** setItems under its obfuscated name. */
        public Builder l(CharSequence[] items, int[] icons, OnClickListener listener) {
            this.items = items;
            this.icons = icons;
            this.listener = listener;
            return this;
        }

        /** create under its obfuscated name. */
        public BottomSheet a() {
            if (sheet == null) {
                sheet = new BottomSheet(context, false);
                android.widget.LinearLayout list = new android.widget.LinearLayout(context);
                list.setOrientation(android.widget.LinearLayout.VERTICAL);
                for (int i = 0; items != null && i < items.length; i++) {
                    final int which = i;
                    android.widget.TextView row = new android.widget.TextView(context);
                    row.setText(items[i]);
                    row.setTextSize(16);
                    row.setPadding(48, 36, 48, 36);
                    row.setCompoundDrawablePadding(48);
                    if (icons != null && i < icons.length) {
                        row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
                    }
                    row.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClick(sheet, which);
                        }
                        sheet.dismiss();
                    });
                    list.addView(row);
                }
                sheet.setCustomView(list);
            }
            return sheet;
        }

        /** show under its obfuscated name. */
        public BottomSheet q() {
            a().show();
            return sheet;
        }
    }

    protected boolean canDismissWithSwipe() {
        return true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void dismiss() {
        dismissed = true;
        dismissInternal();
    }

    /** Closes the window (the core animates the sheet away first). */
    public void dismissInternal() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getThemedColor(Theme.key_windowBackgroundWhite)));
        window.setGravity(Gravity.BOTTOM);
        if (customView != null) {
            setContentView(customView);
        } else if (containerView != null) {
            setContentView(containerView);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomView(View view) {
        customView = view;
    }

    /** The navigation bar takes the sheet's colour in the core; the window does here. */
    public void fixNavigationBar() {
    }

    protected int getThemedColor(int key) {
        return Theme.getColor(key, resourcesProvider);
    }
}
