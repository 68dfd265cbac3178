/*
 * Supplies one shared close reason for client-side failures, and treats a close reason as abnormal
 * when its code is unrecognised or is the abnormal-close code.
 */
package app.error;

import app.websocket.CloseReason;

public abstract class ClientFailures {
    /**
     * Built once; every getClientFailure call returns this same instance.
     */
    private static final CloseReason CLIENT_FAILURE = new CloseReason(CloseReason.Code.INTERNAL_ERROR, "Client failure");
    public static final CloseReason getClientFailure() {
        return CLIENT_FAILURE;
    }

    public static final boolean isAbnormalClose(CloseReason closeReason) {
        return isAbnormalReason(closeReason);
    }

    private static final boolean isAbnormalReason(CloseReason closeReason) {
        // An unrecognised close code counts as an abnormal close
        CloseReason.Code code = CloseReason.Code.Companion.getByCode(closeReason.getCode());
        return code == null || code == CloseReason.Code.CLOSED_ABNORMALLY;
    }
}
