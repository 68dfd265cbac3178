/*
 * Handles a lock result delivered through a ChatCell selection callback. When the result is true
 * it saves the editor's current cell selection, locks the edit texts and rebuilds rows. When false
 * it unlocks them, then replays a pending touch, restores the saved selection, or refocuses the
 * focused EmojiTextView. The layout callback always runs first.
 */
package org.telegram.ui.media;

import android.view.View;

import org.telegram.ui.Cells.ChatCell;

class LockListener extends ChatCell.SelectionCallback {

    final RichTextView editor;
    final RichTextView.EditorCallbacks callbacks;

    LockListener(RichTextView editor, RichTextView.EditorCallbacks callbacks) {
        this.editor = editor;
        this.callbacks = callbacks;
    }

    @Override
    public void onResult(boolean unlocked) {
        callbacks.onLayoutChanged();
        if (unlocked) {
            editor.savedIndex = editor.cells.getSelectedIndex();
            editor.savedStart = editor.cells.getSelectionStart();
            editor.savedEnd = editor.cells.getSelectionEnd();
            editor.setEditTextsLocked(true);
            editor.rebuildRows();
            editor.updateActionState();
            return;
        }
        // Saved values are read into locals and reset before any posting, so the next result
        // starts from -1, -1 and 0.
        final int index = editor.savedIndex;
        final int start = editor.savedStart;
        final int end = editor.savedEnd;
        editor.savedIndex = -1;
        editor.savedStart = -1;
        editor.savedEnd = 0;
        final boolean pending = editor.pendingScroll;
        final float x = editor.pendingX;
        final float y = editor.pendingY;
        editor.pendingScroll = false;
        editor.setEditTextsLocked(false);
        editor.updateActionState();
        if (pending) {
            // A pending touch is replayed first, and the saved selection is restored only when the
            // touch is not handled and a valid index was saved.
            editor.post(() -> {
                if (!editor.handleTouch(x, y) && index >= 0)
                    editor.restoreSelection(index, end, start);
            });
        } else if (index >= 0) {
            editor.post(() -> editor.restoreSelection(index, end, start));
        } else {
            // With no saved selection and no pending touch, focus is re-applied to the focused
            // emoji text view on a later pass.
            View focus = editor.findFocus();
            if (focus instanceof EmojiTextView)
                editor.post(((EmojiTextView) focus)::refocus);
        }
    }
}
