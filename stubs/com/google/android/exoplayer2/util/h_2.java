/*
 * Stand-in for a helper the app's build tool placed under the media player library's package:
 * it creates a notification channel.
 */
package com.google.android.exoplayer2.util;

import android.app.NotificationChannel;

public final class h_2 {

    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
