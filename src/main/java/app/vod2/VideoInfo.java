/*
 * Gson model for an item's video block: duration, stream link and type, thumbnail, provider logo
 * and description, viewer count, timestamp, a VR flag, width and height. VodItem.openInternal
 * reads the link type, stream link and thumbnail to open the stream.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
   @SerializedName("duration")
   private long duration;

   @SerializedName("stream_link")
   private String streamLink;

   @SerializedName("provider_logo")
   private String providerLogo;

   @SerializedName("isVR")
   private boolean vr;

   @SerializedName("link_type")
   private String linkType;

   @SerializedName("thumbnail")
   private String thumbnail;

   public String getLinkType() {
    return linkType;
   }

   /**
    * Width and height arrive as strings, not numbers.
    */
   @SerializedName("width")
   private String width;

   @SerializedName("height")
   private String height;

   @SerializedName("viewer_count")
   private int viewerCount;

   @SerializedName("timestamp_value")
   private long timestampValue;

   @SerializedName("provider_description")
   private String providerDescription;

   /**
    * Zero when duration is absent, because Gson leaves the primitive default.
    */
   public long getDuration() {
    return duration;
   }

   public String getProviderDescription() {
    return providerDescription;
   }

   public String getStreamLink() {
    return streamLink;
   }

   public int getViewerCount() {
    return viewerCount;
   }

   /**
    * Zero when timestamp_value is absent.
    */
   public long getTimestampValue() {
    return timestampValue;
   }

   public String getThumbnail() {
	 return thumbnail;
   }
}
