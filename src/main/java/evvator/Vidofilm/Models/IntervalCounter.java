/*
 * Pairs a timestamp with a count through plain getters and setters. Nothing here ties the two
 * together or resets the count.
 */
package evvator.Vidofilm.Models;

public class IntervalCounter {

    private long timestamp;
    private int count;

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    /* Setter Methods */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
