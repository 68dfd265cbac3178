/*
 * Routes taps on the user finder's action bar: id -1 closes the fragment, and id 1 passes the
 * fragment and a QrScanCallback to o5.l2 when the camera permission is already held. Otherwise a
 * PermissionResultObserver is registered for permission results and the permission is requested
 * with code 900, after which that observer makes the same call.
 */
package app.ralmetor;

import android.Manifest;
import android.app.Activity;

import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.o5;

class ActionBarMenuListener extends ActionBar.ActionBarMenuOnItemClick {

    final UserFinderFragment fragment;

    ActionBarMenuListener(UserFinderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int id) {
        if (id == -1) {
            fragment.finishFragment();
        } else if (id == 1) {
            Activity activity = fragment.getParentActivity();
            if (activity != null) {
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the camera
                // permission is held.
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != 0) {
                    NotificationCenter.getGlobalInstance().addObserver(new PermissionResultObserver(this),
                            NotificationCenter.onRequestPermissionResultReceived);
                    try {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 900);
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    o5.l2(fragment, true, 1, new QrScanCallback(this), true);
                }
            }
        }
    }
}
