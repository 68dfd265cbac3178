/*
 * Waits for the global permission-result notification that ActionBarMenuListener registers it for,
 * and reacts only to request code 900. On that code it unregisters itself, so it handles a single
 * result, then makes the o5.l2 call with a PermissionQrScanCallback. If the first grant result is
 * not 0, it also builds an alert whose positive button opens this app's system settings page and
 * whose other button does nothing.
 */
package app.ralmetor;

import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.o5;

class PermissionResultObserver implements NotificationCenter.NotificationCenterDelegate {

    final ActionBarMenuListener listener;

    PermissionResultObserver(ActionBarMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.onRequestPermissionResultReceived) {
            // args[0] is read as the request code and args[2] as the grant results array; other
            // notification ids and request codes pass through untouched.
            int requestCode = (int)args[0];
            int[] grantResults = (int[])args[2];
            if (requestCode == 900) {
                NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.onRequestPermissionResultReceived);
                PermissionResultObserver finalObserver = this;
                o5.l2(listener.fragment, true, 1, new PermissionQrScanCallback(finalObserver), true);
                // 0 is PackageManager.PERMISSION_GRANTED, so any other value for the single camera
                // permission means it was refused.
                if (grantResults[0] != 0) {
                    new AlertDialog.Builder(listener.fragment.getParentActivity())
                            .u(AndroidUtilities.replaceTags(LocaleController.getString(R.string.QRCodePermissionNoCameraWithHint)))
                            .C(LocaleController.getString(R.string.PermissionOpenSettings), (dialog, which) -> {
                                try {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package: URI points ACTION_APPLICATION_DETAILS_SETTINGS
                                    // at this app; a failure to start the settings screen is only
                                    // logged.
                                    Uri uri = Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName());
                                    intent.setData(uri);
                                    this.listener.fragment.getParentActivity().startActivity(intent);
                                } catch (Exception e) {
                                    FileLog.e(e);
                                }

                            })
                            .w(LocaleController.getString(R.string.ContactsPermissionAlertNotNow), null)
                            .F(R.raw.permission_request_camera, 72, false, Theme.Y1(Theme.a6))
                            .O();
                }
            }
        }
    }
}
