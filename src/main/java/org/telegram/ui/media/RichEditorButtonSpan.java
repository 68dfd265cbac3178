/*
 * Wraps a rich button span from RichMessageLayout as a ReplacementSpan, so an editor button can
 * sit inside editable text. The inner span is created lazily on the first draw, measure, press or
 * attach, using the current account, the theme and a width of 240dp, and it is attached to the
 * host view if one is set. attachToView detaches the old span, drops it and builds a new one for
 * the new view, account and theme. detachFromView undoes this only when given the same view.
 */
package org.telegram.ui.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.RichMessageLayout;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;

import richtext.EditorButtonSource;
import richtext.PeerTypes.LinkPeer;
import richtext.PeerTypes.PeerEntity;
import richtext.PeerTypes.TextPeer;
import richtext.PeerTypes.UserPeer;

public class RichEditorButtonSpan extends ReplacementSpan {

    private final EditorButtonSource editorSource;
    private RichMessageLayout.RichButtonSpan buttonSpan;
    /**
     * Starts as the selected account, so a span drawn before attachToView still has an account to
     * use.
     */
    private int accountId = UserConfig.selectedAccount;
    private Theme.ThemeResources theme;
    private View hostView;

    public RichEditorButtonSpan(EditorButtonSource editorSource) {
        this.editorSource = editorSource;
    }

    private RichMessageLayout.RichButtonSpan ensureButtonSpan() {
        if (buttonSpan == null) {
            int width = AndroidUtilities.dp(240);
            buttonSpan = RichMessageLayout.createEditorButtonSpan(accountId, width, theme, editorSource);
            if (hostView != null) {
                buttonSpan.attach(hostView);
            }
        }
        return buttonSpan;
    }

    /**
     * True only for the three button kinds that the dialogs can edit; null gives false.
     */
    public static boolean isEditableEntity(PeerEntity entity) {
        return entity instanceof LinkPeer
                || entity instanceof TextPeer
                || entity instanceof UserPeer;
    }

    public void attachToView(View view, int accountId, Theme.ThemeResources theme) {
        if (buttonSpan != null && hostView != null) {
            buttonSpan.detach(hostView);
        }
        this.hostView = view;
        this.accountId = accountId;
        this.theme = theme;
        // Clearing the span first makes ensureButtonSpan rebuild it with the new account and theme
        // instead of reusing the old one.
        buttonSpan = null;
        ensureButtonSpan();
    }

    public void detachFromView(View view) {
        if (buttonSpan != null && hostView == view) {
            buttonSpan.detach(view);
            hostView = null;
        }
    }

    public EditorButtonSource getEditorSource() {
        return editorSource;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        ensureButtonSpan().draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return ensureButtonSpan().getSize(paint, text, start, end, fm);
    }

    public void setButtonPressed(boolean pressed) {
        ensureButtonSpan().setPressed(pressed);
    }

    /**
     * Removes every other ReplacementSpan that overlaps this span's range, so only this button
     * draws there. For example, with this span at [5,10), a span at [8,12) is removed, while one
     * at [10,12) is kept because it only touches the end.
     */
    public void removeOverlappingSpans(Spannable spannable) {
        if (spannable == null) {
            return;
        }

        int start = spannable.getSpanStart(this);
        int end = spannable.getSpanEnd(this);
        // A span that is not in the text reports -1 and is skipped, as is an empty range.
        if (start < 0 || end <= start) {
            return;
        }

        ReplacementSpan[] spans = spannable.getSpans(start, end, ReplacementSpan.class);

        for (ReplacementSpan span : spans) {
            if (span == this) {
                continue;
            }

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            if (spanStart >= end || spanEnd <= start) {
                continue;
            }

            spannable.removeSpan(span);
        }
    }
}
