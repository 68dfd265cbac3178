/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a failed load or show (1004: no fill). */
package sg.bigo.ads.api;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
