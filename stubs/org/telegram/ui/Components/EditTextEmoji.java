/*
 * Stand-in for the messenger core's EditTextEmoji: a text field with an emoji panel. The emoji
 * panel is not rebuilt, so it never shows and takes no room.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

public class EditTextEmoji extends FrameLayout {

    private final EditTextCaption editText;

    public EditTextEmoji(Context context, SizeNotifierFrameLayout parent, BaseFragment fragment, int style, boolean allowAnimatedEmoji) {
        super(context);
        editText = new EditTextCaption(context);
        addView(editText, new LayoutParams(-1, -2));
    }

    public EditTextCaption getEditText() {
        return editText;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    /** Whether the view is the emoji panel (there is none here). */
    public boolean O(View view) {
        return false;
    }

    public int getEmojiPadding() {
        return 0;
    }

    /** Whether the emoji panel shows. */
    public boolean N() {
        return false;
    }

    /** Hides the emoji panel. */
    public void K(boolean byBackButton) {
    }

    /** Lets the field take more lines (the panel's compact mode off). */
    public void W() {
    }
}
