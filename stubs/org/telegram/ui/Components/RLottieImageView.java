/*
 * Stand-in for the messenger core's RLottieImageView: an image view that shows an RLottieDrawable
 * and plays it (see RLottieDrawable: no frames are decoded).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.ImageView;

public class RLottieImageView extends ImageView {

    private RLottieDrawable drawable;

    public RLottieImageView(Context context) {
        super(context);
    }

    public void setAnimation(RLottieDrawable lottieDrawable) {
        drawable = lottieDrawable;
        setImageDrawable(lottieDrawable);
    }

    public void playAnimation() {
        if (drawable != null) {
            drawable.start();
        }
    }

    public void f() {
        playAnimation();
    }
}
