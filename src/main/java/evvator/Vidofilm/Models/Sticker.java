/*
 * Describes one sticker read from JSON: Gson fills the annotated fields by their keys, and the
 * nine-argument constructor sets every field directly. With no setters, the values never change
 * after construction except through reflection.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class Sticker {

    @SerializedName("id")
    private int id;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("filter")
    private String filter;

    @SerializedName("file")
    private String file;

    @SerializedName("color")
    private int color;

    @SerializedName("loop")
    private boolean loop;

    @SerializedName("type")
    private int type;

    @SerializedName("file_hash")
    private String fileHash;

    /**
     * Has no key annotation, so under Gson's default naming it comes from an order key; otherwise
     * only the constructor sets it.
     */
    private int order;

    /**
     * Arguments follow field declaration order, with order last.
     */
    public Sticker(int id, String thumbnail, String filter, String file, int color, boolean loop, int type, String fileHash, int order) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.filter = filter;
        this.file = file;
        this.color = color;
        this.loop = loop;
        this.type = type;
        this.fileHash = fileHash;
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public String getFile() {
        return file;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getFilter() {
        return filter;
    }

    public int getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getOrder() {
        return order;
    }

    public boolean isLoop() {
        return loop;
    }

}
