/*
 * Stand-in for the image filter library's CGENativeLibrary (not served): the native filters load
 * their images through this callback.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }
}
