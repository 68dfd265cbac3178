package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A face mask effect of the effects catalog: its preview, the mask file and the mask's background
 * file, each with the Base64 MD5 the download is checked against. The resource id is the preview of
 * the built-in "none" entry.
 */
public class Mask {

    @SerializedName("id")
    private int id;

    @SerializedName("thumbnail")
    private String url;

    @SerializedName("file")
    private String file;

    @SerializedName("mask_file")
    private String maskFile;

    @SerializedName("file_hash")
    private String fileHash;

    @SerializedName("mask_file_hash")
    private String maskFileHash;

    private int resourceId;

    public Mask(int id, String url, String file, String maskFile, String fileHash, String maskFileHash, int resourceId) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.maskFile = maskFile;
        this.fileHash = fileHash;
        this.maskFileHash = maskFileHash;
        this.resourceId = resourceId;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public String getMaskFile() {
        return maskFile;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getMaskFileHash() {
        return maskFileHash;
    }

    public int getResourceId() {
        return resourceId;
    }
}
