/*
 * Pair of a user id and a number with setters only, serialized under "user_id" and "number".
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class UserContact {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("number")
    private String number;
public void setNumber(String number) {
        this.number = number;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
