/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): the MediaView of a native ad. */
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
