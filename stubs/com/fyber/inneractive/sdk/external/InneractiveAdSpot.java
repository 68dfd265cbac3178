/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): an ad spot: a request makes a blank ad ready once the SDK has started. */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController<?> unitController;
    private RequestListener requestListener;
    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController<?> controller) {
        unitController = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /**
     * Unlike the real SDK, which fetches an ad over the network and may report no fill, this stub
     * succeeds whenever initialized, ignoring the request.
     */
    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || requestListener == null) return;
            if (InneractiveAdManager.wasInitialized()) {
                ready = true;
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    void consume() {
        ready = false;
    }

    public InneractiveUnitController<?> getSelectedUnitController() {
        return unitController;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
