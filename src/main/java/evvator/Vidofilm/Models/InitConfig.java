/*
 * Gson model for initialization settings: a type code, a maximum delay and whether to request
 * after initialization.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class InitConfig {
    @SerializedName("initialization_type")
    private int initializationType;

    public int getInitializationType() {
        return initializationType;
    }

    public boolean isRequestAfterInitialization() {
        return requestAfterInitialization;
    }

    /**
     * maxDelay is an int kept as sent, 0 when absent, with no unit applied here.
     */
    public int getMaxDelay() {
        return maxDelay;
    }

    @SerializedName("max_delay")
    private int maxDelay;

    @SerializedName("request_after_initialization")
    private boolean requestAfterInitialization;
}
