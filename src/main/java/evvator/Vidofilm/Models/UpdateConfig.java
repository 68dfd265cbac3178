/*
 * Gson model of update settings: a URL, a package name and an enable flag, with getters only.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class UpdateConfig {
    @SerializedName("update_url")
    private String updateUrl;

    @SerializedName("update_package_name")
    private String updatePackageName;

    /**
     * False when "update_enable" is absent, since Gson leaves the primitive at its default.
     */
    @SerializedName("update_enable")
    private boolean updateEnabled;

    public String getUpdatePackageName() {
        return updatePackageName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }
}
