/*
 * Holds a stored record's title, body, nullable remote id and two long timestamps. It is built
 * either empty or all at once and then adjusted through setters.
 */
package evvator.Vidofilm.Models;

public class StoredItem {
    private String title;
    private String body;
    private Long remoteId;
    private long updatedAt;
    private long createdAt;

    /**
     * The parameter order is remoteId, updatedAt, title, createdAt, body, which differs from the
     * field order. Swapping the two long arguments still compiles, silently mixing up the
     * timestamps.
     */
    public StoredItem(Long remoteId,long updatedAt,String title,long createdAt,String body)
    {
        this.title =title;
        this.remoteId =remoteId;
        this.createdAt =createdAt;
        this.updatedAt =updatedAt;
        this.body =body;
    }

    /**
     * Leaves remoteId, title and body null and both timestamps at 0.
     */
    public StoredItem(){}

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
