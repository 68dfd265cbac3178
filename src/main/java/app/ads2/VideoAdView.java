/*
 * A concrete AbstractVideoAdView built from a context alone, with null attributes.
 */
package app.ads2;

import android.content.Context;

public class VideoAdView extends AbstractVideoAdView {
    public VideoAdView(Context context) {
        super(context, null);
    }
}
