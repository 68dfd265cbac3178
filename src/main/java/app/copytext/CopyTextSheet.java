/*
 * Shows a bottom sheet with the text of a set of messages and lets the user read it as selectable
 * text, switch to an editable field, strip links from it, copy all of it to the clipboard, or pass
 * it to a callback. The constructor picks the caption text, then builds a root
 * SizeNotifierFrameLayout that sizes the sheet from the text height and draws its rounded
 * background. Inside the root, a vertical LinearLayout holds the options row, an editor area that
 * stacks the editor over a read-only preview, and a copy-all bar. The switches, buttons and
 * callback all share the caption, the editor text and the removeLinks flag. The callback receives
 * nothing until setCallback has been called.
 */
package app.copytext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.EditTextCaption;
import org.telegram.ui.Components.EditTextEmoji;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.SizeNotifierFrameLayout;
import org.telegram.ui.Components.Switch;
import app.ralmetor.EditMarkerUtils;

public abstract class CopyTextSheet extends BottomSheet implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Two thin separator views: index 0 sits under the options row, and index 1 sits above the
     * copy-all button.
     */
    private View[] dividers = new View[2];
    private Drawable shadowDrawable;
    /**
     * Top edge of the sheet content, used for drawing the background and for tap-outside
     * dismissal. While it stays 0, the outside-tap check is skipped.
     */
    private int containerTop;
    private int availableHeight;

    /**
     * Replaced in the constructor by the list that EditMarkerUtils.stripMarkersFromMessages
     * returns, so everything later reads that list and not the one passed in.
     */
    private ArrayList<MessageObject> messages;
    /**
     * Source text for the editor and the preview. Turning the remove-links switch off restores
     * this value.
     */
    private CharSequence caption;
    private TextView editLabel;
    private Switch advancedSwitch;
    private TextView advancedCopyLabel;
    private EditTextEmoji captionEditor;
    private FrameLayout contentFrame;
    private LinearLayout mainLayout;
    private FrameLayout optionsLayout;
    private ImageView forwardButton;
    /**
     * Public list exposed to outside code. Nothing in this class reads it.
     */
    public ArrayList<Object> extraItems = new ArrayList<>();
    private Switch removeLinksSwitch;
    private TextView removeLinksLabel;
    private Callback2 callback;
    private SizeNotifierFrameLayout editorContainer;
    private int currentAccount = UserConfig.selectedAccount;
    private TextView captionPreview;
    private FrameLayout copyAllLayout;
    private TextView copyAllButton;
    /**
     * Set only by the remove-links switch, and only when the caption is non-empty. The forward
     * button hands this flag to the callback.
     */
    public boolean removeLinks;

    /**
     * Any exception from the clipboard or from the notice chain is swallowed, so a failed copy
     * never propagates to the click handler. The notice is built on containerView with the
     * localized TextCopied string.
     */
    private void copyToClipboard(CharSequence text) {
        try {
            AndroidUtilities.addToClipboard(text);
            BulletinFactory.X0((FrameLayout) containerView, resourcesProvider)
                    .t(LocaleController.getString("TextCopied", R.string.TextCopied))
                    .Y();
        } catch (Exception ignored) {
        }
    }


    @SuppressLint("RtlHardcoded")
    public CopyTextSheet(Context context, ArrayList<MessageObject> messages, String initialCaption, boolean canMoveCaption) {
        super(context, true);
        // mutate() gives this sheet its own drawable state, so the colour filter set on the next
        // line does not tint other users of the same resource.
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow_round).mutate();
        shadowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.w5), PorterDuff.Mode.MULTIPLY));
        isFullscreen = canMoveCaption;

        this.messages = messages;
        // The caption below is taken from the marker-stripped messages, so any markers removed by
        // EditMarkerUtils do not reach the editor, the preview or the clipboard.
        messages = EditMarkerUtils.stripMarkersFromMessages(messages, true);
        this.messages = messages;
        // The caption comes from the first message whose text is non-empty: messageText for
        // messages without media, caption for the rest. If every message is empty, the last
        // message's value, possibly null, is kept. initialCaption is used only when the list is
        // null or empty.
        if (messages != null && messages.size() > 0) {
            CharSequence messageCaption = null;
            for (MessageObject message : messages) {
                if (message.isMediaEmpty()) {
                    messageCaption = message.messageText;
                } else {
                    messageCaption = message.caption;
                }
                if (!TextUtils.isEmpty(messageCaption)) {
                    break;
                }
            }
            caption = messageCaption;
        } else {
            caption = initialCaption;
        }
        // The root view sizes the sheet, positions its children around the keyboard and emoji
        // panel, turns taps above the sheet into dismissal, and paints the shadowed background and
        // the drag handle.
        SizeNotifierFrameLayout sizeNotifierLayout = new SizeNotifierFrameLayout(context) {

            private boolean clipping;
            private boolean skipRequestLayout = false;
            private RectF rect = new RectF();

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Stored so that the height clamp below can work from the full height offered by
                // the parent.
                availableHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (!isFullscreen) {
                    // setPadding would normally call requestLayout from inside a measure pass; the
                    // flag makes the overridden requestLayout ignore that call.
                    skipRequestLayout = true;
                    setPadding(backgroundPaddingLeft, AndroidUtilities.statusBarHeight, backgroundPaddingLeft, 0);
                    skipRequestLayout = false;
                }
                // Without a caption the sheet takes 4/5 of the available height. With a caption,
                // the height is the text height plus 160dp for the controls, clamped between 2/5
                // and 4/5. For example, with 2000 px available, text 300 px high and 160dp = 480
                // px, min(1600, 780) = 780, which is raised to max(800, 780) = 800.
                int maxHeight = availableHeight * 4 / 5;
                if (!TextUtils.isEmpty(caption)) {
                    // text height plus room for the controls, kept between 2/5 and 4/5 of the available height
                    int height = measureTextHeight(caption, AndroidUtilities.dp(16), MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(22));
                    int minimumHeight = AndroidUtilities.dp(160);
                    height = Math.min(availableHeight * 4 / 5, height + minimumHeight);
                    height = Math.max(availableHeight * 2 / 5, height);

                    maxHeight = height;
                }
                // The computed height is passed as EXACTLY, so the root always measures to that
                // height, whatever its children ask for.
                measureContent(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            }

            // Sets the root's size from the specs, then measures each visible child. Children that
            // pass the captionEditor check get a width of the root width minus both background
            // paddings. All other children go through measureChildWithMargins.
            private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(width, height);
                width -= backgroundPaddingLeft * 2;

                int count = getChildCount();
                for (int a = 0; a < count; a++) {
                    View child = getChildAt(a);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    if (captionEditor != null && captionEditor.O(child)) {
                        // On a phone outside multi-window, the child's own layout-params height is
                        // used exactly. On a tablet the height is capped at 200dp. On a phone in
                        // multi-window, it gets the root height minus the status bar plus the top
                        // padding.
                        if (!AndroidUtilities.isInMultiwindow && !AndroidUtilities.isTablet()) {
                            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
                        } else {
                            if (AndroidUtilities.isTablet()) {
                                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.min(AndroidUtilities.dp(AndroidUtilities.isTablet() ? 200 : 320), height - AndroidUtilities.statusBarHeight + getPaddingTop()), MeasureSpec.EXACTLY));
                            } else {
                                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - AndroidUtilities.statusBarHeight + getPaddingTop(), MeasureSpec.EXACTLY));
                            }
                        }
                    } else {
                        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    }
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int count = getChildCount();
                final int keyboardHeight = getKeyboardHeight();
                // The emoji padding is reserved only when the keyboard is effectively hidden (at
                // most 20dp) on a phone outside multi-window. Otherwise it is 0, and the centre
                // and bottom gravities use the full height.
                final int paddingBottom = keyboardHeight <= AndroidUtilities.dp(20) && !AndroidUtilities.isInMultiwindow && !AndroidUtilities.isTablet() ? captionEditor.getEmojiPadding() : 0;

                setBottomClip(paddingBottom);

                for (int a = 0; a < count; a++) {
                    View child = getChildAt(a);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();
                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    // A gravity of -1 means none was set, and it is treated as top-left, as in
                    // FrameLayout.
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
                            // Right-aligned children are also inset by backgroundPaddingLeft, so
                            // they line up with the rounded background and not with the raw edge.
                            childLeft = r - l - width - lp.rightMargin - getPaddingRight() - backgroundPaddingLeft;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin + getPaddingLeft();
                    }

                    switch (verticalGravity) {
                        case Gravity.TOP:
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - paddingBottom - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = (b - paddingBottom - t) - height - lp.bottomMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }

                    // Children that pass the captionEditor check are pinned to the bottom whatever
                    // their gravity. On phones the top also adds the keyboard height: with a
                    // measured height of 1600, a keyboard of 800 and a child of 700, the top is
                    // 1700.
                    if (captionEditor != null && captionEditor.O(child)) {
                        if (AndroidUtilities.isTablet()) {
                            childTop = getMeasuredHeight() - child.getMeasuredHeight();
                        } else {
                            childTop = getMeasuredHeight() + getKeyboardHeight() - child.getMeasuredHeight();
                        }
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
                n0();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch-down more than 30dp above the sheet top dismisses the sheet and
                    // consumes the event, so the views underneath never receive it.
                    if (containerTop != 0 && ev.getY() < containerTop - AndroidUtilities.dp(30)) {
                        dismiss();
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Once dismissed, touches are not handled, so the closing sheet cannot react to
                // input.
                if (isDismissed()) {
                    return false;
                }
                return super.onTouchEvent(event);
            }

            @Override
            public void requestLayout() {
                // True only during the setPadding call in onMeasure; it stops that call from
                // scheduling another layout pass.
                if (skipRequestLayout) {
                    return;
                }
                super.requestLayout();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Draws the handle 6dp below the background's top inset, and the background 13dp
                // above it, extended 30dp past the bottom so the lower edge stays off screen.
                int top = containerTop - backgroundPaddingTop + AndroidUtilities.dp(6);
                int startWidth = AndroidUtilities.dp(36);
                int topBackground = containerTop - backgroundPaddingTop - AndroidUtilities.dp(13);
                int height = getMeasuredHeight() + AndroidUtilities.dp(30) + backgroundPaddingTop;
                float rad = 1.0f;
                int offset = 0;

                // When not fullscreen, everything shifts down by the status bar. With clipping on,
                // the background slides up by up to one status-bar height as it nears the top, and
                // its corners flatten. For example, with a 72 px status bar and diff = -18, move
                // is 18 and rad = 1 - 36/72 = 0.5, which halves the 12dp corner radius.
                if (!isFullscreen) {
                    topBackground += AndroidUtilities.statusBarHeight;
                    top += AndroidUtilities.statusBarHeight;
                    height -= AndroidUtilities.statusBarHeight;
                    if (clipping) {
                        int diff = topBackground + backgroundPaddingTop - AndroidUtilities.statusBarHeight * 2;

                        if (diff < 0) {
                            int move = Math.min(AndroidUtilities.statusBarHeight, -diff);
                            topBackground -= move;
                            height += move;
                            rad = 1.0f - Math.min(1.0f, (move * 2) / (float) AndroidUtilities.statusBarHeight);
                        }
                        int diff2 = topBackground + backgroundPaddingTop - AndroidUtilities.statusBarHeight;
                        if (diff2 < 0) {
                            // offset is the height, capped at the status bar, of a band under the
                            // status bar that the background now covers. That band is painted
                            // below.
                            offset = Math.min(AndroidUtilities.statusBarHeight, (AndroidUtilities.statusBarHeight - topBackground - backgroundPaddingTop));
                        }
                    }
                }

                shadowDrawable.setBounds(0, topBackground, getMeasuredWidth(), height);
                shadowDrawable.draw(canvas);

                // When the corners are partly flattened, a 24dp rounded rect with the reduced
                // radius is drawn over the background's top edge.
                if (rad != 1.0f) {
                    Theme.v0.setColor(Theme.Y1(Theme.w5));
                    rect.set(backgroundPaddingLeft, backgroundPaddingTop + topBackground, getMeasuredWidth() - backgroundPaddingLeft, backgroundPaddingTop + topBackground + AndroidUtilities.dp(24));
                    canvas.drawRoundRect(rect, AndroidUtilities.dp(12) * rad, AndroidUtilities.dp(12) * rad, Theme.v0);
                }

                // Drag handle: a 36dp by 4dp pill, centred horizontally, with 2dp corners.
                rect.set((getMeasuredWidth() - startWidth) / 2, top, (getMeasuredWidth() + startWidth) / 2, top + AndroidUtilities.dp(4));
                Theme.v0.setColor(Theme.Y1(Theme.Wi));
                canvas.drawRoundRect(rect, AndroidUtilities.dp(2), AndroidUtilities.dp(2), Theme.v0);

                if (offset > 0) {
                    int alpha = Theme.Y1(Theme.w5);
                    // The status-bar band uses the background colour with each RGB channel scaled
                    // to 80% and full alpha, so it reads slightly darker than the sheet.
                    int color = Color.argb(0xff, (int) (Color.red(alpha) * 0.8f), (int) (Color.green(alpha) * 0.8f), (int) (Color.blue(alpha) * 0.8f));

                    Theme.v0.setColor(color);
                    canvas.drawRect(backgroundPaddingLeft, AndroidUtilities.statusBarHeight - offset, getMeasuredWidth() - backgroundPaddingLeft, AndroidUtilities.statusBarHeight, Theme.v0);
                }
            }
        };
        containerView = sizeNotifierLayout;
        containerView.setWillNotDraw(false);
        // Only horizontal background padding is set here. In non-fullscreen mode, onMeasure
        // replaces this padding with the status-bar top padding.
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        contentFrame = new FrameLayout(context);
        contentFrame.setBackgroundColor(Theme.Y1(Theme.w5));

        // Holds the editor and the preview on top of each other. Each visible child is measured
        // with this container's own specs and placed by its gravity, without padding.
        editorContainer = new SizeNotifierFrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

                int count = getChildCount();
                for (int a = 0; a < count; a++) {
                    View child = getChildAt(a);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }

                    // Each visible child gets the parent's specs unchanged, so the editor and the
                    // preview are offered the full width and height of this area.
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int count = getChildCount();
                for (int a = 0; a < count; a++) {
                    View child = getChildAt(a);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();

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
                        case Gravity.TOP:
                            childTop = lp.topMargin;
                            break;
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = (b - t) - height - lp.bottomMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
                n0();
            }
        };

        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The main column fills the root. Its children, from top to bottom, are the options row,
        // the editor area and the copy-all bar.
        containerView.addView(mainLayout, LayoutHelper.g(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.BOTTOM | Gravity.LEFT));

        optionsLayout = new FrameLayout(context);
        mainLayout.addView(optionsLayout, LayoutHelper.u(-1, 54 + AndroidUtilities.getShadowHeight(), 0, 0, 4, 0, 0));

        advancedCopyLabel = new TextView(context);
        advancedCopyLabel.setText(LocaleController.getString("AdvancedCopy", R.string.AdvancedCopy));
        advancedCopyLabel.setTextColor(Theme.Y1(Theme.y5));
        advancedCopyLabel.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        advancedCopyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        advancedCopyLabel.setGravity(Gravity.CENTER);
        advancedCopyLabel.setSingleLine();
        optionsLayout.addView(advancedCopyLabel, LayoutHelper.g(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));


        advancedSwitch = new Switch(context);
        advancedSwitch.l(Theme.b7, Theme.c7, Theme.s6, Theme.s6);
        // A tap flips the switch with animation. Its checked-change listener then swaps which view
        // is shown.
        advancedSwitch.setOnClickListener(__ -> {
            advancedSwitch.k(!advancedSwitch.h(), true);
        });
        // Checked shows the editable field. Unchecked copies the editor's current text into the
        // preview before showing it, so edits made in the editor carry over to the read-only view.
        advancedSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (checked) {
                captionEditor.setVisibility(View.VISIBLE);
                captionPreview.setVisibility(View.GONE);
            } else {
                captionPreview.setText(captionEditor.getText());
                captionEditor.setVisibility(View.GONE);
                captionPreview.setVisibility(View.VISIBLE);
            }
        });

        editLabel = new TextView(context);
        editLabel.setText(LocaleController.getString("Edit", R.string.Edit));
        editLabel.setTextColor(Theme.Y1(Theme.me));
        editLabel.setTypeface(AndroidUtilities.getTypeface());
        editLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        editLabel.setGravity(Gravity.CENTER);
        editLabel.setSingleLine(true);
        optionsLayout.addView(editLabel, LayoutHelper.f(-2, 28, Gravity.TOP | Gravity.LEFT, 52, -4, 0, 0));
        optionsLayout.addView(advancedSwitch, LayoutHelper.f(48, 28, Gravity.TOP | Gravity.LEFT, 4, -4, 0, 0));


        removeLinksSwitch = new Switch(context);
        removeLinksSwitch.l(Theme.b7, Theme.c7, Theme.s6, Theme.s6);
        removeLinksSwitch.setOnClickListener(__ -> {
            removeLinksSwitch.k(!removeLinksSwitch.h(), true);
        });
        // Does nothing when the caption is empty, and removeLinks keeps its value. Checked strips
        // URLs from the editor's current text. Unchecked puts back the original caption and drops
        // any edits made since. Both the editor and the preview receive the result.
        removeLinksSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (!TextUtils.isEmpty(caption)) {
                CharSequence text;
                if (checked) {
                    text = AndroidUtilities.removeUrl(captionEditor.getText());
                    removeLinks = true;
                } else {
                    text = caption;
                    removeLinks = false;
                }
                captionEditor.setText(text);
                captionPreview.setText(text);
            }
        });

        removeLinksLabel = new TextView(context);
        removeLinksLabel.setText(LocaleController.getString("RemoveLinks", R.string.RemoveLinks));
        removeLinksLabel.setTextColor(Theme.Y1(Theme.me));
        removeLinksLabel.setTypeface(AndroidUtilities.getTypeface());
        removeLinksLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        removeLinksLabel.setGravity(Gravity.CENTER);
        removeLinksLabel.setSingleLine(true);
        optionsLayout.addView(removeLinksLabel, LayoutHelper.f(-2, 28, Gravity.TOP | Gravity.LEFT, 52, 26, 0, 0));
        optionsLayout.addView(removeLinksSwitch, LayoutHelper.f(48, 28, Gravity.TOP | Gravity.LEFT, 4, 26, 0, 0));


        int fwcolor = Theme.Y1(Theme.me);
        forwardButton = new ImageView(context);
        forwardButton.setImageResource(R.drawable.forward_more);
        forwardButton.setColorFilter(new PorterDuffColorFilter(fwcolor, PorterDuff.Mode.MULTIPLY));
        forwardButton.setScaleType(ImageView.ScaleType.CENTER);
        // Sends the editor's current text and the removeLinks flag to the callback. This still
        // happens while the preview is shown, because the editor holds the text in either mode.
        // Without a callback, the tap does nothing.
        forwardButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onCopy(captionEditor.getEditText().getText(), removeLinks);
            }
        });
        optionsLayout.addView(forwardButton, LayoutHelper.f(32, 32, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 8, 0, 8, 0));


        // The editor is tied to the root layout, which reads its emoji padding during layout. The
        // editor starts hidden, so the sheet opens on the selectable preview.
        captionEditor = new EditTextEmoji(context, sizeNotifierLayout, null, 1, true);
        captionEditor.setText(caption);
        captionEditor.W();
        EditTextCaption editText = captionEditor.getEditText();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setSingleLine(false);
        editText.setHint(LocaleController.getString("AddCaption", R.string.AddCaption));
        editText.setPadding(0, 0, AndroidUtilities.dp(20), 0);
        editorContainer.addView(captionEditor, LayoutHelper.g(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
        captionEditor.setVisibility(View.GONE);

        captionPreview = new TextView(context);
        captionPreview.setTypeface(AndroidUtilities.getTypeface());
        captionPreview.setTextIsSelectable(true);
        captionPreview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        captionPreview.setTextColor(Theme.Y1(Theme.y5));
        captionPreview.setGravity(Gravity.CENTER_VERTICAL);
        captionPreview.setPadding(AndroidUtilities.dp(20), 0, AndroidUtilities.dp(20), 0);
        captionPreview.setText(caption);
        editorContainer.addView(captionPreview, LayoutHelper.g(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER));

        copyAllLayout = new FrameLayout(context);

        // Divider placed 54dp down inside the options row, directly below its controls.
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(LayoutHelper.MATCH_PARENT, AndroidUtilities.getShadowHeight(), Gravity.TOP | Gravity.LEFT);
        shadowParams.topMargin = AndroidUtilities.dp(54);
        dividers[0] = new View(context);
        dividers[0].setBackgroundColor(Theme.Y1(Theme.k6));
        optionsLayout.addView(dividers[0], shadowParams);

        mainLayout.addView(editorContainer, LayoutHelper.r(LayoutHelper.MATCH_PARENT, 0, 1));

        // Divider placed 48dp above the bottom of the copy-all bar, directly above the 48dp
        // button.
        shadowParams = new FrameLayout.LayoutParams(LayoutHelper.MATCH_PARENT, AndroidUtilities.getShadowHeight(), Gravity.BOTTOM | Gravity.LEFT);
        shadowParams.bottomMargin = AndroidUtilities.dp(48);
        dividers[1] = new View(context);
        dividers[1].setBackgroundColor(Theme.Y1(Theme.k6));
        copyAllLayout.addView(dividers[1], shadowParams);

        mainLayout.addView(copyAllLayout, LayoutHelper.r(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0));

        copyAllButton = new TextView(context);
        copyAllButton.setBackgroundDrawable(Theme.x1(Theme.Y1(Theme.w5), Theme.Y1(Theme.x6)));
        copyAllButton.setTextColor(Theme.Y1(Theme.C5));
        copyAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        copyAllButton.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);
        copyAllButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        copyAllButton.setGravity(Gravity.CENTER);
        copyAllButton.setText(LocaleController.getString("CopyAll", R.string.CopyAll).toUpperCase());
        // Copies the editor's text, which in preview mode matches what the preview shows. An empty
        // or missing editor text copies nothing and shows no notice.
        copyAllButton.setOnClickListener(__ -> {
            if (captionEditor != null && !TextUtils.isEmpty(captionEditor.getText())) {
                copyToClipboard(captionEditor.getText());
            }
        });
        copyAllLayout.addView(copyAllButton, LayoutHelper.g(-1, 48, Gravity.LEFT | Gravity.BOTTOM));
    }

    /**
     * Builds a StaticLayout at the given pixel size, width and app typeface, and returns its total
     * height. The last argument is passed as extra spacing added to each line, and it also turns
     * on font padding when non-zero. With a 22dp value, each line grows by 22dp.
     */
    public static int measureTextHeight(CharSequence text, int size, int width, int maxLine) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setTypeface(AndroidUtilities.getTypeface());
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, maxLine, maxLine != 0);
        return layout.getHeight();
    }

    @Override
    protected boolean canDismissWithSwipe() {
        return false;
    }

    @Override
    public void dismissInternal() {
        super.dismissInternal();
    }

    @Override
    public void onBackPressed() {
        try {
            if (captionEditor != null && captionEditor.N()) {
                captionEditor.K(true);
                return;
            }
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Receives the text to forward and whether links were removed. The text comes straight from
     * the editor, so it may differ from the original caption.
     */
    public interface Callback2 {
        public void onCopy(CharSequence text, boolean removeLinks);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters this sheet from dialogsNeedReload for the account captured at construction,
        // after the base dismiss has run.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.dialogsNeedReload);
    }
}
