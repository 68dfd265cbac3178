/*
 * Shows a ScrollingBanner's text as one line that slides once across a tinted strip, then hides
 * the view. buildLayout nests the TextView in a clip container inside a padded, tinted outer
 * frame. After layout (onLayout) or setMarquee, setupAnimations measures the text and builds a
 * right-to-left and a left-to-right translation, and start posts one of them according to the
 * model's RTL flag. When a run ends, the animation listeners hide the strip and swap in a fresh
 * model. stop cancels a pending start and restores the clip width.
 */
package app.sticker;

import app.vod2.ScrollingBanner;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.Components.LayoutHelper;

public class MarqueeView extends FrameLayout {
	private boolean autoStart = false;
	private Interpolator interpolator = new LinearInterpolator();
	/**
	 * Delay in milliseconds, used twice per run: as the post delay in scheduleStart and as each
	 * animation's start offset.
	 */
	private int pauseBetween = 1;
	private FrameLayout clipContainer;
	private FrameLayout outerFrame;
	private TextView textView;
	/**
	 * Supplies text, sizes, speed, repeat count and direction; replaced by a new ScrollingBanner
	 * whenever an animation ends.
	 */
	private ScrollingBanner model;
	private Paint measurePaint;
	/**
	 * Measured text width plus 5 px, the distance the text travels past the edge.
	 */
	private float textWidth;
	private Animation forwardAnimation = null;
	private Animation backwardAnimation = null;
	/**
	 * Set by setupAnimations; until then start only shows the view and leaves scheduling to the
	 * onLayout path.
	 */
	private boolean measured = false;
	private boolean running;
	private boolean stopped = false;
	/**
	 * Kept so stop can remove a start that is still queued.
	 */
	private Runnable startRunnable;

	/**
	 * Needs a non-null model, because buildLayout reads its height, text and font size at once.
	 */
	public MarqueeView(Context context, ScrollingBanner model) {
		super(context);
		this.model = new ScrollingBanner();
		this.model = model;
		this.autoStart = true;
		this.pauseBetween = 30;
		this.initViews();
	}

	/**
	 * Undoes expandClipWidth by setting the clip container back to this view's measured width;
	 * skipped when the widths already match.
	 */
	private void matchClipWidth() {
		if (clipContainer != null && clipContainer.getWidth() != this.getMeasuredWidth()) {
			ViewGroup.LayoutParams params = clipContainer.getLayoutParams();
			params.width = this.getMeasuredWidth();
			clipContainer.setLayoutParams(params);
		}

	}

	/**
	 * Widens the clip container to a fixed 2000 px while a run is shown, so the single-line text
	 * is laid out past the visible width; text wider than that is cut off.
	 */
	private void expandClipWidth() {
		if (clipContainer == null) {
			return;
		}

		ViewGroup.LayoutParams params = clipContainer.getLayoutParams();
		params.width = 2000;
		clipContainer.setLayoutParams(params);
	}

	private void initViews() {
		measurePaint = new Paint();
		measurePaint.setAntiAlias(true);
		measurePaint.setStrokeWidth(1.0F);
		measurePaint.setStrokeCap(Paint.Cap.ROUND);
		Context context = this.getContext();
		this.buildLayout(context);
		interpolator = new LinearInterpolator();
	}

