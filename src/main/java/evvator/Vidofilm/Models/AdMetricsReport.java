/*
 * Carries AdMetric entries under "ad_metrics" on top of BaseToken; the list starts empty, so a new
 * report serializes [] instead of omitting the key.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdMetricsReport extends BaseToken{

    public List getAdMetrics() {
        return adMetrics;
    }

    public void setAdMetrics(List adMetrics) {
        this.adMetrics = adMetrics;
    }

    @SerializedName(value = "ad_metrics")
    private List<AdMetric> adMetrics = new ArrayList<>();
}
