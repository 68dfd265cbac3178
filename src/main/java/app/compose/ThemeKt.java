/*
 * Forwards to DarkThemeKt.isDarkTheme, always passing 0 instead of its own changed flags.
 */
package app.compose;

import androidx.compose.runtime.Composer;

public abstract class ThemeKt {


    public static final boolean isDarkTheme(Composer $composer, int $changed) {

        return DarkThemeKt.isDarkTheme($composer, 0);

    }
}
