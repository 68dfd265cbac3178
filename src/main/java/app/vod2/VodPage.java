/*
 * Gson model for one page of results: the item list, column count, total count, an item type, and
 * next and previous page links.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import chat.media.ItemKind;

public class VodPage {
 @SerializedName("next")
 private String next;
 @SerializedName("columns")
 private int columns;
 @SerializedName("count")
 private int count;
 @SerializedName("type")
 private int type;
 @SerializedName("results")
 private ArrayList<VodItem> results;

 @SerializedName("previous")
 private String previous;

 public int getColumns() {
  return columns;
 }

 public String getNext() {
  return next;
 }

 /**
  * Returns the stored list itself. It is null when results is absent.
  */
 public ArrayList<VodItem> getResults() {
  return results;
 }

 /**
  * Returns the ItemKind at this ordinal, as VodItem does. A type out of range throws
  * ArrayIndexOutOfBoundsException straight to the caller.
  */
 public ItemKind getItemType() {
  return ItemKind.values()[type];
 }
}
