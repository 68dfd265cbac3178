/*
 * Represents a configuration response read by Gson, grouping a version number, update, proxy and
 * hash sections, a connection type and a translate URL. Each nested section is a separate object
 * that stays null when its key is missing, so callers must check getUpdateInfo, getProxyInfo and
 * getHashInfo before use.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    @SerializedName("version")
    private int version;

    @SerializedName("update_info")
    private UpdateConfig updateInfo;

    @SerializedName("proxy_info")
    private RemoteConfig proxyInfo;

    @SerializedName("hash_info")
    private AppHashConfig hashInfo;

    @SerializedName("connection_type")
    private int connectionType;

    @SerializedName("translate_url")
    private String translateUrl;

    public int getConnectionType() {
        return connectionType;
    }

    public AppHashConfig getHashInfo() {
        return hashInfo;
    }

    public RemoteConfig getProxyInfo() {
        return proxyInfo;
    }

    public String getTranslateUrl() {
        return translateUrl;
    }

    public UpdateConfig getUpdateInfo() {
        return updateInfo;
    }

    public int getVersion() {
        return version;
    }
}
