/*
 * Editor model for one block, holding its message, start and end values, selection and focus
 * flags, nested children, margins, content info and a numeric id.
 */
package org.telegram.ui.media;

import java.util.ArrayList;

import model.Message;

public class TextBlock {

    public final ArrayList spans = new ArrayList();
    public final ArrayList markers = new ArrayList();
    public final long id;
    public boolean flagO;
    public boolean flagP;
    public boolean flagQ;
    public boolean flagR;
    public boolean flagS;
    public boolean flagT;
    /**
     * True only when start is positive and the selected flag is set.
     */
    public boolean isSelectedNonEmpty() {
        return this.hasStart() && this.selected;
    }
    public boolean hasStart() {
        return this.start > 0;
    }
    public boolean hasEnd() {
        return this.end > 0;
    }
    public ContentItem info;
    public int start;
    public int end;
    public boolean flagI;
    public boolean flagL;
    public boolean selected, focused;
    public Message text;
    public ArrayList children;
    public int marginStart, marginEnd;
    public long lastModified;
    /**
     * Instances built without an explicit id take the next value of this static counter, starting
     * at 1; the four-argument constructor leaves the counter unchanged.
     */
    private static long id_generator = 1L;
    public TextBlock(Message block) {
        this(block, 0, 0);
    }
    public TextBlock(Message block, int start, int end) {
        this(block, start, end, id_generator++);
    }
    public TextBlock(Message block, int start, int end, long id) {
        this.text = block;
        this.start = start;
        this.end = end;
        this.id = id;
    }

}
