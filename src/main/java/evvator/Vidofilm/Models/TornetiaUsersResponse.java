package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TornetiaUsersResponse {

    /**
     * Any list missing from the response stays null, not empty. ex_tornetia_users holds plain
     * strings, while tornetia_users holds full TornetiaContact objects.
     */
    @SerializedName("tornetia_users")
    protected ArrayList<TornetiaContact> tornetiaUsers;
    @SerializedName("update_timestamp")
    protected String updateTimestamp;
    @SerializedName("ex_tornetia_users")
    protected ArrayList<String> exTornetiaUsers;

    public ArrayList getExTornetiaUsers() {
        return exTornetiaUsers;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public ArrayList getTornetiaUsers() {
        return tornetiaUsers;
    }
}
