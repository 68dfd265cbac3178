/*
 * Adapts RichTextView editor callbacks to a RichTextFragment, forwarding each event to fragment
 * methods and storing built menus and the suggestion popup on the fragment. A content change
 * updates blocks, then actions, then sends change notification. A drag start saves the current
 * mode and switches to mode 2, and drag end restores the saved mode. Layout changes recompute the
 * mode from the fragment's options before the toolbar and counters refresh.
 */
package org.telegram.ui.media;

import android.view.View;

import org.telegram.ui.Components.OptionsMenu;

class EditorListener implements RichTextView.EditorCallbacks {

    final RichTextFragment fragment;

    EditorListener(RichTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContentChanged() {
        fragment.updateBlocks();
        fragment.refreshActions();
        fragment.notifyChanged();
    }

    @Override
    public void onBlockSelected(TextBlock block) {
        fragment.selectBlock(block);
    }

    @Override
    public void onRefresh() {
        fragment.refreshState();
        fragment.refreshActions();
    }

    @Override
    public OptionsMenu getActions(View view) {
        return OptionsMenu.create(fragment, view);
    }

    @Override
    public void showEntryMenu(RichTextView.EntryMenuData data, View view) {
        OptionsMenu menu = OptionsMenu.create(fragment, view).prepare();
        fragment.currentMenu = RichButtonDialogs.buildMessageMenu(
            menu,
            fragment,
            fragment.getContext(),
            fragment.getResourceProvider(),
            data
        );
    }

    @Override
    public void showTextMenu(RichTextView.TextMenuData data, View view) {
        OptionsMenu menu = OptionsMenu.create(fragment, view).prepare();
        fragment.currentMenu = RichButtonDialogs.buildTextMenu(
            menu,
            fragment,
            fragment.getContext(),
            fragment.getResourceProvider(),
            data
        );
    }

    @Override
    public boolean onDragDecide(float x, float y) {
        // canDrag decides from the vertical position alone; the same result both sets the
        // fragment's dragging state and is returned to the editor.
        boolean dragging = fragment.canDrag(y);
        fragment.setDragging(dragging, true);
        return dragging;
    }

    @Override
    public void onRangeChanged(int start, int end) {
        fragment.onRangeSelect(start, end);
    }

    @Override
    public void onDragStart() {
        // Saves the mode in effect before dragging so onDragEnd can restore it once mode 2 has
        // replaced it.
        fragment.previousMode = fragment.lastMode;
        fragment.setDragging(false, false);
        fragment.setMode(2, true);
    }

    @Override
    public void onNothing() {
    }

    @Override
    public void onDragEnd() {
        fragment.setDragging(false, true);
        // If the saved mode was itself 2, it falls back to 0, so ending a drag never sets mode 2
        // again.
        fragment.setMode(fragment.previousMode != 2 ? fragment.previousMode : 0, true);
    }

    @Override
    public void showPopup(
        TextBlockView view,
        String item
    ) {
        // The popup is created on first use and reused for later calls.
        if (null == fragment.suggestionPopup)
            fragment.suggestionPopup = new SuggestionPopup(
                o -> OptionsMenu.create(fragment, o),
                fragment.getResourceProvider()
            );
        fragment.suggestionPopup.show(
            view,
            item
        );
    }

    @Override
    public void onItemChanged(
        EmojiTextView view,
        boolean focused
    ) {

    }

    @Override
    public void onLayoutChanged() {
        // Mode 1 applies only while the options report editing with focused text; in every other
        // case the mode becomes 0.
        fragment.setMode(fragment.options.isEditing() && fragment.options.hasFocusedText() ? 1 : 0, true);
        fragment.updateToolbar();
        fragment.updateCounters();
    }

    @Override
    public void onPageSelected(int position) {
    }
}
