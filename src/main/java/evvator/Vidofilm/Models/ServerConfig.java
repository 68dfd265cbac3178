/*
 * Holds connection settings read by Gson. Six annotated fields are exposed through getters, plus
 * seven public fields with no annotation or accessor that code sets or reads directly.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class ServerConfig {

    @SerializedName("host")
    private String host;

    @SerializedName("port")
    private int port;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("secret")
    private String secret;

    @SerializedName("life_time")
    private long lifeTime;

    /**
     * Under Gson's default naming, these public fields match JSON keys spelled exactly as the
     * field names, for example minDelay.
     */
    public long minDelay;

    public long maxDelay;

    public boolean retryEnabled;

    public boolean compressed;

    public long cacheTtl;

    public boolean secure;

    public int priority;

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public long getLifeTime()
    {
        return lifeTime;
    }

    public String getSecret() {
        return secret;
    }

    public String getUsername() {
        return username;
    }
}
