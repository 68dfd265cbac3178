/*
 * Gson model for a theme entry: id, name, author, preview image URLs, size text, image, link,
 * rate, downloaded text, applied flag, user rating and aspect ratio. previewImages and userRate
 * have setters, so they can be replaced after parsing; the other fields are read-only.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeInfo {
 @SerializedName("id")
 private long id;
 @SerializedName("name")
 private String name;
 @SerializedName("author")
 private String author;
 @SerializedName("preview_images")
 private List<String> previewImages;
 @SerializedName("size")
 private String size;
 @SerializedName("image")
 private String image;
 @SerializedName("link")
 private String link;
 @SerializedName("rate")
 private float rate;
 @SerializedName("downloaded")
 private String downloaded;
 @SerializedName("applied")
 private boolean applied;
 @SerializedName("user_rate")
 private int userRate;
 /**
  * Zero when aspect_ratio is absent from the JSON.
  */
 @SerializedName("aspect_ratio")
 private float aspectRatio;

 public float getAspectRatio() {
  return aspectRatio;
 }

 public String getAuthor() {
  return author;
 }

 public String getDownloaded() {
  return downloaded;
 }

 public long getId() {
  return id;
 }

 public String getImage() {
  return image;
 }

 public String getLink() {
  return link;
 }

 public String getName() {
  return name;
 }

 /**
  * Returns the stored list itself, so changes the caller makes are visible through this object.
  */
 public List<String> getPreviewImages() {
  return previewImages;
 }

 public float getRate() {
  return rate;
 }

 public String getSize() {
  return size;
 }

 public int getUserRate() {
  return userRate;
 }

 public boolean isApplied() {
  return applied;
 }

 /**
  * Stores the given list itself and replaces any parsed value. Passing null clears it.
  */
 public void setPreviewImages(List il) {
  previewImages = il;
 }

 /**
  * Changes only this object's value.
  */
 public void setUserRate(int ur) {
  userRate = ur;
 }
}
