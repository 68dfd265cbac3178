/*
 * Gson model read from an item's admob block, holding an ad id and whether a banner is shown.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class AdSettings {
 public int getAdId() {
  return adId;
 }
 @SerializedName("ad_id")
 private int adId;

 public boolean isShowBanner() {
  return showBanner;
 }
 @SerializedName("show_banner")
 private boolean showBanner;
}
