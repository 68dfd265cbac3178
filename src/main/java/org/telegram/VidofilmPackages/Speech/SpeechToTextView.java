/*
 * A hold-to-record panel: a central RecordCircle, a countdown label, and settings, clear and
 * keyboard buttons laid out around it. Pressing the circle sets recording, pumps the ring to full
 * amplitude, calls onRecordStart and starts a countdown sized from the per-account maximum length.
 * Release, cancel, timer expiry and detaching from the window all end through the timer's
 * onFinish, which resets the visuals and clears recording. The listener must be set before the
 * circle or keyboard button is touched, since those paths call it without a null check.
 */
package org.telegram.VidofilmPackages.Speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public abstract class SpeechToTextView extends FrameLayout {

    private RecordCircle recordCircle;
    private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable micIcon;
    private Drawable sendIcon;
    private RectF bubbleRect = new RectF();
    private Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView timerText;
    private ImageView settingsButton;
    private ImageView clearButton;
    private ImageView keyboardButton;
    private Context context;
    /**
     * The maximum length in milliseconds; it is used only for the initial label text.
     */
    private int durationMs;
    private CountDownTimer countDownTimer;
    /**
     * True from a press until onFinish runs. ACTION_UP and detach check it so that onFinish runs
     * only once per press.
     */
    private boolean recording;
    private RecordCallback listener;
    private int accountId;

    public SpeechToTextView(Context context, final int accountId) {
        super(context);

        // The countdown ticks every 100 ms over the maximum length in seconds times 1000.
        countDownTimer = new CountDownTimer(SharedPreferencesManager.getInstance(accountId).getMaxSpeechToTextLength() * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds left and hundredths: 12345 ms left gives 345 / 10
                // = 34, shown as "12:34".
                int milliseconds = (int) (millisUntilFinished % 1000) / 10;
                timerText.setText(String.format("%02d:%02d", millisUntilFinished / 1000, milliseconds));
            }

            @Override
            public void onFinish() {
                // Runs both on natural expiry and when called by hand after cancel(). Amplitude 0
                // and scale 0.4 return the circle to its idle look.
                recordCircle.setAmplitude(0);
                recordCircle.setScale(0.4f);
                listener.onRecordStart();
                recording = false;

                // Resets the label to the full length, so a 30-second maximum shows "30:00".
                timerText.setText(String.format("%02d:%02d", SharedPreferencesManager.getInstance(accountId).getMaxSpeechToTextLength(), 0));
            }
        };

        this.context = context;
        this.accountId = accountId;
        recordCircle = new RecordCircle(this.context);
        recordCircle.setScale(0.4f);
        addView(recordCircle, LayoutHelper.g(124, 124, Gravity.CENTER));

        durationMs = SharedPreferencesManager.getInstance(this.accountId).getMaxSpeechToTextLength() * 1000;

        timerText = new TextView(context);
        timerText.setTextColor(Theme.getColor(Theme.Bf));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        timerText.setText(String.format("%02d:%02d", durationMs / 1000, 0));
        addView(timerText, LayoutHelper.f(-2, -2.0f, Gravity.CENTER, 0, 0, 0, 80));

        settingsButton = new ImageView(context);
        settingsButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        settingsButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.me), PorterDuff.Mode.MULTIPLY));
        settingsButton.setImageResource(R.drawable.msg_settings);
        addView(settingsButton, LayoutHelper.f(48, 48.0f, Gravity.CENTER, 0, 0, 90, 0));
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSettingsClick();
            }
        });

        // Gives haptic ticks while held: the first fires 350 ms after the press, then after 250,
        // 150 and 50 ms, staying at the 50 ms floor until release.
        clearButton = new ImageView(context) {
            private boolean touchDown;
            private boolean longPressTriggered;

            // repeats while the button is held, speeding up each time
            private void scheduleHoldCheck(final int delay) {
                AndroidUtilities.runOnUIThread(() -> {
                    // The pending runnable is never removed; it ends the chain by checking
                    // touchDown once the finger lifts.
                    if (!touchDown) return;
                    if (listener != null && listener.isHoldAllowed()) {
                        clearButton.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    }
                    // Marks the press as a hold so the release below gives no extra tick.
                    longPressTriggered = true;
                    scheduleHoldCheck(Math.max(50, delay - 100));
                }, delay);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDown = true;
                    longPressTriggered = false;
                    scheduleHoldCheck(350);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touchDown = false;
                    // A short tap that never reached 350 ms gets a single tick on release instead.
                    if (!longPressTriggered && listener != null && listener.isHoldAllowed()) {
                        clearButton.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    }
                }
                super.onTouchEvent(event);
                // Returning true keeps the view receiving the MOVE and UP events after DOWN.
                return true;
            }
        };
        clearButton.setImageResource(R.drawable.smiles_tab_clear);
        clearButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.gf), PorterDuff.Mode.MULTIPLY));
        clearButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(clearButton, LayoutHelper.f(48, 48.0f, Gravity.CENTER, 90, 0, 0, 0));

        keyboardButton = new ImageView(context);
        keyboardButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        keyboardButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.me), PorterDuff.Mode.MULTIPLY));
        keyboardButton.setImageResource(R.drawable.input_keyboard);
        addView(keyboardButton, LayoutHelper.f(48, 48.0f, Gravity.CENTER, 0, 90, 0, 0));
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onKeyboardClick();
            }
        });
    }

    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recording) {
            // Detaching mid-recording runs the same end sequence as a release, so the timer stops
            // and the visuals reset.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * Draws an amplitude-driven outer ring, an inner disc sized by scale, and the mic or send icon
     * centred on it.
     */
    private class RecordCircle extends View {
        private float amplitude;
        private float animateAmplitudeDiff;
        private float animateToAmplitude;
        private long lastUpdateTime;
        private float scale;
        private boolean sendMode;
        private float slideOffset;
        private float slideOffsetCurrent;

        public RecordCircle(final Context context) {
            super(context);
            innerPaint.setColor(Theme.getColor(Theme.rf));
            ringPaint.setColor(Theme.getColor(Theme.Dl));

            micIcon = getResources().getDrawable(R.drawable.input_mic).mutate();
            micIcon.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.qf), PorterDuff.Mode.MULTIPLY));
            sendIcon = getResources().getDrawable(R.drawable.ic_send).mutate();
            sendIcon.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.qf), PorterDuff.Mode.MULTIPLY));
        }

        public boolean isSendMode() {
            return sendMode;
        }

        public void setAmplitude(double value) {
            // The value is capped at 100 and normalised to 0..1. The per-ms step spreads the
            // change over 150 ms, so going from 0 to 100 adds 1/150 per ms.
            animateToAmplitude = (float) Math.min(100, value) / 100;
            animateAmplitudeDiff = (animateToAmplitude - amplitude) / 150;
            lastUpdateTime = System.currentTimeMillis();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int cx = getMeasuredWidth() / 2;
            int cy = getMeasuredHeight() / 2;

            float offset = 0;
            if (slideOffset != 10000) {
                offset = Math.max(0, (int) (slideOffsetCurrent - slideOffset));
                if (offset > AndroidUtilities.dp(57)) {
                    offset = AndroidUtilities.dp(57);
                }
            }

            int cyFinal = (int) (cy - offset);

            float textScale;
            float iconAlpha;
            // The mapping is piecewise: scale 0.4 gives textScale and iconAlpha 0.8, scale 0.5
            // gives 1.0, scale 0.75 dips textScale to 0.9, and scale 1 returns it to 1.0.
            if (scale <= 0.5f) {
                textScale = iconAlpha = scale / 0.5f;
            } else if (scale <= 0.75f) {
                textScale = 1.0f - ((scale - 0.5f) / 0.25f * 0.1f);
                iconAlpha = 1.0f;
            } else {
                textScale = 0.9f + (scale - 0.75f) / 0.25f * 0.1f;
                iconAlpha = 1.0f;
            }
            float timeDiff = (System.currentTimeMillis() - lastUpdateTime);
            if (animateToAmplitude != amplitude) {
                // Amplitude moves by the elapsed milliseconds times the per-ms step and is clamped
                // at the target so it cannot overshoot. The invalidate keeps frames coming until
                // the target is reached.
                amplitude += animateAmplitudeDiff * timeDiff;
                if (animateAmplitudeDiff > 0) {
                    if (amplitude > animateToAmplitude) {
                        amplitude = animateToAmplitude;
                    }
                } else {
                    if (amplitude < animateToAmplitude) {
                        amplitude = animateToAmplitude;
                    }
                }
                invalidate();
            }

            lastUpdateTime = System.currentTimeMillis();
            if (amplitude != 0) {
                // The ring radius is (42 + 20·amplitude) dp × scale. At amplitude 1 and scale 1
                // that is 62 dp, half of the circle's 124 dp size, and no ring is drawn at zero
                // amplitude.
                canvas.drawCircle(getMeasuredWidth() / 2.0f, cyFinal, (AndroidUtilities.dp(42) + AndroidUtilities.dp(20) * amplitude) * scale, ringPaint);
            }

            // At idle scale 0.4, textScale is 0.8, so the inner disc has a radius of 33.6 dp.
            canvas.drawCircle(getMeasuredWidth() / 2.0f, cyFinal, AndroidUtilities.dp(42) * textScale, innerPaint);

            Drawable drawable = (isSendMode() ? sendIcon : micIcon);
            drawable.setBounds(cx - drawable.getIntrinsicWidth() / 2, cyFinal - drawable.getIntrinsicHeight() / 2, cx + drawable.getIntrinsicWidth() / 2, cyFinal + drawable.getIntrinsicHeight() / 2);
            // At idle the icon alpha is 255 × 0.8 = 204; from scale 0.5 upward it is fully opaque.
            drawable.setAlpha((int) (255 * iconAlpha));
            drawable.draw(canvas);

            // progress falls from 1 to 0 as the slide offset grows toward its 57 dp cap.
            float progress = 1.0f - offset / (float) AndroidUtilities.dp(57);
            float result = Math.max(0, 1.0f - offset / (float) AndroidUtilities.dp(57) * 2);


            int y;

            if (isSendMode()) {
                // In send mode the bubble starts 57 dp down, moves further as textScale shrinks,
                // and moves up with the offset.
                y = AndroidUtilities.dp(57) + (int) (AndroidUtilities.dp(30) * (1.0f - textScale) - offset + AndroidUtilities.dp(20) * progress);
            } else {
                y = AndroidUtilities.dp(57) + (int) (AndroidUtilities.dp(30) * (1.0f - textScale)) - (int) offset;
            }

            if (isSendMode()) {
                bubblePaint.setAlpha((int) (255));
                bubbleRect.set(cx - AndroidUtilities.dp2(6.5f), y + AndroidUtilities.dp(9), cx + AndroidUtilities.dp(6.5f), y + AndroidUtilities.dp(22));

                canvas.drawRoundRect(bubbleRect, AndroidUtilities.dp(1), AndroidUtilities.dp(1), bubblePaint);
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The press sets amplitude 100 (ring target 1) and full scale, so the ring grows
                // toward 62 dp over about 150 ms.
                recording = true;
                recordCircle.setAmplitude(100);
                recordCircle.setScale(1);
                listener.onRecordStart();
                countDownTimer.start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // If the timer already expired, recording is false and the release does nothing.
                if (recording) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }


            return true;
        }

        @Keep
        public void setScale(float value) {
            scale = value;
            invalidate();
        }
    }

    /**
     * isHoldAllowed gates only the clear button's haptics. onRecordStart is called both when a
     * press starts and when recording ends in onFinish.
     */
    public interface RecordCallback {
        boolean isHoldAllowed();

        void onRecordStart();

        void onKeyboardClick();

        void onSettingsClick();
    }
}
