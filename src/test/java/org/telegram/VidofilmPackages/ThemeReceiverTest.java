package org.telegram.VidofilmPackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * A theme broadcast reaches the receiver the manifest registers, which stores the theme to set.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    @Test
    public void themeBroadcastStoresTheme() {
        Intent intent = new Intent("org.telegram.messenger.SetTheme");
        intent.putExtra(Intent.EXTRA_TEXT, "content://themes/night.attheme");
        intent.putExtra(Intent.EXTRA_TITLE, "Night");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferencesManager preferences = SharedPreferencesManager.getDefaultInstance();
        assertEquals("content://themes/night.attheme", preferences.getThemeUri());
        assertEquals("Night", preferences.getThemeName());
        assertTrue(preferences.getForceSetTheme());
    }
}
