/*
 * The test sends the broadcast through the Robolectric application and idles the main looper so
 * the manifest receiver runs. It reads the stored uri, name and force flag from
 * SharedPreferencesManager's default instance, then builds LaunchActivity through resume. Last it
 * checks Theme's current name and uri, and that the force flag was cleared.
 */
package org.telegram.VidofilmPackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * A theme broadcast reaches the receiver the manifest registers, which stores the theme to set;
 * at the next resume the app takes it as the current theme, once.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    @Test
    public void themeBroadcastSetsTheThemeAtTheNextResume() {
        Intent intent = new Intent("org.telegram.messenger.SetTheme");
        intent.putExtra(Intent.EXTRA_TEXT, "content://themes/night.attheme");
        intent.putExtra(Intent.EXTRA_TITLE, "Night");
        // The broadcast carries the theme uri in EXTRA_TEXT and its name in EXTRA_TITLE.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferencesManager preferences = SharedPreferencesManager.getDefaultInstance();
        assertEquals("content://themes/night.attheme", preferences.getThemeUri());
        assertEquals("Night", preferences.getThemeName());
        assertTrue(preferences.getForceSetTheme());

        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals("Night", Theme.currentThemeName);
        assertEquals("content://themes/night.attheme", Theme.currentThemeUri);
        // The cleared flag is what keeps a later resume from applying the theme again.
        assertFalse(preferences.getForceSetTheme());
    }
}
