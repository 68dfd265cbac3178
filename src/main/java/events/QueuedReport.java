package events;

/**
 * A stored report waiting to be sent: its row id in the repots table, when it was made and its
 * JSON.
 */
public class QueuedReport {
    public final long id;
    public final long timestamp;
    public final String report;

    public QueuedReport(long id, long timestamp, String report) {
        this.id = id;
        this.timestamp = timestamp;
        this.report = report;
    }
}
