/*
 * Describes the device for a request body. A caller builds it with the no-argument constructor,
 * sets values through the setters, and Gson writes each field under its annotated key together
 * with the BaseToken fields. No getters are declared here, so outside code does not read the
 * values back directly; they leave through serialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest extends BaseToken {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /**
     * A float, so the density is written as a JSON number that can have a fraction, such as 2.75.
     */
    @SerializedName("screen_density")
    private float screenDensity;

    @SerializedName("page_size")
    private long pageSize;

    /**
     * Protected fields can also be set directly by subclasses, bypassing the setters.
     */
    @SerializedName("brand")
    protected String brand;

    @SerializedName("carrier")
    protected String carrier;

    @SerializedName("model")
    protected String model;

    @SerializedName("os")
    protected String os;

    @SerializedName("os_version")
    protected String osVersion;

    @SerializedName("push_token")
    protected String pushToken;

    @SerializedName("manufacturer")
    protected String manufacturer;

    @SerializedName("tornetia_version")
    protected String tornetiaVersion;

    /**
     * versionCode and tornetiaVersion are set independently, and nothing here keeps the two
     * consistent.
     */
    @SerializedName("version_code")
    protected int versionCode;

    @SerializedName("beta")
    protected boolean beta;

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public void setTornetiaVersion(String tornetiaVersion) {
        this.tornetiaVersion = tornetiaVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Unset fields keep Java defaults: 0 for numbers, false for beta and null for strings. Gson
     * omits the null strings unless its builder enables null serialization.
     */
    public DeviceInfoRequest() {
    }

}
