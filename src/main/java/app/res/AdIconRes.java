/*
 * Drawable ids for the ad views' controls, kept as constants so the views name each icon by its
 * role.
 */
package app.res;

import org.telegram.messenger.R;

/**
 * The icons of the EvlaZo ad views.
 */
public final class AdIconRes {
    public static final int close = R.drawable.msg_close;
    public static final int skip = R.drawable.ad_skip;
    public static final int replay = R.drawable.ad_replay;
    public static final int play = R.drawable.pip_play_large;
    public static final int volumeOn = R.drawable.ad_volume_on;
    public static final int volumeOff = R.drawable.ad_volume_off;
    public static final int timer = R.drawable.ad_timer;

    /**
     * No instances; only the constants are used.
     */
    private AdIconRes() {
    }
}
