/*
 * Request body extending BaseToken that adds a single id, serialized under the key id.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.BaseToken;

public class IdRequest extends BaseToken {
 @SerializedName("id")
 private long id;

 public void setId(long id) {
  this.id = id;
 }
}
