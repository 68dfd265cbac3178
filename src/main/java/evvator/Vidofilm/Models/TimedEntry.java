/*
 * Holds a count and a timestamp under a nullable Long id; it has no JSON mapping and is built
 * through its constructors or setters.
 */
package evvator.Vidofilm.Models;

public class TimedEntry {
    protected Long id;
    private int count;
    private long timestamp;

    /**
     * Arguments run id, timestamp, count, while the fields are declared count before timestamp.
     */
    public TimedEntry(Long id, long timestamp, int count) {
        this.id = id;
        this.timestamp = timestamp;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TimedEntry() {
    }
}
