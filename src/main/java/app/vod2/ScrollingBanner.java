/*
 * Gson model for a scrolling text banner: text, background and text colors, height, font size,
 * repeat count, speed, an item id and a right-to-left flag.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class ScrollingBanner {
	/**
	 * Gson uses the implicit no-argument constructor, so these initial values stay whenever a key
	 * is missing from the JSON.
	 */
	@SerializedName("text") private String text = "";
	/**
	 * Hex int literals widen with their sign. So 0x99000000 is stored as -1728053248, and the text
	 * color default 0xffffffff is stored as -1.
	 */
	@SerializedName("color") private long color = 0x99000000;
	@SerializedName("text_color") private long textColor = 0xffffffff;
	@SerializedName("height") private int height = 25;
	@SerializedName("font_size") private int fontSize = 13;
	@SerializedName("repeat") private int repeat = 2;
	@SerializedName("speed") private int speed = 30;
	@SerializedName("item_id") private int itemId;
	@SerializedName("rtl") private boolean rtl;

	public long getColor() {
		return color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getHeight() {
		return height;
	}

	public int getItemId() {
		return itemId;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getSpeed() {
		return speed;
	}

	public String getText() {
		return text;
	}

	public long getTextColor() {
		return textColor;
	}

	public boolean isRtl() {
		return rtl;
	}
}
