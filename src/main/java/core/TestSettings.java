package core;

/**
 * How the EvlaZo client was started: test mode (test ads, marked requests), whether creatives may
 * use a WebView, and the client's version that reports carry.
 */
public class TestSettings {
    public static final String SDK_VERSION = "1.0.0";

    private final boolean testMode;
    private final boolean webViewAllowed;

    public TestSettings() {
        this(false, true);
    }

    public TestSettings(boolean testMode, boolean webViewAllowed) {
        this.testMode = testMode;
        this.webViewAllowed = webViewAllowed;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isWebViewAllowed() {
        return webViewAllowed;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
