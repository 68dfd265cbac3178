/*
 * Callback ActionBarMenuListener hands to o5.l2 when the camera permission is already held; d
 * opens the received text with IntentLauncher.openScannedLink.
 */
package app.ralmetor;

import browser.IntentLauncher;
import org.telegram.ui.o5;

class QrScanCallback implements o5.h_2 {

    final ActionBarMenuListener listener;

    QrScanCallback(ActionBarMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void d(String text) {
        IntentLauncher.openScannedLink(listener.fragment.getParentActivity(), text);
    }
}
