/*
 * Stand-in for MediaPipe's AndroidAssetUtil (not served): hands the app's assets to the native
 * graph, which is not here.
 */
package com.google.mediapipe.framework;

import android.content.Context;

public final class AndroidAssetUtil {

    public static boolean initializeNativeAssetManager(Context context) {
        return false;
    }
}
