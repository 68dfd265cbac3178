package res;

import org.telegram.messenger.R;

/**
 * String resource ids under the names the app's code uses.
 */
public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int dialog_new_update_title = R.string.dialog_new_update_title;
    public static final int dialog_new_update_text = R.string.dialog_new_update_text;
    public static final int dialog_new_update_ok = R.string.dialog_new_update_ok;
    public static final int dialog_new_update_cancel = R.string.dialog_new_update_cancel;
}
