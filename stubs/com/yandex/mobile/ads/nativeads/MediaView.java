/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the MediaView of a native ad. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
