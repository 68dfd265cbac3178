/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the view of a native ad's media. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
