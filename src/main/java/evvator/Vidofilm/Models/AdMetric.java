/*
 * Per-ad counters for requests, loads, impressions, clicks and no-fills, which Gson serializes
 * under short keys. Each metric is identified by an ad id and an ad type fixed at construction.
 * The setters replace a counter outright, so counting up means reading, adding and then setting.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdMetric {

    /**
     * Both identifiers are final and set only here; every counter starts at 0.
     */
    public AdMetric(long adId,int adType) {
        this.adId=adId;
        this.adType=adType;
    }

    public long getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public int getNoFillCount() {
        return noFillCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public void setNoFillCount(int noFillCount) {
        this.noFillCount = noFillCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    @SerializedName(value = "ad_type")
    private final int adType;

    @SerializedName(value = "ad_id")
    private final long adId;

    /**
     * Plain ints with no bounds check: a setter accepts negatives, and adding past
     * Integer.MAX_VALUE wraps to a negative count.
     */
    @SerializedName(value = "request")
    private int requestCount;

    @SerializedName(value = "loaded")
    private int loadedCount;

    @SerializedName(value = "impression")
    private int impressionCount;

    @SerializedName(value = "click")
    private int clickCount;

    @SerializedName(value = "no_fill")
    private int noFillCount;

}
