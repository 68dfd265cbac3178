/*
 * Gson-mapped proxy entry, the element type of ConfigResponse's list, carrying host, port,
 * username, password, a secret and a lifetime, with a plain getter and setter for each field.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * Fields have no initializers, so keys missing from the JSON leave strings null and numbers 0.
 */
public class ProxyConfig {
    @SerializedName("port")
    private int port;

    @SerializedName("host")
    private String host;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("secret")
    private String secret;

    /**
     * Read from the JSON key life_time as a long; no unit is fixed in this class.
     */
    @SerializedName("life_time")
    private long lifeTime;

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getSecret() {
        return secret;
    }

    public String getHost() {
        return host;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLifeTime(long lifeTime) {
        this.lifeTime = lifeTime;
    }
}
