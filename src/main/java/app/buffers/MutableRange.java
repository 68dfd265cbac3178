/*
 * Holds an integer start and end that callers can change in place; nothing keeps start at or below
 * end, and toString prints both values.
 */
package app.buffers;

public final class MutableRange {
    public MutableRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getEnd() {
        return end;
    }

    public final int getStart() {
        return start;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public String toString() {
        return "MutableRange(start=" + this.start + ", end=" + this.end + ')';
    }

    private int start;
    private int end;
}
