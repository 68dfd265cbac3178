/*
 * Splits a range of text blocks, running from an offset in one block to an offset in another, into
 * formatted content and writes the result back. computeSplit temporarily replaces the end blocks'
 * messages with their trimmed parts, builds content, styles and markers for the range, then
 * restores the originals. applySplit takes such a result and rejoins the text outside the range
 * onto its first and last pieces. It then swaps those pieces in for the original blocks, refreshes
 * rows and history, and places the cursor at the end of the last piece.
 */
package org.telegram.ui.media;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.ArrayList;

import model.FormattedText;
import model.Message;
import model.TextMessage;

class SpanSplitAction implements RichTextView.SplitAction {

    final RichTextView editor;
    final int startIndex;
    final int endIndex;
    final int startOffset;
    final int endOffset;

    SpanSplitAction(
        RichTextView editor,
        int startIndex,
        int endIndex,
        int startOffset,
        int endOffset
    ) {
        this.editor = editor;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public FormattedText computeSplit() {
        TextBlock first = editor.blocks.get(startIndex);
        TextBlock last = editor.blocks.get(endIndex);
        Message originalFirst = first.text;
        Message originalLast = last.text;
        // Within a single block both offsets apply to it and no second split is made; otherwise
        // the first block is split from startOffset with -1 as end, and the last block from 0 to
        // endOffset.
        Message splitFirst = editor.splitText(first, startOffset, startIndex == endIndex ? endOffset : -1);
        Message splitLast = startIndex == endIndex ? null : editor.splitText(last, 0, endOffset);
        if (splitFirst != null) first.text = splitFirst;
        if (splitLast != null) last.text = splitLast;
        // finally restores the original messages even if building throws, so computing a split
        // leaves the blocks as they were.
        try {
            ArrayList cb = editor.buildContent(startIndex, endIndex + 1, false);
            ArrayList cs = editor.collectStyles(startIndex, endIndex);
            ArrayList sm = editor.collectMarkers(startIndex, endIndex);
            FormattedText ft = new FormattedText();
            ft.blocks = cb;
            ft.styles = cs;
            ft.markers = sm;
            return ft;
        } finally {
            first.text = originalFirst;
            last.text = originalLast;
        }
    }

    @Override
    public void applySplit(FormattedText ft) {
        if (ft == null) return;
        // Indices are checked against the current block list, and out-of-range indices make the
        // call a no-op.
        if (startIndex >= editor.blocks.size() || endIndex >= editor.blocks.size()) return;
        if (null != editor.history) editor.history.flushPending();
        if (null != editor.cells) editor.cells.clearSelection();
        TextBlock block1 = editor.blocks.get(startIndex);
        TextBlock block2 = editor.blocks.get(endIndex);
        CharSequence firstText = RichTextView.hasContent(block1.text) ? editor.blockText(block1) : "";
        CharSequence lastText = RichTextView.hasContent(block2.text) ? editor.blockText(block2) : "";
        // Offsets are clamped to the text length. For example, with text of length 5 and
        // startOffset 9, the prefix is all 5 characters. The suffix takes whatever follows
        // endOffset in the last block.
        SpannableStringBuilder prefix = new SpannableStringBuilder(firstText.subSequence(0, Math.max(0, Math.min(startOffset, firstText.length()))));
        SpannableStringBuilder suffix = new SpannableStringBuilder(lastText.subSequence(Math.max(0, Math.min(endOffset, lastText.length())), lastText.length()));
        ArrayList<TextBlock> pieces = new ArrayList<>();
        RichTextView.collectBlocks(pieces, ft.blocks);
        // With no pieces, prefix and suffix become one new text block using the first block's
        // start and end, so the list of pieces is never empty past this point.
        if (pieces.isEmpty()) {
            SpannableStringBuilder joined = new SpannableStringBuilder(prefix);
            joined.append(suffix);
            TextMessage text = new TextMessage();
            TextBlockView.setContent(text, joined);
            pieces.add(new TextBlock(text, block1.start, block1.end));
        } else {
            // The prefix merges into the first piece when that piece has content; otherwise it is
            // inserted as its own block before it. The suffix is handled the same way at the end.
            if (prefix.length() > 0) {
                TextBlock piece = pieces.get(0);
                if (RichTextView.hasContent(piece.text)) {
                    SpannableStringBuilder joined = new SpannableStringBuilder(prefix);
                    joined.append(TextBlockView.contentText(piece.text));
                    TextBlockView.setContent(piece.text, joined);
                } else {
                    TextMessage text = new TextMessage();
                    TextBlockView.setContent(text, prefix);
                    pieces.add(0, new TextBlock(text, block1.start, block1.end));
                }
            }
            if (suffix.length() > 0) {
                TextBlock last_ = pieces.get(pieces.size() - 1);
                if (RichTextView.hasContent(last_.text)) {
                    SpannableStringBuilder joined = new SpannableStringBuilder(TextBlockView.contentText(last_.text));
                    joined.append(suffix);
                    TextBlockView.setContent(last_.text, joined);
                } else {
                    TextMessage text = new TextMessage();
                    TextBlockView.setContent(text, suffix);
                    pieces.add(new TextBlock(text, block2.start, block2.end));
                }
            }
        }
        // The first result becomes the pending changes; later results only append their styles and
        // markers to it.
        if (editor.pendingChanges == null) {
            editor.pendingChanges = ft;
        } else {
            if (ft.styles != null)
                editor.pendingChanges.styles.addAll(ft.styles);
            if (ft.markers != null)
                editor.pendingChanges.markers.addAll(ft.markers);
        }
        // Removal runs from endIndex down to startIndex, so each removal leaves the indices still
        // to be removed unchanged.
        for (int m = 0; m < pieces.size(); m++) editor.register(pieces.get(m));
        for (int index = endIndex; index >= startIndex; index--) editor.blocks.remove(index);
        editor.blocks.addAll(startIndex, pieces);
        editor.refreshAfterEdit();
        editor.adapter.updateRows(false);
        if (null != editor.history) editor.history.commitSnapshot();
        editor.listener.onContentChanged();
        // Posted to run after the row update; when the last piece's cell is a TextBlockView, it is
        // attached and its cursor is moved to the end.
        final TextBlock newBlock = pieces.isEmpty() ? null : pieces.get(pieces.size() - 1);
        editor.post(() -> {
            View focus = newBlock == null ? null : editor.findCell(newBlock);
            if (focus instanceof TextBlockView) {
                TextBlockView view = (TextBlockView) focus;
                view.onAttached();
                view.getEditText().setSelection(view.getEditText().length());
            }
        });
    }
}
