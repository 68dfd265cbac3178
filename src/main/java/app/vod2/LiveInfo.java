/*
 * Gson model for an item's live block. VodItem reads the link type, stream link and thumbnail from
 * it when opening a live stream without a separate link.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class LiveInfo {
 @SerializedName("thumbnail")
 private String thumbnail;

 @SerializedName("provider_logo")
 private String providerLogo;

 @SerializedName("audio_only")
 private boolean audioOnly;

 @SerializedName("link_type")
 private String linkType;

 @SerializedName("online_viewers")
 private int onlineViewers;

 @SerializedName("provider_description")
 private String providerDescription;

 @SerializedName("stream_link")
 private String streamLink;

 public String getLinkType() {
  return linkType;
 }

 public int getOnlineViewers() {
  return onlineViewers;
 }

 /**
  * Null when stream_link is absent from the JSON.
  */
 public String getStreamLink() {
  return streamLink;
 }

 public String getThumbnail() {
  return thumbnail;
 }
}
