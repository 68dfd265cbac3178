package ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Report data of a config fetched: which version arrived.
 */
public class EventParams extends AdInfo {
    @SerializedName("version")
    private long version;

    public final void init() {
        setSdkVersionDefault();
    }

    public final void setVersion(long version) {
        this.version = version;
    }
}
