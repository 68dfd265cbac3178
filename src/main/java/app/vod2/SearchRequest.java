/*
 * Request body extending BaseToken that carries a search term and a parent id, serialized as term
 * and parent_id.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.BaseToken;

public class SearchRequest extends BaseToken {
 public void setParentId(long parentId) {
  this.parentId = parentId;
 }

 public void setTerm(String t) {
  term = t;
 }

 @SerializedName("term")
 private String term;
 @SerializedName("parent_id")
 private long parentId;
}
