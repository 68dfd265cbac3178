/*
 * Describes a queued request that Gson reads from the keys url, method, header, body, type, key,
 * iv and try_count. Every field is read-only except type.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QueuedRequest {

    @SerializedName("url")
    private String url;

    @SerializedName("method")
    private String method;

    @SerializedName("header")
    private ArrayList<KeyValueItem> header;

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings, booleans or numbers
     * as Double, depending on the JSON.
     */
    @SerializedName("body")
    private Object body;

    @SerializedName("type")
    private int type;

    @SerializedName("key")
    private String key;

    @SerializedName("iv")
    private String iv;

    @SerializedName("try_count")
    private int tryCount;

    /**
     * Returns a raw ArrayList, although Gson builds KeyValueItem elements from the declared field
     * type.
     */
    public ArrayList getHeader() {
        return header;
    }

    public Object getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    public String getIv() {
        return iv;
    }

    public String getKey() {
        return key;
    }

    public String getMethod() {
        return method;
    }

    public int getTryCount() {
        return tryCount;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
