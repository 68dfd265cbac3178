/*
 * Gson model for one entry of a VodItem's actions list: an action name and a URL.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class ActionInfo {
 @SerializedName("action")
 private String action;
 @SerializedName("url")
 private String url;

 public String getAction() {
  return action;
 }

 public String getUrl() {
  return url;
 }
}
