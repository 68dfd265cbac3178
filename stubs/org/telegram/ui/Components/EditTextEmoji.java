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

    public EditTextEmoji(Context context, SizeNotifierFrameLayout parent, BaseFragment fragment, int style, boolean allowAnimatedEmoji, org.telegram.ui.ActionBar.Theme.ResourcesProvider resourcesProvider) {
        this(context, parent, fragment, style, allowAnimatedEmoji);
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

    public int length() {
        return editText.length();
    }

    public int R() {
        return length();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setFilters(android.text.InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /** Focuses the field and shows the keyboard. */
    public void openKeyboard() {
        editText.requestFocus();
        org.telegram.messenger.AndroidUtilities.showKeyboard(editText);
    }

    public void a0() {
        openKeyboard();
    }

    /** Hides the emoji panel before the parent measures (there is none). */
    public void hideEmojiView() {
    }

    public void J() {
        hideEmojiView();
    }

    /** The screen pauses: the keyboard goes. */
    public void onPause() {
        org.telegram.messenger.AndroidUtilities.hideKeyboard(editText);
    }

    public void V() {
        onPause();
    }

    /** The screen goes: nothing is held here. */
    public void onDestroy() {
    }

    public void S() {
        onDestroy();
    }

    /** Whether the view is the emoji panel (there is none here). */
    public boolean isPopupView(View view) {
        return false;
    }

    public boolean O(View view) {
        return isPopupView(view);
    }

    public int getEmojiPadding() {
        return 0;
    }

    /** Whether the emoji panel shows. */
    public boolean isPopupShowing() {
        return false;
    }

    public boolean N() {
        return isPopupShowing();
    }

    /** Hides the emoji panel. */
    public void hidePopup(boolean byBackButton) {
    }

    public void K(boolean byBackButton) {
        hidePopup(byBackButton);
    }

    /** Lets the field take more lines (the panel's compact mode off). */
    public void setupEditor() {
    }

    public void W() {
        setupEditor();
    }
}
