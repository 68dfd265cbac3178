package app.ignite.model;

/**
 * What IgniteVersionParser reads from the service's reply: whether the GET_PROPERTY feature is
 * offered, and the service's version ("" when absent).
 */
public final class IgniteVersion {
    private final boolean getProperty;
    private final String version;

    public IgniteVersion(boolean getProperty, String version) {
        this.getProperty = getProperty;
        this.version = version;
    }

    public boolean hasGetProperty() {
        return getProperty;
    }

    public String getVersion() {
        return version;
    }
}
