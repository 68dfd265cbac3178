/*
 * Stand-in for the messenger core's EditTextBoldCursor: an EditText (the bold cursor is not drawn).
 */
package org.telegram.ui.Components;

import android.content.Context;

public class EditTextBoldCursor extends android.widget.EditText {

    public EditTextBoldCursor(Context context) {
        super(context);
    }
}
