package app.adsdk;

/**
 * How the app starts the EvlaZo client: its app id at EvlaZo and whether it asks for test ads.
 */
public class EvlaZoSdkConfig {
    private String appId;
    private boolean testMode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
