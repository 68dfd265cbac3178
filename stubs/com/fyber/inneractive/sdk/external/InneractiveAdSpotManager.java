/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): the factory of ad spots. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return instance;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
