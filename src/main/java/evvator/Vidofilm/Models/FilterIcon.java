/*
 * Links a filter id to an icon id under a nullable Long id, set through the full constructor, the
 * setters or Gson.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Model class to hold filter-icon relation
 */
public class FilterIcon {
    @SerializedName("filter_id")
    private int filterId;

    @SerializedName("icon_id")
    private int iconId;

    /**
     * Boxed, so it can be null, whereas the two int ids default to 0.
     */
    @SerializedName("id")
    private Long id;

    public FilterIcon(Long id, int filterId, int iconId) {
        this.id = id;
        this.filterId = filterId;
        this.iconId = iconId;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getIconId() {
        return iconId;
    }

    public Long getId() {
        return id;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(Long id) {
        this.id = id;
    }
/**
 * Leaves every field at its default: a null id and both int ids at 0.
 */
public FilterIcon() {
}
}
