/*
 * Keeps an undo/redo history of an editor's rows, which it reads and writes only through Host.
 * Each snapshot stores every row's message as serialized bytes, together with its offsets, flags,
 * child ids, markers and info reference, plus the host's selection. Edits call scheduleSave to
 * debounce a commit on the UI thread, or saveNow to commit at once. Undo, redo and large viewport
 * changes flush a pending save first, so the newest edit is already on the stack. While a snapshot
 * is being restored, the applying flag makes every save entry point return early.
 */
package org.telegram.ui.media;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.tgnet.SerializedBuffer;
import org.telegram.tgnet.TLRPC;

import richtext.ChannelBlock;
import richtext.ChannelMessage;
import richtext.CellState;
import richtext.ContactMessage;
import richtext.ContentBlock;
import richtext.DefaultEntity;
import richtext.GroupMessage;
import richtext.InvoiceMessage;
import richtext.LabelMessage;
import richtext.MediaMessage;
import richtext.Message;
import richtext.MessageEntity;
import richtext.MessageHeader;
import richtext.ObjectMessage;
import richtext.PeerTypes;
import richtext.PollMessage;
import richtext.TextMessage;
import richtext.VenueMessage;

public class RichTextHistory {

    /**
     * The host owns the live rows, and getRows must reflect its current state whenever
     * captureSnapshot runs.
     */
    public interface Host {
        ArrayList<org.telegram.ui.media.TextBlock> getRows();
        Selection getSelection();
        void setItems(List<org.telegram.ui.media.TextBlock> items, Selection selection);
        void notifyChanged();
    }

    /**
     * Holds one row as it was at capture time. The message is kept as bytes and the lists are
     * copied, so later edits to the live row cannot alter history, while info is kept and compared
     * by reference.
     */
    private static final class SnapshotRow {
        final long id;
        final byte[] serialized;
        final int start;
        final int end;
        final boolean selected;
        final boolean focused;
        final boolean marked;
        final ContentItem info;
        final ArrayList<Long> children;
        final ArrayList<TextMarker> markers;
        SnapshotRow(long id, byte[] serialized, int start, int end, boolean selected, boolean focused, boolean marked, ContentItem info, ArrayList<Long> children, ArrayList<TextMarker> markers) {
            this.id = id;
            this.serialized = serialized;
            this.start = start;
            this.end = end;
            this.selected = selected;
            this.focused = focused;
            this.marked = marked;
            this.info = info;
            this.children = children;
            this.markers = markers;
        }
    }

    private static final class Snapshot {
        final SnapshotRow[] rows;
        final Selection selection;
        Snapshot(SnapshotRow[] rows, Selection selection) {
            this.rows = rows;
            this.selection = selection;
        }
    }

    public static final class Selection {
        public final long blockId;
        public final int rowIndex;
        public final int startOffset;
        public final int endOffset;
        /**
         * The -1 block id and row index mark the absence of a selection.
         */
        public static final Selection NONE = new Selection(-1, -1, 0, 0);
        public Selection(long blockId, int rowIndex, int startOffset, int endOffset) {
            this.blockId = blockId;
            this.rowIndex = rowIndex;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }
    }

    /**
     * Caps the undo stack; when a commit pushes it past 150 entries, the oldest snapshots are
     * dropped from the front.
     */
    private static final int HISTORY_LIMIT = 150;
    /**
     * Each scheduleSave restarts this timer, so edits less than 800 ms apart collapse into one
     * undo step.
     */
    private static final int SAVE_DEBOUNCE_MS = 800;
    /**
     * A viewport change is ignored only when both sides are at most 16 px; for example, 10x20
     * still flushes because the height exceeds 16.
     */
    private static final int MIN_RESIZE_TO_SAVE_PX = 16;

    private final Host host;
    private final ArrayDeque<Snapshot> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Snapshot> redoStack = new ArrayDeque<>();
    /**
     * The snapshot matching what the host shows now; it sits on neither stack until an undo, redo
     * or commit pushes it.
     */
    private Snapshot current;
    private boolean applying;
    /**
     * Records an edit that has been reported but not yet committed; commitSnapshot does nothing
     * while this is false.
     */
    private boolean pendingSave;
    private final Runnable saveRunnable = () -> commitSnapshot();

    public RichTextHistory(Host host) {
        this.host = host;
        // A baseline is captured at construction so the first commit has something to compare
        // against and push onto the undo stack.
        this.current = captureSnapshot();
    }

