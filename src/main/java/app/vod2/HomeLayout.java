/*
 * Gson model for a home tab's layout: tab id, search visibility, background color, slider and tab
 * item lists, slider animation, aspect ratio and a right-to-left flag. setTabId lets the id be
 * replaced after parsing.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.telegram.ui.Components.H8_2;

public class HomeLayout {
 @SerializedName("tab_id")
 private int tabId;

 @SerializedName("show_search")
 private boolean showSearch;

 /**
  * Held as a long, so 0xFFFFFFFF (4294967295) stays distinct from the -1 marker that getColor
  * tests.
  */
 @SerializedName("color")
 private long color;

 @SerializedName("aspect_ratio")
 private float aspectRatio;

 @SerializedName("slider_list")
 private ArrayList<VodItem> sliderList;

 @SerializedName("tab_list")
 private ArrayList<VodItem> tabList;

 public float getAspectRatio() {
  return aspectRatio;
 }

 /**
  * Any value other than -1 is returned unchanged. This includes 0, which is what the field holds
  * when the color key is absent.
  */
 public long getColor() {
  long c = color;
  if (c != -1) return c;
  // -1 means no color was set, so a default is used
  return H8_2.k(5, null);
 }

 /**
  * Returns the stored list itself. It is null when slider_list is absent.
  */
 public ArrayList<VodItem> getSliderList() {
  return sliderList;
 }

 public int getTabId() {
  return tabId;
 }

 /**
  * Returns the stored list itself. It is null when tab_list is absent.
  */
 public ArrayList<VodItem> getTabList() {
  return tabList;
 }

 public boolean isRtl() {
  return rtl;
 }

 public boolean isShowSearch() {
  return showSearch;
 }

 /**
  * The JSON key here is isRTL, not snake_case like the other keys.
  */
 @SerializedName("isRTL")
 private boolean rtl;

 @SerializedName("slider_animation")
 private int sliderAnimation;

 public void setTabId(int id) {
  tabId = id;
 }

 public int getSliderAnimation() {
  return sliderAnimation;
 }
}
