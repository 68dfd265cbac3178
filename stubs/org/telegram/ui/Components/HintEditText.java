/*
 * Stand-in for the messenger core's HintEditText: a field with a pattern hint (e.g. a phone number's
 * "––– ––– ––––"), shown while the field is empty; x() is told that the text changed.
 */
package org.telegram.ui.Components;

import android.content.Context;

public class HintEditText extends EditTextBoldCursor {

    private String hintText;

    public HintEditText(Context context) {
        super(context);
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String value) {
        hintText = value;
        setHint(value);
    }

    /** The text changed: the hint is drawn again. */
    public void onTextChange() {
        invalidate();
    }

    public void x() {
        onTextChange();
    }
}
