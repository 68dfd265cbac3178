/*
 * Gson model for a socket connection: a max length, a URL, a type code and a list of language
 * tokens.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SocketConfig {
    @SerializedName("max_length")
    private int maxLength;

    @SerializedName("socket_url")
    private String socketUrl;

    @SerializedName("type")
    private int type;
    @SerializedName("token_list")
    private ArrayList<LanguageToken> tokenList;

    /**
     * Widens the int field to a long on return, so the value never exceeds int range.
     */
    public long getMaxLength() {
        return maxLength;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Raw ArrayList of LanguageToken, null when "token_list" is absent.
     */
    public ArrayList getTokenList() {
        return tokenList;
    }
}
