/*
 * Named report envelope that wraps one AdInfo payload for Gson under data and report_name.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

public class AdReport {

    @SerializedName("data")
    private AdInfo data;

    @SerializedName("report_name")
    private String reportName;

    public AdReport(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Returns 0 while no payload has been set, otherwise the payload's timestamp.
     */
    public final long getDataTimestamp(){
        if (data!=null) {
           return data.getTimestamp();
        }else
            return 0;
    }

    public final void setData(AdInfo data) {
        this.data = data;
    }
}
