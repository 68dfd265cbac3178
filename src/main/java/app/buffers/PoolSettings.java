package app.buffers;

public abstract class PoolSettings {

    /**
     * True when the system property "app.buffers.disablePooling" is "true".
     */
    public static boolean isPoolingDisabled() {
        return Boolean.getBoolean("app.buffers.disablePooling");
    }
}
