/*
 * Stores a theme sent by broadcast: for the SetTheme action it saves the EXTRA_TEXT value as the
 * theme URI and the title extra as the theme name, then sets the force-set-theme flag.
 */
package org.telegram.VidofilmPackages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.SharedPreferencesManager;

public class ThemeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {

            if (intent.getAction().equals("org.telegram.messenger.SetTheme")) {
                try {

                    SharedPreferencesManager.getDefaultInstance().setThemeUri(intent.getStringExtra(Intent.EXTRA_TEXT));
                    SharedPreferencesManager.getDefaultInstance().setThemeName(intent.getStringExtra("android.intent.extra.TITLE"));
                    SharedPreferencesManager.getDefaultInstance().setForceSetTheme(true);

                } catch (Exception e) {
                    // Failures are reported to Crashlytics instead of propagating out of
                    // onReceive.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }
}
