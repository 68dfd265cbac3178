/*
 * Reads the current Configuration through Compose's LocalConfiguration and returns true only when
 * its uiMode, masked with 48, equals 32.
 */
package app.compose;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class DarkThemeKt {


    public static final boolean isDarkTheme(Composer $composer, int $changed) {

        return (((Configuration) $composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 48) == 32;

    }

}
