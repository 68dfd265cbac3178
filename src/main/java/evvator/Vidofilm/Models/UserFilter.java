/*
 * Carries four lists that Gson fills from the annotated keys. A key absent from the JSON leaves
 * its list null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserFilter {
    @SerializedName("ids")
    private ArrayList<Long> ids;

    @SerializedName("name_contain")
    private ArrayList<String> nameContain;

    @SerializedName("username_contain")
    private ArrayList<String> usernameContain;

    @SerializedName("usernames")
    private ArrayList<String> usernames;

    /**
     * Each getter returns the stored list itself with a raw ArrayList type. Changes made by
     * callers therefore reach this object, and element types are not checked.
     */
    public ArrayList getIds() {
        return this.ids;
    }

    public ArrayList getNameContain() {
        return this.nameContain;
    }

    public ArrayList getUsernameContain() {
        return this.usernameContain;
    }

    public ArrayList getUsernames() {
        return this.usernames;
    }
}
