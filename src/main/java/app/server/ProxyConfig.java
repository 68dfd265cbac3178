/*
 * Gson model for one proxy entry, mapped from the short JSON keys ip, prt, usr, pwd and ttl.
 * Absent keys leave the initial empty strings and zeros, because Gson builds the object through
 * its no-argument constructor.
 */
package app.server;

import com.google.gson.annotations.SerializedName;

public class ProxyConfig {

    @SerializedName("ip")
    private String ip = "";

    @SerializedName("prt")
    private int port = 0;

    @SerializedName("usr")
    private String username = "";

    @SerializedName("pwd")
    private String password = "";

    @SerializedName("ttl")
    private long ttl;

    public String getIp() {
        return ip;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public long getTtl() {
        return ttl;
    }

    public String getUsername() {
        return username;
    }
}
