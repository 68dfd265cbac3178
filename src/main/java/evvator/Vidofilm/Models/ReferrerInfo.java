/*
 * Extends BaseToken with a referrer URL, a referrer click time and an app install time, each with
 * a getter, a setter and a JSON key.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ReferrerInfo extends BaseToken {

    @SerializedName("referrer_url")
    protected String referrerUrl;

    /**
     * Both times are plain longs stored as given; nothing here converts units or compares the
     * click time with the install time.
     */
    @SerializedName("referrer_click_time")
    protected long referrerClickTime;

    @SerializedName("app_install_time")
    protected long appInstallTime;

    public long getAppInstallTime() {
        return appInstallTime;
    }

    public long getReferrerClickTime() {
        return referrerClickTime;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public void setAppInstallTime(long appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public void setReferrerClickTime(long referrerClickTime) {
        this.referrerClickTime = referrerClickTime;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }
}
