/*
 * Offers one shared Capability value, INSTANCE; the private constructor blocks outside
 * construction, and equals, hashCode and toString are fixed so the value behaves consistently as a
 * map key.
 */
package app.websocket;

import network.Capability;

/**
 * Singleton capability marker; every instance compares equal to every other.
 */
public final class WebSocketCapability implements Capability {
    public static final WebSocketCapability INSTANCE = new WebSocketCapability();

    private WebSocketCapability() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebSocketCapability)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals, which treats all instances as equal.
        return -1146563391;
    }

    @Override
    public String toString() {
        return "WebSocketCapability";
    }
}
