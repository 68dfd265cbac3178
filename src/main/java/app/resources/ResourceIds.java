package app.resources;

public abstract class ResourceIds {
    // Generated view id resource.
    public static final int viewId;

    static {
        // Assigned in a static block, so other classes never inline the value.
        viewId = 2131363312;
    }
}
