/*
 * Stand-in for the messenger core's Bulletin: a short message at the bottom of a screen, shown here
 * as a Toast. Y is show.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.Toast;

public class Bulletin {

    private final Context context;
    private final CharSequence text;

    public Bulletin(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public Bulletin show() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        return this;
    }

    public Bulletin Y() {
        return show();
    }
}
