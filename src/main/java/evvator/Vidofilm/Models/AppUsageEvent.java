/*
 * Usage report built in code and serialized by Gson, adding an app name, a package name, a user id
 * list, a user object and a timestamp to BaseToken's fields. Setters fill it before serialization,
 * and only the user has a getter.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppUsageEvent extends BaseToken{

    protected @SerializedName(value = "app") String app;
    protected @SerializedName(value = "package_name") String packageName;
    protected @SerializedName(value = "user_ids") ArrayList<String> userIds;
    protected @SerializedName(value = "user") UserInfo2 user;
    private @SerializedName(value = "timestamp") long timestamp;

    public UserInfo2 getUser() {
        return user;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check that its elements are strings.
     */
    public void setUserIds(ArrayList userIds) {
        this.userIds = userIds;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }
}
