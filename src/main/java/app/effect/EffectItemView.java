/*
 * Renders one selectable thumbnail tile for an effect bundle: a rounded image on a gray backing, a
 * small corner icon, a spinner, and a border whose color and width follow a 0..1 selection
 * progress. bindEffect picks the image source by effect type (background, filter, mask), sets the
 * selection progress without animation, and shows the spinner only when the item is both loading
 * and selected. Filter previews use one thumbnail URL from the effects config; they come from a
 * local bitmap cache when present and are otherwise downloaded with Picasso, then saved back when
 * unblurred. draw paints the backing before the children and the border after them.
 */
package app.effect;

import androidx.core.graphics.ColorUtils;

import app.image.Blur;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import evvator.Vidofilm.Models.EffectBundle;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.CubicBezierInterpolator;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.AvatarImageView;
import org.telegram.ui.Components.LayoutHelper;

public class EffectItemView extends FrameLayout {
    private AvatarImageView imageView;
    private AvatarImageView iconView;
    private Paint strokePaint;
    private Paint backgroundPaint;
    private float progress;

    private RadialProgressView progressView;
    // Picasso keeps targets only weakly, so the pending filter preview target is held here.
    private Target filterTarget;

    public EffectItemView(Context context) {
        super(context);

        // Needed so this FrameLayout runs its own drawing, which paints the backing and the
        // border.
        setWillNotDraw(false);

        imageView = new AvatarImageView(context);
        imageView.setRoundRadius(AndroidUtilities.dp(8));
        imageView.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));
        addView(imageView, LayoutHelper.createFrame(78, 78, Gravity.CENTER_HORIZONTAL));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Floor of 2 px, so on low-density screens the half-dp border is still visible.
        strokePaint.setStrokeWidth(Math.max(2, AndroidUtilities.dp(.5f)));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.GRAY);

        iconView = new AvatarImageView(context);
        iconView.setImageResource(R.drawable.ic_video_effect);
        iconView.setVisibility(View.GONE);
        addView(iconView, LayoutHelper.createFrame(22, 22, Gravity.RIGHT | Gravity.TOP, 0, 2, 5, 0));

        progressView = new RadialProgressView(context);
        progressView.setSize(AndroidUtilities.dp(28));
        progressView.setProgressColor(Theme.getColor(Theme.key_progressCircle));
        progressView.setVisibility(GONE);
        addView(progressView, LayoutHelper.createFrame(40, 40, Gravity.CENTER));
    }

    /**
     * Moves progress toward 1 when selected, or toward 0 otherwise. The early return applies only
     * when animating; the non-animated path always calls setProgress, which also refreshes the
     * border paint.
     */
    private void animateProgress(boolean up, boolean anim) {
        float p1 = up ? 1.0f : 0.0f;
        if (p1 == progress && anim) {
            return;
        }
        if (anim) {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(progress, p1).setDuration(250);
            progressAnimator.setInterpolator(CubicBezierInterpolator.DEFAULT);
            progressAnimator.addUpdateListener(animation -> {
                setProgress((float) animation.getAnimatedValue());
            });
            progressAnimator.start();
        } else {
            setProgress(p1);
        }
    }

    /**
     * Blends the border from the item border color at alpha 63 toward the selected color, and
     * scales the width from 0.5dp to 2dp. For example, p = 0.5 gives lerp 1.25dp, which is cast to
     * int px and then raised to at least 2.
     */
    private void setProgress(float p) {
        progress = p;
        strokePaint.setColor(ColorUtils.blendARGB(
                ColorUtils.setAlphaComponent(Theme.getColor(Theme.key_itemBorder), 63),
                Theme.getColor(Theme.key_itemBorderSelected),
                progress
        ));
        strokePaint.setStrokeWidth(Math.max(2, (int) AndroidUtilities.dp(AndroidUtilities.lerp(.5f, 2f, p))));
        invalidate();
    }

    public void bindEffect(EffectBundle effect, boolean selected, boolean isLoading) {
        // Applied without animation, so binding jumps straight to the selected or unselected
        // border.
        animateProgress(selected, false);

        progressView.setVisibility(isLoading && selected ? View.VISIBLE : View.GONE);
        // Hidden up front; only the background branch may show it again.
        iconView.setVisibility(View.GONE);

        // getVersion holds the effect type as an EffectType ordinal.
        if (effect.getVersion() == EffectsManager.EffectType.Background.ordinal()) {
             if (effect.getBackground() != null) {
                 if (!TextUtils.isEmpty(effect.getBackground().getThumbnail())) {
                     imageView.setImage(effect.getBackground().getThumbnail(), "50_50", null);
                 } else {
                     // With no thumbnail URL, the background's getOrder value is passed as a
                     // drawable resource id.
                     imageView.setImageResource(effect.getBackground().getOrder());
                 }
                 // Video and Party backgrounds get the corner icon; other types keep it hidden.
                 if (effect.getBackground().getType() == EffectsManager.SourceType.Video.ordinal()
                         || effect.getBackground().getType() == EffectsManager.SourceType.Party.ordinal()) {
                     iconView.setVisibility(View.VISIBLE);
                 } else {
                    iconView.setVisibility(View.GONE);
                 }
             }
        } else if (effect.getVersion() == EffectsManager.EffectType.Filter.ordinal()) {
            if (effect.getFilter() != null) {
                // Every filter item reads the same thumbnail URL, so filters differ only in the
                // blur applied on top.
                String url =  SharedPreferencesManager.getDefaultInstance().getEffectsConfig().getFilterThumbnail();
                Bitmap bitmapLoaded = EffectsManager.loadCachedBitmap(url);
                if (bitmapLoaded != null) {
                    // A non-zero blur type blurs the cached bitmap with the filter's radius before
                    // it is shown. The download path saves only when the blur type is 0, so the
                    // cache holds the unblurred image.
                    if (effect.getFilter().getBlurType() != 0) {
                        bitmapLoaded = Blur.apply(bitmapLoaded, effect.getFilter().getBlurRadius(), false);
                    }
                    imageView.setImageBitmap(bitmapLoaded);
                    return;
                }
                // Picasso's memory cache is bypassed for both reading and writing; the
                // EffectsManager bitmap cache checked above fills that role.
                Picasso.get().load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(filterTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmapLoaded, Picasso.LoadedFrom from) {
                                // The copy is what gets blurred and shown, while the original is
                                // what gets written to the cache.
                                Bitmap bitmap = bitmapLoaded.copy(bitmapLoaded.getConfig(), false);
                                if (effect.getFilter().getBlurType() == 0) {
                                    // A zero-sized bitmap is not saved.
                                    if (bitmapLoaded.getHeight() > 0 && bitmapLoaded.getWidth() > 0) {
                                        EffectsManager.saveBitmap(bitmapLoaded, url);
                                    }
                                } else {
                                    bitmap = Blur.apply(bitmap, effect.getFilter().getBlurRadius(), false);
                                }
                                imageView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            }
        } else if (effect.getVersion() == EffectsManager.EffectType.Mask.ordinal()) {
            if (effect.getMask() != null) {
                // A mask with a URL loads it remotely; otherwise its resource id is shown.
                if (!TextUtils.isEmpty(effect.getMask().getUrl())) {
                    imageView.setImage(effect.getMask().getUrl(), "50_50", null);
                } else {
                    imageView.setImageResource(effect.getMask().getResourceId());
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // rectTmp is a shared scratch rect. It is set to the image view's bounds, which include
        // its 8dp padding, so the backing and the border surround the picture.
        AndroidUtilities.rectTmp.set(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
        canvas.drawRoundRect(AndroidUtilities.rectTmp, AndroidUtilities.dp(8), AndroidUtilities.dp(8), backgroundPaint);
        // Children draw between the two passes, so the image sits above the gray backing and below
        // the border.
        super.draw(canvas);
        canvas.drawRoundRect(AndroidUtilities.rectTmp, AndroidUtilities.dp(8), AndroidUtilities.dp(8), strokePaint);
    }
}
