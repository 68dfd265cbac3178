package events;

import com.google.gson.annotations.SerializedName;

/**
 * A sealed batch of reports: the AES key wrapped with the server's RSA key, the IV and the
 * encrypted reports, all Base64, and the app they come from.
 */
public class EncryptedPayload {
    @SerializedName("key")
    private final String key;
    @SerializedName("iv")
    private final String iv;
    @SerializedName("data")
    private final String data;
    @SerializedName("app_id")
    private final String appId;

    public EncryptedPayload(String key, String iv, String data, String appId) {
        this.key = key;
        this.iv = iv;
        this.data = data;
        this.appId = appId;
    }
}
