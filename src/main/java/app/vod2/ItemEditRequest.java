/*
 * Request body extending BaseToken that carries an item's name, link and author. Each value is set
 * through its own setter, and Gson serializes it under the matching key.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.BaseToken;

public class ItemEditRequest extends BaseToken {
 @SerializedName("name")
 private String name;
 @SerializedName("link")
 private String link;

 @SerializedName("author")
 private String author;

 public void setAuthor(String a) {
  author = a;
 }

 public void setLink(String l) {
  link = l;
 }

 public void setName(String n) {
  name = n;
 }
}
