/*
 * Callback for a tap on a list item, given its position and view.
 */
package app.listeners;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View view);
}
