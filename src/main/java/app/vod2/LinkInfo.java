/*
 * Gson model for an item's link. VodItem treats a leading @ as a username to resolve.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class LinkInfo {
 public String getLink() {
  return link;
 }
 @SerializedName("link")
 private String link;
}
