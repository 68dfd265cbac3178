/*
 * Stand-in for the messenger core's EditTextCaption: the text field of a caption editor.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.EditText;

public class EditTextCaption extends EditText {

    public EditTextCaption(Context context) {
        super(context);
    }
}