	private void buildLayout(Context context) {
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(-1, AndroidUtilities.dp(model.getHeight()));
		params.gravity = 1;
		clipContainer = new FrameLayout(context);
		outerFrame = new FrameLayout(context);
		// Tints the drawable by multiplying with a fixed color; setMarquee later replaces this
		// tint with the model's color.
		outerFrame.setBackgroundResource(R.drawable.system);
		outerFrame.getBackground().setColorFilter(new PorterDuffColorFilter(-1728053248, PorterDuff.Mode.MULTIPLY));
		outerFrame.setPadding(AndroidUtilities.dp(2.0F), AndroidUtilities.dp(2.0F), AndroidUtilities.dp(2.0F), AndroidUtilities.dp(2.0F));
		textView = new TextView(context);
		if (model.getText() != null) {
			textView.setText(model.getText());
		}

		textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
		textView.setTextSize(1, model.getFontSize());
		textView.setSingleLine(true);
		// Kept hidden until an animation starts, so the text is never seen at its resting
		// position.
		clipContainer.setVisibility(View.INVISIBLE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(-1);
		clipContainer.addView(textView, LayoutHelper.e(-2, -1.0F));
		outerFrame.addView(clipContainer, new FrameLayout.LayoutParams(-2, -1, 16));
		this.addView(outerFrame, params);
	}

	/**
	 * Uses getMeasuredWidth for the start and end positions, so it must run after measurement;
	 * with a width of 0 the forward run starts at the left edge.
	 */
	private void setupAnimations() {
		measurePaint.setTextSize(textView.getTextSize());
		measurePaint.setTypeface(textView.getTypeface());
		CharSequence txt = textView.getText();
		String s = txt.toString();
		float widthOfText = measurePaint.measureText(s);
		measured = true;
		// Measures the text with the TextView's own size and typeface. For example, 200 px of text
		// gives textWidth 205, and a speed of 10 gives a duration of 2050 ms.
		textWidth = Math.abs(widthOfText) + 5.0F;
		int duration = (int) (textWidth * this.model.getSpeed());
		// Slides from the right edge until the text is fully past the left edge; fill-after keeps
		// the text off screen once the run is over.
		forwardAnimation = new TranslateAnimation(this.getMeasuredWidth(), -textWidth, 0.0F, 0.0F);
		forwardAnimation.setDuration(duration);
		forwardAnimation.setRepeatCount(model.getRepeat());
		forwardAnimation.setStartOffset(pauseBetween);
		forwardAnimation.setInterpolator(this.interpolator);
		forwardAnimation.setFillAfter(true);
		// Mirror path from beyond the left edge to the right edge, used when the model is RTL.
		backwardAnimation = new TranslateAnimation(-textWidth, this.getMeasuredWidth(), 0.0F, 0.0F);
		backwardAnimation.setDuration(duration);
		backwardAnimation.setRepeatCount(model.getRepeat());
		backwardAnimation.setStartOffset(pauseBetween);
		backwardAnimation.setInterpolator(this.interpolator);
		backwardAnimation.setFillAfter(true);
		forwardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				clipContainer.setVisibility(View.INVISIBLE);
				// After this swap, a later start without setMarquee works from the new model, not
				// from the banner just shown.
				model = new ScrollingBanner();
				// If stop was requested, stop runs again to reset the animations and shrink the
				// container; otherwise only the whole view is hidden.
				if (stopped) {
					stop();
					return;
				}

				setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Makes the container visible and widens it as the motion begins, so the moving
				// text is not clipped.
				clipContainer.setVisibility(View.VISIBLE);
				expandClipWidth();
			}
		});
		backwardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				clipContainer.setVisibility(View.INVISIBLE);
				model = new ScrollingBanner();
				if (stopped) {
					stop();
					return;
				}

				setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				clipContainer.setVisibility(View.VISIBLE);
				expandClipWidth();
			}
		});
	}

	/**
	 * Motion begins after twice pauseBetween, the post delay plus the start offset: 60 ms with the
	 * default of 30.
	 */
	private void scheduleStart() {
		startRunnable = new Runnable() {
			@Override
			public void run() {
				if (model.isRtl()) {
					clipContainer.startAnimation(backwardAnimation);
				} else {
					clipContainer.startAnimation(forwardAnimation);
				}

			}
		};
		this.postDelayed(startRunnable, pauseBetween);
	}

	/**
	 * Setting stopped here also makes an animation that is still ending call stop again.
	 */
	public void stop() {
		stopped = true;
		if (startRunnable != null) {
			removeCallbacks(startRunnable);
		}
		setVisibility(View.INVISIBLE);
		clipContainer.clearAnimation();
		running = false;
		if (forwardAnimation != null) {
			forwardAnimation.reset();
		}

		if (backwardAnimation != null) {
			backwardAnimation.reset();
		}

		matchClipWidth();
		invalidate();
	}

	public void start() {
		// Starts only when the text is null or non-empty; an empty string does nothing.
		if (model != null && (model.getText() == null || model.getText().length() >= 1)) {
			setVisibility(View.VISIBLE);
			// Without measurement there are no animations yet; onLayout builds them and calls
			// start again when autoStart is on.
			if (measured) {
				scheduleStart();
			}

			stopped = false;
			running = true;
		}
	}

	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Allows only one direct child; buildLayout adds exactly the outer frame.
		if (this.getChildCount() > 1) {
			throw new RuntimeException("MarqueeView must have exactly one child element.");
		} else {
			// Each layout change rebuilds the animations for the new width and, with autoStart,
			// queues another run.
			if (changed) {
				this.setupAnimations();
				if (autoStart) {
					start();
				}
			}

		}
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Takes effect at the next setupAnimations, not on animations already built.
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * Forces autoStart on and resets the pause to 30 ms, overriding earlier setters. Text, colors
	 * and strip height are applied only for non-empty text, but the animations are rebuilt and
	 * started either way.
	 */
	public void setMarquee(ScrollingBanner marquee) {
		this.model = marquee;
		this.autoStart = true;
		this.pauseBetween = 30;
		if (this.model.getText() != null && this.model.getText().length() > 0) {
			this.textView.setText(this.model.getText());
			this.textView.setTextSize(1, this.model.getFontSize());
			this.textView.setTextColor((int) this.model.getTextColor());
			this.outerFrame.setBackgroundResource(R.drawable.system);
			this.outerFrame.getBackground().setColorFilter(new PorterDuffColorFilter((int) this.model.getColor(), PorterDuff.Mode.MULTIPLY));
			ViewGroup.LayoutParams param = LayoutHelper.f(-1, this.model.getHeight(), 81, 0.0F, 0.0F, 0.0F, 10.0F);
			this.outerFrame.setLayoutParams(param);
		}

		this.setupAnimations();
		if (autoStart) {
			start();
		}

	}

	/**
	 * setMarquee resets this to 30 ms, so call it after setMarquee to keep a different delay.
	 */
	public void setPauseBetweenAnimations(int delayMillis) {
		pauseBetween = delayMillis;
	}
}
