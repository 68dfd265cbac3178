/*
 * Gson report body for a sent ad request: AdInfo's fields plus VPN state and the requested size,
 * each setter storing one value under its JSON key.
 */
package events;

import ad.model.AdInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Report data: an ad request sent.
 */
public class AdRequestEvent extends AdInfo {
    /**
     * All four fields are boxed, so any one left unset stays null rather than 0 or false.
     */
    @SerializedName("vpn_connected")
    private Boolean vpnConnected;
    @SerializedName("width")
    private Integer width;
    @SerializedName("height")
    private Integer height;
    @SerializedName("size_type")
    private Integer sizeType;

    public final void setVpnConnected(Boolean vpnConnected) {
        this.vpnConnected = vpnConnected;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setSizeType(Integer sizeType) {
        this.sizeType = sizeType;
    }
}
