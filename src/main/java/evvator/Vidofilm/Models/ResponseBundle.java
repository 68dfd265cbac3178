/*
 * Carries a mutable set of values with matching getters and setters: the flags cached, enabled and
 * visible, a label, a count and a level, two raw lists and a QueuedRequest.
 */
package evvator.Vidofilm.Models;

import java.util.ArrayList;

public class ResponseBundle {

    private boolean cached;
    private String label;
    /**
     * The raw ArrayList type holds any element type, so callers cast on reading. The getters hand
     * back the stored list itself, so changes made through it show up here.
     */
    private ArrayList items;
    private int count;
    private int level;
    private boolean enabled;
    private boolean visible;
    private ArrayList tags;
    /**
     * Stays null until setRequest is called. A newly built bundle has every field at null, 0 or
     * false.
     */
    private QueuedRequest request;

    public ArrayList getTags() {
        return tags;
    }

    public QueuedRequest getRequest() {
        return request;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    public void setRequest(QueuedRequest request) {
        this.request = request;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
