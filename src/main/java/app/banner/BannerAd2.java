/*
 * An ad request that also carries a required inline adaptive size. The Builder rejects a null
 * size, and build() hands the Builder to the private constructor, which copies the size across
 * through the static accessor.
 */
package app.banner;

import request.AdRequest;

import com.google.android.gms.common.internal.Preconditions;

public class BannerAd2 extends AdRequest {

    private InlineAdaptiveSize size;

    private BannerAd2(Builder builder) {
        super(builder);
        this.size = Builder.getAdSize(builder);
    }


    public InlineAdaptiveSize getAdSize() {
        return this.size;
    }

    public static class Builder extends AdRequest.Builder {
        private InlineAdaptiveSize size;

        public Builder(String str, InlineAdaptiveSize inlineAdaptiveSize) {
            super(str);
            // Throws at construction time with this message if the size is null, so every built
            // BannerAd2 has a non-null size.
            Preconditions.checkNotNull(inlineAdaptiveSize, "BannerAdSize cannot be null.");
            this.size = inlineAdaptiveSize;
        }

        public static InlineAdaptiveSize getAdSize(Builder builder) {
            return builder.size;
        }

        @Override
        public BannerAd2 build() {
            return new BannerAd2(this);
        }
    }
}
