/*
 * Model pairing a stream link with its link type and item id. Every field has both a getter and a
 * setter, so an instance can be filled in code as well as by Gson.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

public class StreamSource {
	@SerializedName("link_type")
	private String linkType;
	@SerializedName("stream_link")
	private String streamLink;
	@SerializedName("item_id")
	private int itemId;

	public int getItemId() {
	    return itemId;
	}

	public String getStreamLink() {
		return streamLink;
	}

	public String getLinkType() {
	    return linkType;
	}

	public void setItemId(int id) {
		itemId = id;
	}

	public void setStreamLink(String sl) {
	 streamLink = sl;
	}

	public void setLinkType(String lt) {
	  linkType = lt;
	}
}
