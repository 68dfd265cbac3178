package ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Report data of an exception in the ad client: its message and the top of its stack.
 */
public class AppCrashReport extends AdInfo {
    @SerializedName("message")
    private String message;
    @SerializedName("stack_trace")
    private List<String> stackTrace;

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStackTrace(List<String> stackTrace) {
        this.stackTrace = stackTrace;
    }
}
