/*
 * Adds latitude and longitude to BaseToken. The boxed Double fields stay null until set, and Gson
 * omits null fields by default, so unset coordinates are left out.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class LocationInfo extends BaseToken{
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    protected @SerializedName(value = "latitude") Double latitude;
    protected @SerializedName(value = "longitude") Double longitude;
}
