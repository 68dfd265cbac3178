/*
 * Callback that PermissionResultObserver hands to o5.l2; d passes the received string and the
 * fragment's parent activity to IntentLauncher.openScannedLink.
 */
package app.ralmetor;

import browser.IntentLauncher;
import org.telegram.ui.o5;

class PermissionQrScanCallback implements o5.h_2 {

    final PermissionResultObserver observer;

    PermissionQrScanCallback(PermissionResultObserver observer) {
        this.observer = observer;
    }

    @Override
    public void d(String origin) {
        IntentLauncher.openScannedLink(observer.listener.fragment.getParentActivity(), origin);
    }
}
