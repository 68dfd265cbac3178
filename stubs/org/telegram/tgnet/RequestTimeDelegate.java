/*
 * Stand-in for the messenger core's RequestTimeDelegate: receives a proxy check's round-trip time
 * in milliseconds, or -1 when the proxy could not be reached.
 */
package org.telegram.tgnet;

public interface RequestTimeDelegate {
    void run(long time);
}
