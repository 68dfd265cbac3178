/*
 * Callback for a long press on a list item; returns a boolean.
 */
package app.listeners;

import android.view.View;

public interface ItemLongClickListener {

    boolean onItemLongClick(int position, View view);

}
