/*
 * Describes one cached file by id, size, path and last-modified value, with a full constructor, a
 * no-argument constructor and a getter and setter for each field. Only id carries a Gson key name,
 * so under Gson's default naming the other fields go by their Java names.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class CachedFile {

    @SerializedName("id")
    private long id;

    private long size;

    private String path;

    protected long lastModified;

    public CachedFile(long id, long size, String path, long lastModified) {
        this.id = id;
        this.size = size;
        this.path = path;
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Leaves every field at its default, zero or null, until the setters run.
     */
    public CachedFile() {
    }

}
