/*
 * Banner sizes are made only through the factory, which always uses inline adaptive mode.
 */
package app.banner;

import android.content.Context;

import com.evlazo.ads.model.AdSizeMode;
import com.google.android.gms.common.internal.Preconditions;

public class InlineAdaptiveSize extends BannerSize {

    private InlineAdaptiveSize(Context context, int i, int i2, AdSizeMode AdSizeMode) {
        super(i, i2, AdSizeMode);
    }

    /**
     * The context is only checked for null and is not stored. The width and height go to
     * BannerSize unchanged, apart from the height cap.
     */
    public static InlineAdaptiveSize createInlineAdaptive(Context context, int i, int i2) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        return new InlineAdaptiveSize(context, i, i2, AdSizeMode.INLINE_ADAPTIVE);
    }
}
