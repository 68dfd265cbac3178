/*
 * Request body extending BaseToken that adds the page type to fetch, serialized as page_type.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import evvator.Vidofilm.Models.BaseToken;

public class PageRequest extends BaseToken {
 @SerializedName("page_type")
 private int pageType;

 public void setPageType(int t) {
  pageType = t;
 }
}
