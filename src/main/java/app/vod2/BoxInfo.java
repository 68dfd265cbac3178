package app.vod2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BoxInfo {
 @SerializedName("columns")
 private int columns;

 public int getColumns() {
  return columns;
 }

 public String getMoreText() {
  return moreText;
 }

 @SerializedName("more_text")
 private String moreText;

 /**
  * Returns the stored VodItem list itself; null when top_items is absent.
  */
 public ArrayList<VodItem> getTopItems() {
  return topItems;
 }

 @SerializedName("top_items")
 private ArrayList<VodItem> topItems;
}
