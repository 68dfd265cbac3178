/*
 * Shows a tinted frame icon that may play an animation or load an alternate image. The switch
 * happens once a stored repeat interval has passed since the last recorded click on the promote
 * view. setVodConfiguration accepts one AnimatedTab and picks a path. A non-empty GIF URL goes to
 * showFrameFromUrl, which loads the GIF when the interval has passed and the icon otherwise. Any
 * other config goes to showAnimatedFrame, which loads the icon and builds an AnimatorSet from the
 * config's frame list or a built-in wobble-and-pulse; that set restarts itself from its end
 * listener for as long as the interval stays passed.
 */
package app.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import evvator.Vidofilm.Models.AnimatedTab;
import evvator.Vidofilm.Models.AnimationFrame;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class AnimatedFrameView extends FrameLayout {

    /**
     * Tint applied when the config is first shown; 0 means no color filter is set.
     */
    private int frameColor;
    /**
     * Set by the first setVodConfiguration call and kept for the life of the view, since later
     * calls return early; every setup and timing method reads it and assumes it is non-null.
     */
    private AnimatedTab config;
    /**
     * Built only in showAnimatedFrame; on the GIF path it stays null, and that path never reaches
     * startAnimationIfExpired.
     */
    AnimatorSet animatorSet;
    protected int accountId = UserConfig.selectedAccount;
    private BackupImageView mainImage;
    private BackupImageView animatedImage;

    public AnimatedFrameView(Context context, int color) {
        super(context);
        frameColor = color;
        mainImage = new BackupImageView(context);
        animatedImage = new BackupImageView(context);
        animatedImage.setAspectFit(true);
        mainImage.setAspectFit(true);
    }

    // True once the repeat interval has passed since the last click on the promote view.
    private boolean isCacheExpired() {
        // For a stored click at 1,000,000 and a repeat of 60,000, this turns true at a current
        // time of 1,060,000, equality included, and stays true until the stored value moves
        // forward.
        return SharedPreferencesManager.getInstance(UserConfig.selectedAccount).getLastClickOnPromoteView() +
                this.config.getAnimationRepeat() <= ConnectionsManager.getInstance(UserConfig.selectedAccount)
                .getCurrentTimeMillis();
    }

    private void showAnimatedFrame(int frameColor) {

        // Both images fill the width (-1) at 26 dp tall, centered. animatedImage is added second
        // so it draws above mainImage, but it is hidden right after, so only mainImage shows. The
        // default frame animation moves this whole view, not either image.
        addView(mainImage, LayoutHelper.createFrame(-1, 26, Gravity.CENTER, 0, 0, 0, 0));
        addView(animatedImage, LayoutHelper.createFrame(-1, 26, Gravity.CENTER, 0, 0, 0, 0));
        animatedImage.setVisibility(View.GONE);
        mainImage.getImageReceiver().setImage(ImageLocation.getForPath(this.config.getIconUrl()), null,
                null, null, ApplicationLoader.applicationContext.getResources()
                        .getDrawable(R.drawable.ic_frame), 0L, null, null, 1);
        // Multiply tinting colors the image while keeping its shading; 0 skips the filter so the
        // image keeps its own colors.
        if (frameColor != 0) {
            animatedImage.getImageReceiver().setColorFilter(
                    new PorterDuffColorFilter(frameColor, PorterDuff.Mode.MULTIPLY));
            mainImage.getImageReceiver().setColorFilter(
                    new PorterDuffColorFilter(frameColor, PorterDuff.Mode.MULTIPLY));
        }
        // The start is posted, so it runs on a later message-loop pass after animatorSet has been
        // assigned below; calling animatorSet.start() directly at this point would find it null.
        startAnimationIfExpired();
        animatorSet = new AnimatorSet();

        List<Animator> animatorList = new ArrayList<>();
        // Only a null list selects the built-in sequence; an empty list yields a set with no
        // animators.
        if (this.config.getFrameAnimationList() == null) {

            animatorList = getDefaultFrameAnimation();

        } else {

            ArrayList<AnimationFrame> animationFrames = this.config.getFrameAnimationList();
            for (AnimationFrame animationFrame : animationFrames) {
                // Each frame names a float property of this view, animated from its current value
                // to the given one. A frame of rotation 15 with delay 200 and duration 300 turns
                // the whole frame to 15 degrees between 200 and 500 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, animationFrame.getAnimationName(),
                        animationFrame.getAnimationValue());
                objectAnimator.setStartDelay(animationFrame.getAnimationStartDelay());
                objectAnimator.setDuration(animationFrame.getAnimationDuration());
                animatorList.add(objectAnimator);
            }
        }
        // All animators start together, so their start delays alone decide the order.
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Restarting from the end listener loops the set while the interval has passed;
                // once isCacheExpired turns false, no restart happens and the view rests at the
                // last animated values.
                startAnimationIfExpired();
            }
        });

    }

    private void showFrameFromUrl(int frameColor) {
        // Height is the action bar height converted from pixels to dp, minus 30 dp; a 56 dp action
        // bar gives 26 dp, the size used in showAnimatedFrame.
        float sizeInDp = ((float) ActionBar.getCurrentActionBarHeight()) /
                AndroidUtilities.density - 30;
        addView(mainImage, LayoutHelper.createFrame(-1, sizeInDp, Gravity.CENTER, 0, 0,
                0, 0));
        if (frameColor != 0) {
            mainImage.getImageReceiver().setColorFilter(
                    new PorterDuffColorFilter(frameColor, PorterDuff.Mode.MULTIPLY));
        }

        // Checked once at setup: whichever of the GIF or the icon is chosen here stays until the
        // view is rebuilt.
        if (this.isCacheExpired()) {
            mainImage.getImageReceiver().setImage(ImageLocation.getForPath(this.config.getGifUrl()), null,
                    null, null, ApplicationLoader.applicationContext.getResources()
                            .getDrawable(R.drawable.ic_frame), 0L, null, null, 1);
        } else {
            mainImage.getImageReceiver().setImage(ImageLocation.getForPath(this.config.getIconUrl()), null,
                    null, null, ApplicationLoader.applicationContext.getResources()
                            .getDrawable(R.drawable.ic_frame), 0L, null, null, 1);
        }

    }

    /**
     * Does nothing while the interval has not passed; any exception thrown by start() is caught
     * and dropped.
     */
    private void startAnimationIfExpired() {
        if (this.isCacheExpired()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        animatorSet.start();
                    } catch (Exception ignored) {
                    }
                }
            }, 0);
        }

    }

    /**
     * Targets animatedImage rather than this view. Played together, the delays give scaleX to 0
     * over 0–1000 ms, scaleX and scaleY to 1 over 1000–2000 ms, and scaleY to 0 over 3000–4000 ms.
     */
    private List<Animator> getDefaultAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animatedImage, "scaleY", 0);
        animator1.setStartDelay(3000);
        animator1.setDuration(1000);
        animatorList.add(animator1);

        ObjectAnimator animator = ObjectAnimator.ofFloat(animatedImage, "scaleX", 0);
        animator.setDuration(1000);
        animatorList.add(animator);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animatedImage, "scaleY", 1);
        animator2.setStartDelay(1000);
        animator2.setDuration(1000);
        animatorList.add(animator2);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(animatedImage, "scaleX", 1);
        animator3.setStartDelay(1000);
        animator3.setDuration(1000);
        animatorList.add(animator3);

        return animatorList;
    }

    /**
     * When played together, rotation swings to 10, -10, 5, -5 and 0 degrees in 200 ms steps over
     * the first second. Both scales then grow to 1.3 over 1000–1200 ms and return to 1 over
     * 1200–1400 ms, so one run lasts 1400 ms.
     */
    private List<Animator> getDefaultFrameAnimation() {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(this, "rotation", 10);
        a1.setDuration(200);
        animatorList.add(a1);

        ObjectAnimator a2 = ObjectAnimator.ofFloat(this, "rotation", -10);
        a2.setDuration(200);
        a2.setStartDelay(200);
        animatorList.add(a2);

        ObjectAnimator a3 = ObjectAnimator.ofFloat(this, "rotation", 5);
        a3.setDuration(200);
        a3.setStartDelay(400);
        animatorList.add(a3);

        ObjectAnimator a4 = ObjectAnimator.ofFloat(this, "rotation", -5);
        a4.setDuration(200);
        a4.setStartDelay(600);
        animatorList.add(a4);

        ObjectAnimator a5 = ObjectAnimator.ofFloat(this, "rotation", 0);
        a5.setDuration(200);
        a5.setStartDelay(800);
        animatorList.add(a5);

        ObjectAnimator a6 = ObjectAnimator.ofFloat(this, "scaleY", 1.3f);
        a6.setDuration(200);
        a6.setStartDelay(1000);
        animatorList.add(a6);

        ObjectAnimator a7 = ObjectAnimator.ofFloat(this, "scaleX", 1.3f);
        a7.setDuration(200);
        a7.setStartDelay(1000);
        animatorList.add(a7);

        ObjectAnimator a8 = ObjectAnimator.ofFloat(this, "scaleY", 1);
        a8.setDuration(200);
        a8.setStartDelay(1200);
        animatorList.add(a8);

        ObjectAnimator a9 = ObjectAnimator.ofFloat(this, "scaleX", 1);
        a9.setDuration(200);
        a9.setStartDelay(1200);
        animatorList.add(a9);

        return animatorList;
    }

    /**
     * frameColor is left unchanged, so a first setVodConfiguration after this call re-applies the
     * constructor's tint when it is non-zero; a color of 0 is ignored and leaves any earlier
     * filter in place.
     */
    public void setColor(int color) {
        if (color != 0) {
            animatedImage.getImageReceiver().setColorFilter(
                    new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            mainImage.getImageReceiver().setColorFilter(
                    new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            animatedImage.requestLayout();
            mainImage.requestLayout();
        }
    }

    /**
     * Precondition: config is non-null. Only a non-null, non-empty GIF URL takes the GIF path;
     * null or empty falls back to the animated icon.
     */
    public void setVodConfiguration(AnimatedTab config) {
        if (this.config != null) {
            return;
        }
        this.config = config;

        if (config.getGifUrl() != null && !config.getGifUrl().isEmpty()) {
            showFrameFromUrl(frameColor);
        } else {
            showAnimatedFrame(frameColor);
        }

    }
}
