package network;

/**
 * A capability that a client engine can have, such as WebSocketCapability.
 */
public interface Capability {
}
