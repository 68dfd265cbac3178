/*
 * Stand-in for a helper the app's build tool placed under the media player library's package: it
 * is called before a notification channel is created and has nothing to prepare here.
 */
package com.google.android.exoplayer2.util;

public final class i_2 {

    public static void a() {
    }
}
