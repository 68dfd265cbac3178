/*
 * Gson model for a JSON object whose "data" array holds strings.
 */
package app.server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse {

    @SerializedName("data")
    private ArrayList<String> items;

    public ArrayList getItems() {
        return items;
    }
}