    public boolean canUndo() {
        // A pending edit counts as undoable because undo commits it first, which pushes the
        // previous state unless nothing actually changed.
        return pendingSave || !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void flushPending() {
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        commitSnapshot();
    }

    public void onViewportChanged(int w, int h) {
        // Resizes caused by a restore in progress must not commit anything.
        if (applying) return;
        if (w <= MIN_RESIZE_TO_SAVE_PX && h <= MIN_RESIZE_TO_SAVE_PX) {
            return;
        }
        flushPending();
    }

    public void scheduleSave() {
        if (applying) return;
        pendingSave = true;
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        AndroidUtilities.runOnUIThread(saveRunnable, SAVE_DEBOUNCE_MS);
        // Notifies the host at once so it can read canUndo, which is now true because pendingSave
        // is set.
        host.notifyChanged();
    }

    public void saveNow() {
        if (applying) return;
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        // pendingSave is set here so the commit happens even when no scheduleSave preceded this
        // call.
        pendingSave = true;
        commitSnapshot();
    }

    public void undo() {
        // Flushing first makes an unsaved edit the top undo entry, so undo reverts that edit
        // rather than the step before it.
        flushPending();
        if (undoStack.isEmpty()) return;
        // The shown state moves to redo and the popped entry becomes current; for example, undo
        // [A,B] with current C gives undo [A], redo [C], current B.
        redoStack.addLast(current);
        current = undoStack.removeLast();
        applySnapshot(current);
    }

    public void redo() {
        flushPending();
        if (redoStack.isEmpty()) return;
        undoStack.addLast(current);
        current = redoStack.removeLast();
        applySnapshot(current);
    }

    public void reset() {
        // The timer is cancelled so a stale pending commit cannot fire after the history is
        // cleared and the present state becomes the new baseline.
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        undoStack.clear();
        redoStack.clear();
        current = captureSnapshot();
        pendingSave = false;
        host.notifyChanged();
    }

    private void commitSnapshot() {
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        // Nothing is recorded when no edit is pending, or while a restore is in progress.
        if (!pendingSave || applying) return;
        Snapshot snapshot = captureSnapshot();
        // The pending state is cleared before the comparison, so an edit that changed nothing also
        // ends it.
        pendingSave = false;
        // Rows are compared by identity, which works because captureSnapshot reuses the previous
        // SnapshotRow object for every unchanged row.
        if (sameSnapshot(current, snapshot)) {
            host.notifyChanged();
            return;
        }

        undoStack.addLast(current);
        while (undoStack.size() > HISTORY_LIMIT) {
            undoStack.removeFirst();
        }
        // Any new committed edit makes the redo branch unreachable, so it is discarded.
        redoStack.clear();
        current = snapshot;
        host.notifyChanged();
    }

    private Snapshot captureSnapshot() {
        ArrayList<org.telegram.ui.media.TextBlock> rows = host.getRows();
        // Previous rows are indexed by id so unchanged rows can be reused even after rows move.
        // sameSnapshot compares by position, so a reorder still counts as a change.
        HashMap<Long, SnapshotRow> prev = new HashMap<>();
        if (current != null) {
            for (SnapshotRow row : current.rows) prev.put(row.id, row);
        }
        SnapshotRow[] out = new SnapshotRow[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            org.telegram.ui.media.TextBlock row = rows.get(i);
            // Every row is re-serialized on each capture, and fillDefaults fills null fields on
            // the live message in the process.
            byte[] serialized = serializeElement(row.text);
            SnapshotRow old = prev.get(row.id);
            // an unchanged row keeps its previous object, so snapshots can be compared by reference
            if (old != null
                && old.start == row.start
                && old.end == row.end
                && old.selected == row.selected
                && old.focused == row.focused
                && old.marked == row.marked
                && old.info == row.info
                && sameList(old.children, row.children)
                && old.markers.equals(row.markers)
                && Arrays.equals(old.serialized, serialized)) {
                out[i] = old;
            } else {
                out[i] = new SnapshotRow(
                    row.id,
                    serialized,
                    row.start,
                    row.end,
                    row.selected,
                    row.focused,
                    row.marked,
                    row.info,
                    row.children != null ? new ArrayList<>(row.children) : null,
                    new ArrayList<>(row.markers)
                );
            }
        }
        return new Snapshot(out, host.getSelection());
    }

    private void applySnapshot(Snapshot snapshot) {
        // Any pending edit is dropped so it cannot be committed on top of the restored state.
        pendingSave = false;
        // The flag is set before setItems, so scheduleSave, saveNow and onViewportChanged calls
        // triggered by the host during the restore are ignored.
        applying = true;
        ArrayList<org.telegram.ui.media.TextBlock> rows = new ArrayList<>(snapshot.rows.length);
        for (SnapshotRow snap : snapshot.rows) {
            // Each restore builds fresh rows and messages from the bytes, so the host never shares
            // objects with history and the same snapshot can be applied again later.
            org.telegram.ui.media.TextBlock row = new org.telegram.ui.media.TextBlock(deserializeElement(snap.serialized), snap.start, snap.end, snap.id);
            row.selected = snap.selected;
            row.focused = snap.focused;
            row.marked = snap.marked;
            row.info = snap.info;
            row.children = snap.children != null ? new ArrayList<>(snap.children) : null;
            if (snap.markers != null) row.markers.addAll(snap.markers);
            rows.add(row);
        }
        host.setItems(rows, snapshot.selection);
        // The flag is cleared before notifyChanged, so the host may record new edits from inside
        // that callback.
        applying = false;
        host.notifyChanged();
    }

    private static boolean sameSnapshot(Snapshot a, Snapshot b) {
        // A null snapshot, or one with a different row count, never matches.
        if (a == null || b == null || a.rows.length != b.rows.length) return false;
        for (int i = 0; i < a.rows.length; i++) {
            if (a.rows[i] != b.rows[i]) return false;
        }
        return true;
    }

    private static boolean sameList(ArrayList<Long> a, ArrayList<Long> b) {
        // The same reference, including both being null, counts as equal. Elements use
        // Objects.equals because comparing boxed Long values with == would compare the objects.
        if (a == b) return true;
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!Objects.equals(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    private static byte[] serializeElement(Message element) {
        // Null fields are filled on the live element before getObjectSize sizes the buffer, so
        // size and written bytes describe the same object.
        fillDefaults(element);
        SerializedBuffer stream = new SerializedBuffer(element.getObjectSize());
        element.serializeToStream(stream);
        byte[] out = stream.toByteArray();
        // The bytes have already been copied out, so the buffer can be released before returning.
        stream.cleanup();
        return out;
    }

    private static Message deserializeElement(byte[] data) {
        try {
            SerializedBuffer stream = new SerializedBuffer(data);
            // The leading int32 is the constructor id that Message.deserialize uses to pick the
            // subtype.
            int id = stream.readInt32(true);
            Message element = Message.deserialize(stream, id, true);
            stream.cleanup();
            if (element != null) return element;
        } catch (Throwable e) {
            FileLog.e(e);
        }
        // When reading throws or yields null, an empty ContentBlock with a DefaultEntity is
        // returned, so the restored row still has a message.
        ContentBlock fallback = new ContentBlock();
        fallback.entity = new DefaultEntity();
        return fallback;
    }

    // fills missing fields with empty values so the element can be serialized
    private static void fillDefaults(Message element) {
        // Nested messages in poll options, contacts and invoice lines are filled recursively. The
        // returns below only stop the later type checks once one matches.
        if (element == null) return;
        if (element.entity == null) element.entity = createDefaultStyle();
        if (element.header == null) element.header = createDefaultHeader();
        if (element instanceof MediaMessage) {
            MediaMessage media = (MediaMessage) element;
            if (media.media == null) media.media = createDefaultStyle();
        } else if (element instanceof PollMessage) {
            PollMessage poll = (PollMessage) element;
            if (poll.options == null) poll.options = new ArrayList<>();
            for (Message option : poll.options) fillDefaults(option);
            if (poll.footer == null) poll.footer = createDefaultStyle();
        } else if (element instanceof VenueMessage) {
            VenueMessage venue = (VenueMessage) element;
            if (venue.details == null) venue.details = createDefaultStyle();
        }
        if (element instanceof LabelMessage) {
            LabelMessage label = (LabelMessage) element;
            if (label.text == null) label.text = "";
            return;
        }
        if (element instanceof TextMessage) {
            TextMessage text = (TextMessage) element;
            if (text.text == null) text.text = "";
            return;
        }
        if (element instanceof ObjectMessage) {
            ObjectMessage object = (ObjectMessage) element;
            if (object.value == null) object.value = new TLRPC.EmptyValue();
            return;
        }
        if (element instanceof ChannelMessage) {
            ChannelMessage channel = (ChannelMessage) element;
            if (channel.title == null) channel.title = createDefaultStyle();
            if (channel.channelBlocks == null) channel.channelBlocks = new ArrayList<>();
            // Null blocks and null cell states are skipped rather than replaced.
            for (ChannelBlock cell : channel.channelBlocks) {
                if (cell == null) continue;
                if (cell.cells == null) cell.cells = new ArrayList<>();
                for (CellState state : cell.cells) {
                    if (state != null && state.entity == null) {
                        state.entity = createDefaultStyle();
                    }
                }
            }
            return;
        }
        if (element instanceof GroupMessage) {
            GroupMessage group = (GroupMessage) element;
            if (group.peers == null) group.peers = new ArrayList<>();
            for (PeerTypes.PeerItem peer : group.peers) {
                if (peer != null && peer.entity == null) {
                    peer.entity = createDefaultStyle();
                }
            }
            return;
        }
        if (element instanceof ContactMessage) {
            ContactMessage contact = (ContactMessage) element;
            if (contact.contacts == null) contact.contacts = new ArrayList<>();
            for (Message inner : contact.contacts) fillDefaults(inner);
            return;
        }
        if (element instanceof InvoiceMessage) {
            InvoiceMessage invoice = (InvoiceMessage) element;
            if (invoice.lines == null) invoice.lines = new ArrayList<>();
            for (Message inner : invoice.lines) fillDefaults(inner);
        }
    }

    /**
     * Title and subtitle each get a separate DefaultEntity, because createDefaultStyle returns a
     * new instance on every call.
     */
    private static MessageHeader createDefaultHeader() {
        MessageHeader header = new MessageHeader();
        header.title = createDefaultStyle();
        header.subtitle = createDefaultStyle();
        return header;
    }

    private static MessageEntity createDefaultStyle() {
        return new DefaultEntity();
    }
}
