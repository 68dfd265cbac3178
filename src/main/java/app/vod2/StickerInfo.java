/*
 * Gson model for a sticker entry: id, name, number, author, image and link, rate, downloaded text,
 * applied flag and the user's own rating. userRate is the only field with a setter, so it is the
 * one callers can change after parsing.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class StickerInfo {
 @SerializedName("id")
 private long id;
 @SerializedName("name")
 private String name;
 @SerializedName("number")
 private int number;
 @SerializedName("author")
 private String author;
 @SerializedName("image")
 private String image;
 @SerializedName("link")
 private String link;
 @SerializedName("rate")
 private float rate;
 /**
  * Held as a string, not a number.
  */
 @SerializedName("downloaded")
 private String downloaded;
 @SerializedName("applied")
 private boolean applied;
 @SerializedName("user_rate")
 private int userRate;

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

 public int getNumber() {
  return number;
 }

 public float getRate() {
  return rate;
 }

 public int getUserRate() {
  return userRate;
 }

 public boolean isApplied() {
  return applied;
 }

 /**
  * Changes only this object's value. Nothing here sends it anywhere.
  */
 public void setUserRate(int ur) {
  userRate = ur;
 }
}
