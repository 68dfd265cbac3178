/*
 * A NativeAdLayout built from a context alone, with null attributes.
 */
package app.ads2;

import android.content.Context;

public class NativeAdView2 extends NativeAdLayout {
    public NativeAdView2(Context context) {
        super(context, null);
    }
}
