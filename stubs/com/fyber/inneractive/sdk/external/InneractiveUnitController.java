/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): a unit of a spot. */
package com.fyber.inneractive.sdk.external;

import java.util.ArrayList;
import java.util.List;

public abstract class InneractiveUnitController<L> {
    public enum AdDisplayError { ERROR_CODE_UNKNOWN }

    protected final List<InneractiveContentController> contentControllers = new ArrayList<>();
    protected L eventsListener;
    protected InneractiveAdSpot spot;

    public void addContentController(InneractiveContentController controller) {
        contentControllers.add(controller);
    }

    public void setEventsListener(L listener) {
        eventsListener = listener;
    }
}
