/*
 * Gson report body for a client start: AdInfo's fields plus the client version string and a
 * signing hash, each set as given.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: the client started for an ad unit.
 */
public class SdkSuccess extends AdInfo {
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("signing_hash")
    private String signingHash;

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setSigningHash(String signingHash) {
        this.signingHash = signingHash;
    }
}
