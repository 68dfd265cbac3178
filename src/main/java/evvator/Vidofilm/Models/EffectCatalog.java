package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Effect list parsed by Gson. The getters return the lists of Sticker, FilterItem
 * and Mask, as the field types declare.
 */
public class EffectCatalog {

    @SerializedName("version")
    private int version;

    @SerializedName("filter_thumbnail")
    private String filterThumbnail;

    @SerializedName("backgrounds")
    private List<Sticker> backgrounds;

    @SerializedName("filters")
    private List<FilterItem> filters;

    @SerializedName("masks")
    private List<Mask> masks;

    public List<Sticker> getBackgrounds() {
        return backgrounds;
    }

    public String getFilterThumbnail() {
        return filterThumbnail;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public int getVersion() {
        return version;
    }
}
