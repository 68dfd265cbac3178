package res;

import org.telegram.messenger.R;

/**
 * Drawable resource ids under the names the app's code uses.
 */
public final class DrawableRes {
    public static final int ic_logo = R.drawable.ic_logo;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_notification_action = R.drawable.ic_notification_action;
}
