/*
 * Stand-in for the messenger core's AlertDialog: the platform alert dialog with the core's builder
 * (title, subtitle shown under the title, custom view, buttons).
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    /**
     * progressStyle is ignored, so every dialog made here is a plain alert; in the core the style
     * picks a progress layout, such as a spinner dialog.
     */
    public AlertDialog(Context context, int progressStyle) {
        super(context);
    }

    private final android.util.SparseIntArray itemTextColors = new android.util.SparseIntArray();
    private final android.util.SparseIntArray itemIconColors = new android.util.SparseIntArray();
    private android.widget.BaseAdapter itemsAdapter;

    /** The colours of one row of a list dialog (setItems), e.g. a red "Delete". */
    public void setItemColor(int item, int color, int icon) {
        itemTextColors.put(item, color);
        itemIconColors.put(item, icon);
        if (itemsAdapter != null) {
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /** The dialog's button (BUTTON_POSITIVE, ...), once shown. */
    public View a1(int which) {
        return getButton(which);
    }

    /** Whether a tap outside or back closes the dialog. */
    public void setCanCancel(boolean value) {
        setCancelable(value);
        setCanceledOnTouchOutside(value);
    }

    public void q1(boolean value) {
        setCanCancel(value);
    }

    public void u1(int item, int color, int icon) {
        setItemColor(item, color, icon);
    }

    /** The number of rows a list dialog shows. */
    public int e1() {
        return itemsAdapter == null ? 0 : itemsAdapter.getCount();
    }

    private final Runnable showRunnable = this::show;

    /** Shows the dialog after the delay (e.g. a progress dialog), unless it is dismissed before. */
    public void showDelayed(long delay) {
        org.telegram.messenger.AndroidUtilities.runOnUIThread(showRunnable, delay);
    }

    public void G1(long delay) {
        showDelayed(delay);
    }

    @Override
    public void dismiss() {
        org.telegram.messenger.AndroidUtilities.cancelRunOnUIThread(showRunnable);
        super.dismiss();
    }

    public static class Builder {

        private final AlertDialog alertDialog;

        public Builder(Context context) {
            alertDialog = new AlertDialog(context, 0);
        }

        /** Builds into the given dialog (the bottom sheet's builder). */
        protected Builder(AlertDialog dialog) {
            alertDialog = dialog;
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.setTitle(title);
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            // The subtitle goes into the message slot, so a later setSubtitle or setMessage
            // replaces the other one, where the core shows a subtitle under the title and the
            // message as well.
            alertDialog.setMessage(subtitle);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            alertDialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.setButton(BUTTON_NEUTRAL, text, listener);
            return this;
        }

        public AlertDialog create() {
            return alertDialog;
        }

        public AlertDialog show() {
            alertDialog.show();
            return alertDialog;
        }

        /**
         * A list of rows, each with an icon; a tap reports the row's index in items to the listener and
         * closes the dialog. A null item shows no row; the row colours (setItemColor) count shown rows.
         */
        public Builder setItems(CharSequence[] allItems, int[] allIcons, DialogInterface.OnClickListener listener) {
            Context context = alertDialog.getContext();
            java.util.ArrayList<Integer> shown = new java.util.ArrayList<>();
            for (int a = 0; a < allItems.length; a++) {
                if (allItems[a] != null) {
                    shown.add(a);
                }
            }
            CharSequence[] items = new CharSequence[shown.size()];
            int[] icons = allIcons == null ? null : new int[shown.size()];
            for (int a = 0; a < items.length; a++) {
                items[a] = allItems[shown.get(a)];
                if (icons != null && shown.get(a) < allIcons.length) {
                    icons[a] = allIcons[shown.get(a)];
                }
            }
            android.widget.ListView listView = new android.widget.ListView(context);
            alertDialog.itemsAdapter = new android.widget.BaseAdapter() {
                @Override
                public int getCount() {
                    return items.length;
                }

                @Override
                public Object getItem(int position) {
                    return items[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, android.view.ViewGroup parent) {
                    android.widget.TextView textView = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView : new android.widget.TextView(context);
                    int pad = org.telegram.messenger.AndroidUtilities.dp(20);
                    textView.setPadding(pad, pad / 2, pad, pad / 2);
                    textView.setTextSize(16);
                    textView.setCompoundDrawablePadding(pad);
                    textView.setText(items[position]);
                    // Rows with no colour set fall back to fixed greys here, and the icon tint
                    // falls back the same way; the core takes these from the dialog's theme
                    // colours instead.
                    textView.setTextColor(alertDialog.itemTextColors.get(position, 0xff222222));
                    android.graphics.drawable.Drawable icon = null;
                    if (icons != null && position < icons.length && icons[position] != 0) {
                        icon = context.getResources().getDrawable(icons[position]).mutate();
                        icon.setColorFilter(new android.graphics.PorterDuffColorFilter(alertDialog.itemIconColors.get(position, 0xff737373), android.graphics.PorterDuff.Mode.SRC_IN));
                    }
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                    return textView;
                }
            };
            listView.setAdapter(alertDialog.itemsAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                alertDialog.dismiss();
                if (listener != null) {
                    listener.onClick(alertDialog, shown.get(position));
                }
            });
            alertDialog.setView(listView);
            return this;
        }

        public Builder t(CharSequence[] items, int[] icons, DialogInterface.OnClickListener listener) {
            return setItems(items, icons, listener);
        }

        // the names the app's code uses

        public Builder E(CharSequence title) {
            return setTitle(title);
        }

        public Builder u(CharSequence message) {
            return setMessage(message);
        }

        public Builder C(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /** Closes the dialog being built. */
        public Runnable getDismissRunnable() {
            return alertDialog::dismiss;
        }

        public Builder L(View view) {
            return setView(view);
        }

        public Builder w(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** The animation shown above the text; the stand-in plays no animations and shows the text alone. */
        public Builder F(int resId, int size, boolean autoRepeat, int backgroundColor) {
            return this;
        }

        public AlertDialog c() {
            return create();
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            alertDialog.setOnDismissListener(listener);
            return this;
        }

        public Builder z(DialogInterface.OnDismissListener listener) {
            return setOnDismissListener(listener);
        }

        public AlertDialog O() {
            return show();
        }
    }
}
