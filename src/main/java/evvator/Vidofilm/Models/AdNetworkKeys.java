/*
 * Holds the app identifiers and keys for several ad networks, filled by Gson from JSON, where each
 * private field is written from the key named in its @SerializedName annotation. Only getters are
 * exposed, so the shown code sets these values through deserialization alone, and any key absent
 * from the JSON leaves its getter returning null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdNetworkKeys {
    @SerializedName("admob_app_id")
    private String admobAppId;

    @SerializedName("ab_app_id")
    private String abAppId;

    @SerializedName("dt_app_id")
    private String dtAppId;

    @SerializedName("ogury_asset_key")
    private String oguryAssetKey;

    @SerializedName("applovin_adk_key")
    private String applovinAdkKey;

    @SerializedName("bigo_app_id")
    private String bigoAppId;

    @SerializedName("pangle_app_id")
    private String pangleAppId;

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAbAppId() {
        return abAppId;
    }

    public String getDtAppId() {
        return dtAppId;
    }

    public String getOguryAssetKey() {
        return oguryAssetKey;
    }

    public String getApplovinAdkKey() {
        return applovinAdkKey;
    }

    public String getBigoAppId() {
        return bigoAppId;
    }

    public String getPangleAppId() {
        return pangleAppId;
    }
}
