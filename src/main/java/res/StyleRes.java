package res;

import org.telegram.messenger.R;

/**
 * Style resource ids under the names the app's code uses.
 */
public final class StyleRes {
    public static final int AlertDialog_AppCompat = R.style.AlertDialog_AppCompat;
}
