/*
 * Returns a new AdClickCallback, typed as a raw Map, on every call; nothing is cached.
 */
package net.alvotec;

import java.util.Map;

public abstract class MapFactory {
    public static final Map createMap() {
        return new AdClickCallback();
    }
}
