/*
 * Shows a bottom sheet that translates one message's text (or a passed string) over HTTP and
 * displays the result with tappable links and emoji. The constructor picks the text, builds the
 * whole view tree and then starts the first request. translate() builds a request URL from
 * translateUrlBase, targetLang and the encoded text, and hands it to TranslateTask. That task
 * downloads and parses the reply off the main thread, then fills both translatedText and the
 * editor. Changing the language, swapping languages or retrying all re-enter translate(). The
 * apply and copy buttons read the editor's current text, so user edits flow out through those two
 * buttons.
 */
package translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import evvator.Vidofilm.SharedPreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.CheckableTextCell;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.EditTextCaption;
import org.telegram.ui.Components.EditTextEmoji;
import org.telegram.ui.Components.SizeNotifierFrameLayout;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.Switch;

import app.ralmetor.EditMarkerUtils;
import crypto.CryptoHelper;

/**
 * Declared abstract, so it is shown through a subclass. It listens to NotificationCenter, but its
 * handler does nothing. Each field below is shared between the constructor-built views, the custom
 * layouts and the TranslateTask callbacks. All of that code runs on the main thread except
 * TranslateTask.runRequest.
 */
public abstract class MessageTranslateSheet extends BottomSheet implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Either "auto" or a key of languages. It only drives the "From" label and the swap button,
     * because translate() builds its URL from targetLang alone.
     */
    private String sourceLang;
    /**
     * Language code appended right after translateUrlBase in every request URL, and shown in the
     * "To" label.
     */
    private String targetLang;
    private BaseFragment parentFragment;
    /**
     * Request URL prefix. It comes from the stored preference, or else from CryptoHelper decoding
     * the built-in string, and must end so that a language code can follow it directly.
     */
    private String translateUrlBase;
    private FrameLayout topContainer;
    private SizeNotifierFrameLayout contentLayout;
    private LinearLayout headerLayout;
    private FrameLayout mainLayout;
    private TextView titleView;
    private Switch editSwitch;
    private TextView editButton;
    private ImageView swapButton;
    private EditTextEmoji editor;
    private TextView translatedText;
    private TextView copyButton;
    private FrameLayout footerLayout;
    private LinearLayout actionRow;
    private FrameLayout sourceLangContainer;
    private TextView sourceLangView;
    private FrameLayout switchContainer;
    private FrameLayout targetLangContainer;
    private ImageView applyButton;
    private TextView targetLangView;
    private RadialProgressView progressView;
    private LinearLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorText;
    private TextView retryButton;
    /**
     * Y offset used by the root layout to place the sheet background and to dismiss on taps above
     * it. At 0 the tap check is switched off.
     */
    private int anchorY;
    private View[] dividers = new View[2];
    private Drawable shadowDrawable;
    /**
     * Raw list of MessageObject items, replaced in the constructor by the EditMarkerUtils result
     * before any text is picked from it.
     */
    private ArrayList messages;
    /**
     * Text sent on each translate request. It is set by the constructor, and the swap button
     * replaces it with the editor's text.
     */
    private CharSequence textToTranslate;
    private OnTranslatedListener translatedListener;
    private OnLinkClickListener linkClickListener;
    private int currentAccount = UserConfig.selectedAccount;
    public ArrayList selectedItems = new ArrayList<>();
    /**
     * Last height offered to the root layout by its parent, recorded in onMeasure before the sheet
     * height is worked out from it.
     */
    private int availableHeight;
    /**
     * Language code to display name. Being a LinkedHashMap, it keeps insertion order, which is the
     * alphabetical order the picker lists them in.
     */
    public LinkedHashMap languages = new LinkedHashMap<>();

    /**
     * Receives the editor's text when the apply button is pressed, which may include edits made by
     * the user.
     */
    public interface OnTranslatedListener {
        void onTranslated(CharSequence text);
    }

    /**
     * Gets first say over a tapped link in the translation. After calling it the sheet dismisses
     * itself, and its boolean result is not read.
     */
    public interface OnLinkClickListener {
        boolean onLinkClick(URLSpan url);
    }

    /**
     * override sets isFullscreen. full switches the sheet to read-only: edit controls hidden, text
     * not selectable, and the bottom button closes instead of copying. Field order matters:
     * initLanguages must run before setLanguages, and every view must exist before the final
     * translate call, because showResult touches the swap button, progress view, editor and error
     * views.
     */
    public MessageTranslateSheet(Context context, ArrayList messageObjects, String text, boolean override, BaseFragment fragment, boolean full, OnLinkClickListener onclick) {
        super(context, true);
        parentFragment = fragment;
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow_round).mutate();
        shadowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_dialogBackground), PorterDuff.Mode.MULTIPLY));
        isFullscreen = override;
        messages = messageObjects;
        linkClickListener = onclick;
        initLanguages();
        // A non-empty stored URL wins. Otherwise the built-in string goes through CryptoHelper,
        // and a decode exception is caught and ignored.
        String default_dt = SharedPreferencesManager.getGlobalInstance().getTranslateUrl();
        if (!TextUtils.isEmpty(default_dt)) {
            translateUrlBase = default_dt;
        } else {
            try {
                default_dt = "P6YmARt3ckN6B03ES0dZ68ewjT+dkQKBE4Jj15G7hxpn3gO27G2q4Ge69BaM2h71fLIOUP+Tpo6ZHsbdduBKD2edSG7akAeC7dYBGzevx9/gtlSLEdw6g2qVJY1TV81d+UqJsLsHzZa1XGHZBgkAWQ==";
                translateUrlBase = CryptoHelper.getInstance().decode(default_dt);
            } catch (Exception e) {
            }
        }
        // Any markers are removed from the messages before their text is chosen, so edit markers
        // are never sent for translation.
        messages = EditMarkerUtils.stripMarkersFromMessages(messages, true);
        // Filter messages
        if (messages == null || messages.size() <= 0) {
            textToTranslate = text;
        } else {
            // Takes the first message with non-empty text: messageText when it has no media,
            // caption otherwise. If every message is empty, textToTranslate ends as the last value
            // checked, the text argument is not used, and no request is started.
            for (Object obj : messages) {
                MessageObject msg = (MessageObject) obj;
                if (msg.isMediaEmpty()) {
                    textToTranslate = msg.messageText;
                } else {
                    textToTranslate = msg.caption;
                }
                if (!TextUtils.isEmpty(textToTranslate)) {
                    break;
                }
            }
        }
        // Root of the sheet. It measures the sheet to a height that follows the text length,
        // places the emoji popup below the content, and draws the rounded background and grab
        // handle itself.
        SizeNotifierFrameLayout rootLayout = new SizeNotifierFrameLayout(context) {

            private boolean clampTop;
            private RectF rect = new RectF();
            // Set only around setPadding in onMeasure, so that changing padding during measure
            // does not post another layout pass and loop.
            private boolean skipRequestLayout = false;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With anchorY set, a finger going down more than 30dp above the anchor closes the
                // sheet and consumes the event, treating it as a tap outside the card.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (anchorY != 0 && ev.getY() < (anchorY - AndroidUtilities.dp(30))) {
                        dismiss();
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public void requestLayout() {
                // While the flag is set, layout requests are dropped instead of queued.
                if (skipRequestLayout) {
                    return;
                }
                super.requestLayout();
            }

            // Measures the root at the given size and measures each visible child inside it. Width
            // for the emoji popup excludes backgroundPaddingLeft on both sides, matching the
            // container padding set in the constructor.
            private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
                int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
                int totalHeight = MeasureSpec.getSize(heightMeasureSpec);

                setMeasuredDimension(totalWidth, totalHeight);

                int availableWidth = totalWidth - backgroundPaddingLeft * 2;

                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    // The emoji popup gets an exact height. On tablets it is capped at 200dp or
                    // the space under the status bar, whichever is less; in multi-window it gets
                    // the full space under the status bar; otherwise it gets its own layout-param
                    // height.
                    if (editor != null && editor.isPopupView(child)) {
                        if (AndroidUtilities.isInMultiwindow || AndroidUtilities.isTablet()) {
                            if (AndroidUtilities.isTablet()) {
                                child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.min(AndroidUtilities.dp(AndroidUtilities.isTablet() ? 200 : 320), totalHeight - AndroidUtilities.statusBarHeight + getPaddingTop()), MeasureSpec.EXACTLY));
                            } else {
                                child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(totalHeight - AndroidUtilities.statusBarHeight + getPaddingTop(), MeasureSpec.EXACTLY));
                            }
                        } else {
                            child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
                        }
                    } else {
                        // Every other child, such as headerLayout, is measured normally against
                        // the already reduced sheet height.
                        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    }
                }
            }
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The sheet's height lies between 2/5 and 4/5 of the offered height, and defaults
                // to 4/5 when there is no text.
                availableHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (!isFullscreen) {
                    // When not fullscreen, the status bar height is padded off the top so content
                    // starts below it.
                    skipRequestLayout = true;
                    setPadding(backgroundPaddingLeft, AndroidUtilities.statusBarHeight, backgroundPaddingLeft, 0);
                    skipRequestLayout = false;
                }
                int padding = availableHeight * 4 / 5;

                // Calculate height based on text size
                if (!TextUtils.isEmpty(textToTranslate)) {
                    int textHeight = measureTextHeight(textToTranslate, AndroidUtilities.dp(16), MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(22));
                    // Example: offered height 2000px, text measured at 300px and dp(160) of 480px
                    // gives 780, which is below the 4/5 cap of 1600 but under the 2/5 floor of
                    // 800, so the sheet is 800px tall.
                    padding = Math.max(availableHeight * 2 / 5, Math.min(availableHeight * 4 / 5, textHeight + AndroidUtilities.dp(160)));
                }
                measureContent(widthMeasureSpec, MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY));
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();

                int paddingBottom;
                // A keyboard of 20dp or less counts as hidden. On a phone outside multi-window,
                // the emoji panel height is then kept free at the bottom.
                int keyboardSize = getKeyboardHeight();
                if (keyboardSize <= AndroidUtilities.dp(20) && !AndroidUtilities.isInMultiwindow && !AndroidUtilities.isTablet()) {
                    paddingBottom = editor.getEmojiPadding();
                } else {
                    paddingBottom = 0;
                }
                // Clips drawing at the bottom by the same amount that bottom-gravity children are
                // lifted.
                setBottomClip(paddingBottom);

                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();

                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    // Children without gravity are treated as top-left.
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    final int absoluteGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                    switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            // Right-aligned children stay clear of both the right padding and the
                            // sheet's side inset.
                            childLeft = r - l - width - lp.rightMargin - getPaddingRight() - backgroundPaddingLeft;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin + getPaddingLeft();
                    }

                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - paddingBottom - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            // Bottom-gravity children such as headerLayout end above the emoji
                            // panel space computed earlier.
                            childTop = b - paddingBottom - t - height - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        default:
                            childTop = lp.topMargin;
                    }

                    // The emoji popup is pinned to the bottom edge. On phones it is pushed further
                    // down by the keyboard height, so it sits where the keyboard is and shows once
                    // the keyboard closes.
                    if (editor != null && editor.isPopupView(child)) {
                        if (AndroidUtilities.isTablet()) {
                            childTop = (getMeasuredHeight() - child.getMeasuredHeight());
                        } else {
                            childTop = (getMeasuredHeight() + getKeyboardHeight()) - child.getMeasuredHeight();
                        }
                    }

                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
                // Lets SizeNotifierFrameLayout listeners re-check the keyboard height after each
                // layout.
                notifyHeightChanged();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int finalTop;
                // The background starts 13dp above anchorY less the top inset, and the grab handle
                // starts 6dp below anchorY less that inset. Both move down by the status bar
                // height when not fullscreen.
                int top = anchorY - backgroundPaddingTop + AndroidUtilities.dp(6);
                int statusBarHeight;
                int startLocation = anchorY - backgroundPaddingTop - AndroidUtilities.dp(13);
                float corner = 1.0f;
                // The bottom edge goes 30dp plus the top inset past the measured height, so the
                // rounded shadow runs off-screen and only its top corners show.
                int newBottom = getMeasuredHeight() + AndroidUtilities.dp(30) + backgroundPaddingTop;
                if (!isFullscreen) {
                    top += (statusBarHeight = AndroidUtilities.statusBarHeight);
                    startLocation += statusBarHeight;
                    newBottom -= statusBarHeight;
                    if (clampTop) {
                        finalTop = startLocation + backgroundPaddingTop;
                        if (finalTop < statusBarHeight * 2) {
                            int dx = Math.min(statusBarHeight, statusBarHeight * 2 - startLocation - backgroundPaddingTop);
                            startLocation -= dx;
                            newBottom += dx;
                            corner = 1.0f - Math.min(1f, dx * 2 / (float) AndroidUtilities.statusBarHeight);
                        } else {
                            corner = 1.0f;
                        }
                        finalTop = startLocation + backgroundPaddingTop;
                        if (finalTop < statusBarHeight) {
                            finalTop = Math.min(statusBarHeight, statusBarHeight - startLocation - backgroundPaddingTop);
                        } else {
                            finalTop = 0;
                        }
                    } else {
                        finalTop = 0;
                    }
                } else {
                    finalTop = 0;
                }
                // shadowDrawable was tinted with the dialog background color in the constructor,
                // so it draws the card itself as well as its shadow.
                shadowDrawable.setBounds(0, startLocation, getMeasuredWidth(), newBottom);
                shadowDrawable.draw(canvas);
                if (corner != 1.0f) {

                    Theme.fillPaint.setColor(Theme.getColor(Theme.key_dialogBackground));
                    rect.set(backgroundPaddingLeft, backgroundPaddingTop + startLocation, getMeasuredWidth() - backgroundPaddingLeft, backgroundPaddingTop + startLocation + AndroidUtilities.dp(24));
                    canvas.drawRoundRect(rect, AndroidUtilities.dp(12) * corner, AndroidUtilities.dp(12) * corner, Theme.fillPaint);
                }
                // Grab handle: a 36dp by 4dp bar with 2dp rounded ends, centered horizontally.
                int x = AndroidUtilities.dp(36);
                rect.set((getMeasuredWidth() - x) / 2, top, (getMeasuredWidth() + x) / 2, top + AndroidUtilities.dp(4));
                Theme.fillPaint.setColor(Theme.getColor(Theme.key_sheetScrollUp));
                canvas.drawRoundRect(rect, AndroidUtilities.dp(2), AndroidUtilities.dp(2), Theme.fillPaint);
                if (finalTop > 0) {
                    int color1 = Theme.getColor(Theme.key_dialogBackground);
                    int finalColor = Color.argb(0xff, (int) (Color.red(color1) * 0.8f), (int) (Color.green(color1) * 0.8f), (int) (Color.blue(color1) * 0.8f));
                    Theme.fillPaint.setColor(finalColor);
                    canvas.drawRect(backgroundPaddingLeft, AndroidUtilities.statusBarHeight - finalTop, getMeasuredWidth() - backgroundPaddingLeft, AndroidUtilities.statusBarHeight, Theme.fillPaint);
                }
            }

            // Touches are ignored once dismissal has begun, so taps during the closing animation
            // do nothing.
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return !isDismissed() && super.onTouchEvent(event);
            }
        };
        // The root is drawn by its own onDraw, so drawing is switched on. Clipping is off so the
        // popup placed below the bounds can still show.
        containerView = rootLayout;
        containerView.setWillNotDraw(false);
        containerView.setClipChildren(false);
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        topContainer = new FrameLayout(context);

        topContainer.setBackgroundColor(Theme.getColor(Theme.key_dialogBackground));
        // Stacks the editor, translatedText and errorLayout in one area. Each child gets this
        // view's own size specs and is then placed by its gravity.
        contentLayout = new SizeNotifierFrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);

                setMeasuredDimension(widthSize, heightSize);

                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) continue;
                    // Passing the parent's specs through means an error layout sized -1 covers the
                    // same area as the text views.
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();

                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();

                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    final int absoluteGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                    switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = r - width - lp.rightMargin;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin;
                    }

                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = b - t - height - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                            childTop = lp.topMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }

                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
                notifyHeightChanged();
            }
        };
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        // Vertical column holding the title bar, the growing content area and the footer, aligned
        // to the bottom of the sheet.
        containerView.addView(headerLayout, LayoutHelper.createFrame(-1, -1, Gravity.LEFT | Gravity.BOTTOM));

        mainLayout = new FrameLayout(context);
        // Height is 48dp plus one shadow line, so the top divider at 48dp fits inside it.
        headerLayout.addView(mainLayout, LayoutHelper.createLinear(-1, AndroidUtilities.getShadowHeight() + 48, 0.0f, 0, 4, 0, 0));

        titleView = new TextView(context);
        titleView.setText(LocaleController.getString("AdvancedTranslate", R.string.AdvancedTranslate));
        titleView.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
        titleView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        mainLayout.addView(titleView, LayoutHelper.createFrame(-2, -2f, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0f, 8f, 0f, 0f));

        editSwitch = new Switch(context);
        editSwitch.setColors(Theme.key_switchTrack, Theme.key_switchTrackChecked, Theme.key_windowBackgroundWhite, Theme.key_windowBackgroundWhite);
        // Taps on the switch toggle it directly with animation, which in turn runs the checked
        // listener below.
        editSwitch.setOnClickListener(v -> editSwitch.setChecked(!editSwitch.isChecked(), true));
        editSwitch.setVisibility(!full ? View.VISIBLE : View.GONE);
        // Checked shows the editable copy. Unchecked writes the editor text back into the
        // read-only view, so edits stay visible after leaving edit mode.
        editSwitch.setOnCheckedChangeListener((switchView, isChecked) -> {
            if (isChecked) {
                editor.setVisibility(View.VISIBLE);
                translatedText.setVisibility(View.GONE);
                return;
            }
            translatedText.setText(editor.getText());
            editor.setVisibility(View.GONE);
            translatedText.setVisibility(View.VISIBLE);
        });

        editButton = new TextView(context);
        editButton.setText(LocaleController.getString("Edit", R.string.Edit));
        editButton.setTextColor(Theme.getColor(Theme.key_dialogIcon));
        editButton.setTypeface(AndroidUtilities.getTypeface());
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        editButton.setGravity(Gravity.CENTER);
        editButton.setVisibility(!full ? View.VISIBLE : View.GONE);
        editButton.setSingleLine(true);
        mainLayout.addView(editButton, LayoutHelper.createFrame(-2, 28f, Gravity.LEFT | Gravity.CENTER_VERTICAL, 56f, 0f, 0f, 0f));
        mainLayout.addView(editSwitch, LayoutHelper.createFrame(48, 28f, Gravity.LEFT | Gravity.CENTER_VERTICAL, 8f, 0f, 0f, 0f));

        // Hands the edited text over to the listener
        applyButton = new ImageView(context);
        applyButton.setImageResource(R.drawable.forward_more);
        applyButton.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor(Theme.key_listSelector), 0, 0));
        applyButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_dialogIcon), PorterDuff.Mode.MULTIPLY));
        applyButton.setScaleType(ImageView.ScaleType.CENTER);
        applyButton.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));
        applyButton.setVisibility(!full ? View.VISIBLE : View.GONE);
        // Sends the raw editor content, without copying it, and leaves the sheet open.
        applyButton.setOnClickListener(v -> {
            if (translatedListener != null) {
                translatedListener.onTranslated(editor.getEditText().getText());
            }
        });
        mainLayout.addView(applyButton, LayoutHelper.createFrame(-2, -2f, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 8f, 0f, 12f, 0f));

        // The root layout is passed in so the emoji popup can be added to it; measureContent and
        // onLayout recognise it through isPopupView.
        editor = new EditTextEmoji(context, rootLayout, null, 1, true, resourcesProvider);
        editor.setupEditor();
        EditTextCaption editText = editor.getEditText();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Selection and link movement are off in the read-only full mode.
        editText.setTextIsSelectable(!full);
        editText.setMovementMethod(new LinkMovementMethod());
        editText.setSingleLine(false);
        editText.setPadding(0, 0, AndroidUtilities.dp(20), 0);
        editText.setHint(LocaleController.getString("AddCaption", R.string.AddCaption));
        contentLayout.addView(editor, LayoutHelper.createFrame(-1, -2, Gravity.TOP | Gravity.LEFT));
        editor.setVisibility(View.GONE);

        translatedText = new TextView(context);
        translatedText.setTextIsSelectable(!full);
        translatedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        translatedText.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
        translatedText.setMovementMethod(new LinkMovementMethod());
        translatedText.setTypeface(AndroidUtilities.getTypeface());
        translatedText.setGravity(Gravity.CENTER_VERTICAL);
        translatedText.setPadding(AndroidUtilities.dp(20), 0, AndroidUtilities.dp(20), 0);
        // Hidden when the edit switch is on. It shows the same linkified text that showResult
        // gives the editor.
        contentLayout.addView(translatedText, LayoutHelper.createFrame(-1, -2, Gravity.CENTER));

        errorLayout = new LinearLayout(context);
        errorLayout.setBackgroundColor(Theme.getColor(Theme.key_dialogBackground));
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        errorLayout.setVisibility(View.GONE);
        // Full-size error panel over the text; showResult toggles it.
        contentLayout.addView(errorLayout, LayoutHelper.createFrame(-1, -1, Gravity.CENTER));

        errorIcon = new ImageView(context);
        errorIcon.setImageResource(R.drawable.stickers_empty);
        errorIcon.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_emptyListIcon), PorterDuff.Mode.MULTIPLY));
        errorLayout.addView(errorIcon, LayoutHelper.createLinear(-2, -2, 0f, 8f, 0f, 0f));

        errorText = new TextView(context);
        errorText.setTextColor(Theme.getColor(Theme.key_emptyListText));
        errorText.setGravity(Gravity.CENTER);
        errorText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        errorText.setText(LocaleController.getString("ErrorOccurredTryAgain", R.string.ErrorOccurredTryAgain));
        errorText.setPadding(AndroidUtilities.dp(40), 0, AndroidUtilities.dp(40), 0);
        errorLayout.addView(errorText, LayoutHelper.createLinear(-2, -2, Gravity.CENTER, 0, 16, 0, 8));

        retryButton = new TextView(context);
        retryButton.setBackgroundDrawable(Theme.createListSelectorDrawable(Theme.getColor(Theme.key_listSelector)));
        retryButton.setTextColor(Theme.getColor(Theme.key_dialogTextBlue));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        retryButton.setPadding(AndroidUtilities.dp(18), AndroidUtilities.dp(4), AndroidUtilities.dp(18), AndroidUtilities.dp(4));
        retryButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setText(LocaleController.getString("Retry", R.string.Retry).toUpperCase());
        // Retries with textToTranslate, which is the original text unless the swap button has
        // replaced it.
        retryButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(textToTranslate)) {
                translate(textToTranslate.toString());
            }
        });
        errorLayout.addView(retryButton, LayoutHelper.createLinear(-2, -2, Gravity.CENTER));

        FrameLayout.LayoutParams topDividerParams = new FrameLayout.LayoutParams(-1, AndroidUtilities.getShadowHeight(), Gravity.TOP | Gravity.LEFT);
        // Places the divider at the bottom of the 48dp title row.
        topDividerParams.topMargin = AndroidUtilities.dp(48);
        dividers[0] = new View(context);
        dividers[0].setBackgroundColor(Theme.getColor(Theme.key_dialogShadowLine));
        mainLayout.addView(dividers[0], topDividerParams);
        // Weight 1 with zero height lets the content take all space between title and footer.
        headerLayout.addView(contentLayout, LayoutHelper.createLinear(-1, 0, 1.0f));

        footerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams bottomDividerParams = new FrameLayout.LayoutParams(-1, AndroidUtilities.getShadowHeight(), Gravity.BOTTOM | Gravity.LEFT);
        // 96dp up is above both the 48dp language row and the 48dp bottom button.
        bottomDividerParams.bottomMargin = AndroidUtilities.dp(96);
        dividers[1] = new View(context);
        dividers[1].setBackgroundColor(Theme.getColor(Theme.key_dialogShadowLine));
        footerLayout.addView(dividers[1], bottomDividerParams);
        headerLayout.addView(footerLayout, LayoutHelper.createLinear(-1, -2, 0.0f));

        actionRow = new LinearLayout(context);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // Language row sits 48dp up, directly above the bottom button.
        footerLayout.addView(actionRow, LayoutHelper.createFrame(-1, 48f, Gravity.BOTTOM | Gravity.LEFT, 0f, 0f, 0f, 48f));

        Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_up).mutate();
        arrowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_dialogTextBlue), PorterDuff.Mode.MULTIPLY));

        sourceLangContainer = new FrameLayout(context);
        actionRow.addView(sourceLangContainer, LayoutHelper.createLinear(0, -1, 1.0f, Gravity.CENTER));

        sourceLangView = new TextView(context);
        sourceLangView.setTextColor(Theme.getColor(Theme.key_dialogTextBlue));
        sourceLangView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sourceLangView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sourceLangView.setGravity(Gravity.CENTER);
        sourceLangContainer.addView(sourceLangView, LayoutHelper.createFrame(-2, -1, Gravity.CENTER));

        switchContainer = new FrameLayout(context);
        actionRow.addView(switchContainer, LayoutHelper.createLinear(-2, -2, Gravity.CENTER));

        // Swaps source and target language and translates again
        swapButton = new ImageView(context);
        swapButton.setImageResource(R.drawable.msg_switch);
        swapButton.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor(Theme.key_listSelector), 0, 0));
        swapButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_dialogTextBlue), PorterDuff.Mode.MULTIPLY));
        swapButton.setOnClickListener(v -> {
            // Only targetLang reaches the URL, so after a swap the request goes to what was the
            // source. If the source was "auto", "auto" becomes the target code.
            setLanguages(targetLang, sourceLang);
            // Translating back uses the current translation (or its edit) as the new input, so the
            // next request goes the other way.
            if (!TextUtils.isEmpty(editor.getText())) {
                textToTranslate = editor.getText();
            }
            if (!TextUtils.isEmpty(textToTranslate)) {
                translate(textToTranslate.toString());
            }
        });
        swapButton.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));
        switchContainer.addView(swapButton, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
        // Hidden until a result arrives. translate() hides it again and showResult shows it only
        // on success, so a swap cannot start while a request is running.
        swapButton.setVisibility(View.GONE);

        targetLangContainer = new FrameLayout(context);
        targetLangContainer.setBackgroundDrawable(Theme.createListSelectorDrawable(Theme.getColor(Theme.key_listSelector)));
        actionRow.addView(targetLangContainer, LayoutHelper.createLinear(0, -1, 1.0f, Gravity.CENTER));

        targetLangView = new TextView(context);
        targetLangView.setTextColor(Theme.getColor(Theme.key_dialogTextBlue));
        targetLangView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        targetLangView.setPadding(AndroidUtilities.dp(8), 0, AndroidUtilities.dp(0), 0);
        targetLangView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        targetLangView.setGravity(Gravity.CENTER);
        targetLangView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        // Only the target language can be picked; the source is set to "auto" and afterwards comes
        // from detection or a swap.
        targetLangContainer.setOnClickListener(v -> showLanguagePicker(fragment, targetLang));
        targetLangContainer.addView(targetLangView, LayoutHelper.createFrame(-2, -1, Gravity.CENTER));

        progressView = new RadialProgressView(context);
        progressView.setSize(AndroidUtilities.dp(28));
        progressView.setProgressColor(Theme.getColor(Theme.key_dialogTextBlue));
        // Shares switchContainer with the swap button and takes its place while a request runs. It
        // is visible from creation because the constructor usually starts a request.
        switchContainer.addView(progressView, LayoutHelper.createFrame(40, 40, Gravity.CENTER));

        copyButton = new TextView(context);
        copyButton.setBackgroundDrawable(Theme.createSelectorWithBackgroundDrawable(Theme.getColor(Theme.key_dialogBackground), Theme.getColor(Theme.key_listSelector)));
        copyButton.setTextColor(Theme.getColor(Theme.key_dialogTextBlue));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        copyButton.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);
        copyButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        copyButton.setGravity(Gravity.CENTER);
        if (!full) {
            copyButton.setText(LocaleController.getString("CopyAll", R.string.CopyAll).toUpperCase());
        } else {
            copyButton.setText(LocaleController.getString("CloseTranslation", R.string.CloseTranslation));
        }
        // In full mode this button closes the sheet. Otherwise it copies the editor text, which
        // holds the translation or the user's edit, and does nothing when that is empty.
        copyButton.setOnClickListener(v -> {
            if (full) {
                dismiss();
                return;
            }
            if (editor != null && !TextUtils.isEmpty(editor.getText())) {
                copyToClipboard(editor.getText().toString());
            }
        });
        footerLayout.addView(copyButton, LayoutHelper.createFrame(-1, 48, Gravity.BOTTOM | Gravity.LEFT));

        // A stored target language wins. Without one the app's interface language is used, and the
        // source starts as "auto".
        String savedTargetLang = SharedPreferencesManager.getGlobalInstance().getTranslateLanguage();
        setLanguages("auto", savedTargetLang == null ? LocaleController.getInstance().getLanguage() : savedTargetLang);
        if (!TextUtils.isEmpty(textToTranslate)) {
            translate(textToTranslate.toString());
        }
    }

    /**
     * Fills the code-to-name map only while it is empty, so a second call adds nothing. The keys
     * are the codes sent as target language and matched against detected source codes.
     */
    private void initLanguages() {
        if (languages.size() == 0) {
            languages.put("af", "Afrikaans");
            languages.put("sq", "Albanian");
            languages.put("am", "Amharic");
            languages.put("ar", "Arabic");
            languages.put("hy", "Armenian");
            languages.put("az", "Azerbaijani");
            languages.put("eu", "Basque");
            languages.put("be", "Belarusian");
            languages.put("bn", "Bengali");
            languages.put("bs", "Bosnian");
            languages.put("bg", "Bulgarian");
            languages.put("ca", "Catalan");
            languages.put("ceb", "Cebuano");
            languages.put("zh-CN", "Chinese (Simplified)");
            languages.put("zh-TW", "Chinese (Traditional)");
            languages.put("co", "Corsican");
            languages.put("hr", "Croatian");
            languages.put("cs", "Czech");
            languages.put("da", "Danish");
            languages.put("nl", "Dutch");
            languages.put("en", "English");
            languages.put("eo", "Esperanto");
            languages.put("et", "Estonian");
            languages.put("fi", "Finnish");
            languages.put("fr", "French");
            languages.put("fy", "Frisian");
            languages.put("gl", "Galician");
            languages.put("ka", "Georgian");
            languages.put("de", "German");
            languages.put("el", "Greek");
            languages.put("gu", "Gujarati");
            languages.put("ht", "Haitian Creole");
            languages.put("ha", "Hausa");
            languages.put("haw", "Hawaiian");
            languages.put("he", "Hebrew");
            languages.put("hi", "Hindi");
            languages.put("hmn", "Hmong");
            languages.put("hu", "Hungarian");
            languages.put("is", "Icelandic");
            languages.put("ig", "Igbo");
            languages.put("id", "Indonesian");
            languages.put("ga", "Irish");
            languages.put("it", "Italian");
            languages.put("ja", "Japanese");
            languages.put("jv", "Javanese");
            languages.put("kn", "Kannada");
            languages.put("kk", "Kazakh");
            languages.put("km", "Khmer");
            languages.put("rw", "Kinyarwanda");
            languages.put("ko", "Korean");
            languages.put("ku", "Kurdish");
            languages.put("ky", "Kyrgyz");
            languages.put("lo", "Lao");
            languages.put("la", "Latin");
            languages.put("lv", "Latvian");
            languages.put("lt", "Lithuanian");
            languages.put("lb", "Luxembourgish");
            languages.put("mk", "Macedonian");
            languages.put("mg", "Malagasy");
            languages.put("ms", "Malay");
            languages.put("ml", "Malayalam");
            languages.put("mt", "Maltese");
            languages.put("mi", "Maori");
            languages.put("mr", "Marathi");
            languages.put("mn", "Mongolian");
            languages.put("my", "Myanmar (Burmese)");
            languages.put("ne", "Nepali");
            languages.put("no", "Norwegian");
            languages.put("ny", "Nyanja (Chichewa)");
            languages.put("or", "Odia (Oriya)");
            languages.put("ps", "Pashto");
            languages.put("fa", "Persian");
            languages.put("pl", "Polish");
            languages.put("pt", "Portuguese");
            languages.put("pa", "Punjabi");
            languages.put("ro", "Romanian");
            languages.put("ru", "Russian");
            languages.put("sm", "Samoan");
            languages.put("gd", "Scots Gaelic");
            languages.put("sr", "Serbian");
            languages.put("st", "Sesotho");
            languages.put("sn", "Shona");
            languages.put("sd", "Sindhi");
            languages.put("si", "Sinhala (Sinhalese)");
            languages.put("sk", "Slovak");
            languages.put("sl", "Slovenian");
            languages.put("so", "Somali");
            languages.put("es", "Spanish");
            languages.put("su", "Sundanese");
            languages.put("sw", "Swahili");
            languages.put("sv", "Swedish");
            languages.put("tl", "Tagalog (Filipino)");
            languages.put("tg", "Tajik");
            languages.put("ta", "Tamil");
            languages.put("tt", "Tatar");
            languages.put("te", "Telugu");
            languages.put("th", "Thai");
            languages.put("tr", "Turkish");
            languages.put("tk", "Turkmen");
            languages.put("uk", "Ukrainian");
            languages.put("ur", "Urdu");
            languages.put("ug", "Uyghur");
            languages.put("uz", "Uzbek");
            languages.put("vi", "Vietnamese");
            languages.put("cy", "Welsh");
            languages.put("xh", "Xhosa");
            languages.put("yi", "Yiddish");
            languages.put("yo", "Yoruba");
            languages.put("zu", "Zulu");
        }
    }

    /**
     * @param sl source language to display
     * @param tl target language to display
     */
    private void setLanguages(String sl, String tl) {
        // Stores both codes before touching the labels, so callers reading sourceLang or
        // targetLang right after see the new pair. It must not run before sourceLangView and
        // targetLangView exist.
        sourceLang = sl;
        targetLang = tl;
        // "auto" has no map entry, so it gets the detect-language label; any other code is looked
        // up by name.
        if (sl.equals("auto"))
            sourceLangView.setText(LocaleController.getString("From", R.string.From) + ": " + LocaleController.getString("DetectLanguage", R.string.DetectLanguage));
        else
            sourceLangView.setText(LocaleController.getString("From", R.string.From) + ": " + (String) languages.get(sl));
        targetLangView.setText(LocaleController.getString("AutoNightTo", R.string.AutoNightTo) + ": " + (String) languages.get(tl));
    }

    /**
     * Uses the application context so the copy works regardless of the sheet's window. Any
     * failure, such as a missing clipboard service, is logged and no toast appears.
     */
    private void copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager)  ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText( ApplicationLoader.applicationContext, LocaleController.getString("TextCopied", R.string.TextCopied), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Lays the text out in a StaticLayout at the given size and width, with the app typeface, and
     * returns its pixel height. The root onMeasure uses it to size the sheet before the text view
     * exists on screen.
     */
    public static int measureTextHeight(CharSequence text, int textSize, int screenWidth, int spacingAdd) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(AndroidUtilities.getTypeface());
        float padding = 1.0f;
        // Line spacing multiplier 1.0 plus spacingAdd extra pixels per line. Font padding is
        // included only when spacingAdd is non-zero.
        StaticLayout staticLayout2 = new StaticLayout(text, textPaint, screenWidth, Layout.Alignment.ALIGN_NORMAL, padding, spacingAdd, spacingAdd != 0);
        int i = staticLayout2.getHeight();
        return i;
    }

    /**
     * doInBackground runs the HTTP request on a worker thread; onPostExecute then runs showResult
     * on the main thread. Only showResult touches views. Each translate() call starts a new task.
     */
    final class TranslateTask extends AsyncTask {
        /**
         * Opens a GET connection with a browser-style User-Agent, reads the body line by line as
         * UTF-8 and parses it. Line breaks between lines are dropped.
         */
        private String[] fetchTranslation(String urlString) throws IOException, JSONException {
            URL url = new URL(urlString);
            HttpURLConnection consn = (HttpURLConnection) url.openConnection();
            consn.setRequestProperty("User-Agent", "Mozilla/5.0");
            int responseCode = consn.getResponseCode();

            // Error codes are only reported here. Reading the body afterwards, HttpURLConnection's
            // getInputStream throws for such codes, so runRequest then returns an empty result.
            if (responseCode >= 400) {
                logHttpError(responseCode);
            }

            StringBuffer response = new StringBuffer();
            try {
                InputStream in = consn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    String inputLine;
                    while ((inputLine = reader.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    // Nested finally blocks close the reader and then disconnect, even when
                    // reading throws.
                    reader.close();
                }
            } finally {
                consn.disconnect();
            }

            return parseResponse(response.toString());
        }

        /**
         * Sends the HTTP status as an analytics event. Any exception from analytics is swallowed
         * so it cannot stop the request.
         */
        private void logHttpError(int responseCode) {
            try {
                Bundle params = new Bundle();
                params.putString("error_code", String.valueOf(responseCode));
                FirebaseAnalytics.getInstance( ApplicationLoader.applicationContext).logEvent("AdvancedTranslateError", params);
            } catch (Exception e) {
                // Silently ignore logging errors
            }
        }

        /**
         * Expects a JSON array whose first element is an array of segments, and joins element 0 of
         * each segment into results[0]. Element 2 of the top array, when present, becomes
         * results[1] and is taken as the detected source code.
         */
        private String[] parseResponse(String responseText) throws JSONException {
            String[] results = new String[2];
            StringBuilder result = new StringBuilder();
            JSONArray json = new JSONArray(responseText);
            JSONArray jsonArray = (JSONArray) json.get(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Example: [[["Hallo ",...],["Welt",...]],null,"de"] yields "Hallo Welt" in
                // results[0] and "de" in results[1].
                result.append(jsonArray.getJSONArray(i).get(0).toString());
            }
            results[0] = result.toString();

            try {
                // A reply without element 2 throws here. That is caught, so the translation is
                // still returned with results[1] left null.
                if (json.get(2) != null)
                    results[1] = json.get(2).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        /**
         * Any exception from network or parsing becomes a two-element array of nulls, which
         * showResult treats the same as an empty translation.
         */
        public String[] runRequest(String... s) {
            try {
                return fetchTranslation(s[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return new String[2];
            }
        }

        /**
         * Runs on the main thread. It ends the progress state first, then either shows the error
         * panel or puts the linkified, emoji-rendered translation into both text views.
         */
        public void showResult(String[] result) {
            swapButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            // On failure the swap button is hidden again, and edit mode is switched off and locked
            // so no stale text can be edited.
            if (result == null || result[0] == null || result[0].isEmpty()) {
                errorLayout.setVisibility(View.VISIBLE);
                swapButton.setVisibility(View.GONE);
                editSwitch.setChecked(false, true);
                editSwitch.setEnabled(false);
            } else {
                try {
                    // Linkify and show the result
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(result[0]);
                    try {
                        AndroidUtilities.addLinks(spannableString, 1);
                        MessageObject.addUrlsByPattern(false, spannableString, false, 0, 0, true);

                        // Every URL span from the two link passes is swapped for a ClickableSpan
                        // over the same range, so taps go through the sheet's own handling.
                        URLSpan spans[] = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            URLSpan span = spans[i];
                            final int start = spannableString.getSpanStart(span);
                            final int end = spannableString.getSpanEnd(span);
                            spannableString.removeSpan(span);
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (linkClickListener != null) {
                                        linkClickListener.onLinkClick(span);
                                        dismiss();
                                    } else {
                                        AlertsCreator.showOpenUrlAlert(parentFragment, span.getURL(), false, false);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    int color = ds.getColor();
                                    int alpha = ds.getAlpha();
                                    // The alpha channel of the paint color is kept if it is lower
                                    // than the paint alpha. Example: color 0x80FFFFFF with alpha
                                    // 255 gives 128, so the link color is drawn at half opacity.
                                    color = color >> 24 & 0xff;
                                    if (color < alpha) {
                                        alpha = color;
                                    }
                                    ds.setUnderlineText(true);
                                    ds.setColor(Theme.getColor(Theme.key_dialogTextLink));
                                    ds.setAlpha(alpha);
                                }
                            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Emoji are sized with translatedText's font metrics. The same CharSequence
                    // goes to the editor, so both views start with identical content.
                    CharSequence finalText = Emoji.replaceEmoji(spannableString, translatedText.getPaint().getFontMetricsInt(), false);
                    translatedText.setText(finalText);
                    editor.setText(finalText);

                    // A detected source code replaces the "From" label, and it becomes what the
                    // swap button turns into the target.
                    if (!TextUtils.isEmpty(result[1]))
                        setLanguages(result[1], targetLang);
                    errorLayout.setVisibility(View.GONE);
                    editSwitch.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The varargs parameter arrives as the String[] passed to execute in translate().
         */
        @Override
        public Object doInBackground(Object[] params) {
            return runRequest((String[]) params);
        }

        /**
         * Main-thread hand-off of the array from doInBackground.
         */
        @Override
        public void onPostExecute(Object obj) {
            showResult((String[]) obj);
        }

    }

    /**
     * Hides the swap button and shows progress until showResult runs. The URL is translateUrlBase
     * + targetLang + "&dt=t&q=" + encoded text; exceptions while starting are caught and printed.
     */
    public void translate(String text) {
        try {
            swapButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            String url = translateUrlBase + targetLang + "&dt=t&q=" + Uri.encode(text, "utf-8");
            new TranslateTask().execute(new String[]{url});

            // log the request
            Bundle params = null;
            // Each request is counted as an analytics event without parameters.
            FirebaseAnalytics.getInstance(getContext()).logEvent("GetTranslation", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the apply button reads this listener.
     */
    public void setTranslatedListener(OnTranslatedListener listener) {
        translatedListener = listener;
    }

    /**
     * Does nothing without a fragment attached to an activity. Builds one checkable row per
     * language in map order, with the current code moved to the top.
     */
    public void showLanguagePicker(BaseFragment fragment, String dst) {
        if (fragment == null || fragment.getParentActivity() == null)
            return;
        LinearLayout linearLayout = new LinearLayout(fragment.getParentActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        for (Map.Entry el : (Set<Map.Entry>) languages.entrySet()) {
            final String tag = (String) el.getKey();
            final String name = (String) el.getValue();
            // Rows without a display name are skipped.
            if (name == null)
                continue;
            CheckableTextCell cell = new CheckableTextCell(fragment.getParentActivity());
            cell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            cell.setTag(tag);
            cell.setTextAndCheck(name, dst.equals(tag), false);
            // The selected language is inserted at index 0; all others are appended in map order.
            if (dst.equals(tag))
                linearLayout.addView(cell, 0, LayoutHelper.createLinear(-1, 48, Gravity.TOP | Gravity.LEFT));
            else
                linearLayout.addView(cell, LayoutHelper.createLinear(-1, 48, Gravity.TOP | Gravity.LEFT));
            cell.setOnClickListener(v -> {
                // The row's tag holds the language code. The choice is saved as the default for
                // later sheets and applied as the new target, the text is translated again, and
                // the dialog closes.
                String newlang = (String)v.getTag();
                SharedPreferencesManager.getGlobalInstance().setTranslateLanguage(newlang);
                setLanguages(sourceLang, newlang);
                if (!TextUtils.isEmpty(textToTranslate))
                    translate(textToTranslate.toString());
                builder.getDismissRunnable().run();
            });
        }

        builder.setTitle(LocaleController.getString("ChooseYourLanguage", R.string.ChooseYourLanguage));
        builder.setView(linearLayout);
        builder.show();
    }

    /**
     * Swiping cannot close the sheet, which leaves the text and editor free to scroll and select.
     */
    @Override
    protected boolean canDismissWithSwipe() {
        return false;
    }

    /**
     * Required by NotificationCenterDelegate; no notification changes the sheet.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
    }

    /**
     * After the sheet closes, this also unregisters it from dialogsNeedReload for the account
     * captured at construction.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.dialogsNeedReload);
    }

    /**
     * Only passes through to BottomSheet.
     */
    @Override
    public void dismissInternal() {
        super.dismissInternal();
    }

    /**
     * An open emoji popup is closed first and the back press stops there. Any exception from the
     * popup check is ignored and the sheet handles the back press normally.
     */
    @Override
    public void onBackPressed() {
        try {
            if (editor != null && editor.isPopupShowing()) {
                editor.hidePopup(true);
                return;
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

}
