/*
 * Presents a screen where the user enters a sticker set link and sends it through
 * VodApi.submitComment. The send click first runs validateInput, which shows an inline error and
 * blocks the request when the text is empty or lacks "/addstickers/". The result goes to
 * StickerSendCallback, which works directly on the package-visible sendButton: on success it
 * disables and dims it. The field's text watcher re-enables the button on the next edit. The link
 * field takes focus with the keyboard once the opening transition ends, or on resume when view
 * animations are turned off.
 */
package app.sticker;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.LayoutHelper;
import vod.api.VodApi;

public class StickerShareFragment extends BaseFragment {

    private EditTextBoldCursor linkField;
    private TextView descriptionView;
    private TextView errorView;
    /**
     * Package-visible so StickerSendCallback can disable, dim and relabel it after a successful
     * send.
     */
    TextView sendButton;

    public StickerShareFragment(Bundle args) {
        super(args);
    }

    /**
     * Returns true only for non-empty text containing "/addstickers/"; otherwise it puts the
     * matching message in errorView and shows it. Input "abc/addstickers/xyz" hides the error and
     * returns true, while "abc/stickers/xyz" shows the invalid-link message.
     */
    private boolean validateInput(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            errorView.setText(LocaleController.getString("ThemeLinkError", R.string.ThemeLinkError));
            errorView.setVisibility(View.VISIBLE);
            return false;
        } else if (!isValidLink(s.toString())) {
            errorView.setText(LocaleController.getString("ThemeLinkInvalid", R.string.ThemeLinkInvalid));
            errorView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorView.setText("");
            // INVISIBLE rather than GONE keeps the error row laid out, so the send button below
            // does not shift when a message appears.
            errorView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    private boolean isValidLink(String link) {
        // A case-sensitive substring match anywhere in the text, so the segment alone passes
        // whatever comes before or after it.
        return TextUtils.isEmpty(link) ? false : link.contains("/addstickers/");
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("SendStickerPreview", R.string.SendStickerPreview));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int i) {
                // Item id -1 is handled as the back button set above and closes this fragment.
                if (i == -1) {
                    StickerShareFragment.this.finishFragment();
                }

            }
        });
        this.fragmentView = new FrameLayout(context);
        ScrollView scrollView = new ScrollView(context);
        ((FrameLayout) this.fragmentView).addView(scrollView, LayoutHelper.createFrame(-1, -1.0F));
        LinearLayout linearLayout = new LinearLayout(context);
        scrollView.addView(linearLayout);
        // ScrollView is a FrameLayout, so addView gave the column FrameLayout.LayoutParams, which
        // the cast relies on. Width -1 and height -2 make it fill the width and wrap its content
        // so it can scroll.
        android.widget.FrameLayout.LayoutParams layoutParams1 = (android.widget.FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams1.width = -1;
        layoutParams1.height = -2;
        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setOrientation(1);
        // Marking every touch on the root as handled keeps touches from passing through to
        // whatever lies behind it.
        this.fragmentView.setOnTouchListener((v, event) -> true);
        this.descriptionView = new TextView(context);
        this.descriptionView.setTypeface(AndroidUtilities.getTypeface());
        this.descriptionView.setTextSize(1, 17.0F);
        this.descriptionView.setTextColor(Theme.getColor(Theme.U6));
        // Right alignment for right-to-left locales, left otherwise; the field and error text use
        // the same choice.
        this.descriptionView.setGravity(LocaleController.isRTL ? 5 : 3);
        this.descriptionView.setText(AndroidUtilities.replaceTags(LocaleController.getString("StickerShareDescription", R.string.StickerShareDescription)));
        this.descriptionView.setLinkTextColor(Theme.getColor(Theme.Y6));
        this.descriptionView.setHighlightColor(Theme.getColor(Theme.Z6));
        // The custom movement method makes links in the description tappable without leaving them
        // selected afterwards.
        this.descriptionView.setMovementMethod(new StickerShareFragment.LinkMovementNoSelection());
        linearLayout.addView(this.descriptionView, LayoutHelper.createLinear(-2, -2, LocaleController.isRTL ? 5 : 3, 24, 16, 24, 0));
        this.linkField = new EditTextBoldCursor(context);
        this.linkField.setTextSize(1, 18.0F);
        this.linkField.setHintTextColor(Theme.getColor(Theme.W6));
        this.linkField.setTextColor(Theme.getColor(Theme.V6));
        this.linkField.setBackgroundDrawable(Theme.createEditTextDrawable(context, false));
        this.linkField.setMaxLines(1);
        this.linkField.setLines(1);
        this.linkField.setPadding(0, 0, 0, 0);
        this.linkField.setSingleLine(true);
        this.linkField.setGravity(LocaleController.isRTL ? 5 : 3);
        this.linkField.setInputType(180224);
        this.linkField.setImeOptions(6);
        this.linkField.setHint(LocaleController.getString("StickerLink", R.string.StickerLink));
        this.linkField.setCursorColor(Theme.getColor(Theme.V6));
        this.linkField.setCursorSize(AndroidUtilities.dp(20.0F));
        this.linkField.setCursorWidth(1.5F);
        this.linkField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit hides a stale error. If a previous success disabled the button, the edit
            // restores full opacity and the Send label, undoing StickerSendCallback.onSuccess.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorView.setVisibility(View.INVISIBLE);
                if (!sendButton.isEnabled()) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0F);
                    sendButton.setText(LocaleController.getString("Send", R.string.Send));
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        linearLayout.addView(this.linkField, LayoutHelper.createLinear(-1, 36, 24.0F, 24.0F, 24.0F, 0.0F));
        this.errorView = new TextView(context);
        this.errorView.setTypeface(AndroidUtilities.getTypeface());
        this.errorView.setTextSize(1, 15.0F);
        this.errorView.setGravity(LocaleController.isRTL ? 5 : 3);
        this.errorView.setTextColor(Theme.getColor(Theme.E7));
        linearLayout.addView(this.errorView, LayoutHelper.createLinear(-2, -2, LocaleController.isRTL ? 5 : 3, 24, 12, 24, 0));
        this.errorView.setVisibility(View.INVISIBLE);
        this.sendButton = new TextView(context);
        this.sendButton.setText(LocaleController.getString("Send", R.string.Send));
        this.sendButton.setGravity(Gravity.CENTER);
        this.sendButton.setTextColor(Theme.getColor(Theme.da));
        this.sendButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        this.sendButton.setTextSize(1, 16.0F);
        this.sendButton.setBackgroundDrawable(Theme.createSimpleSelectorRoundRectDrawable(AndroidUtilities.dp(4.0F), Theme.getColor(Theme.ea), Theme.getColor(Theme.fa)));
        this.sendButton.setPadding(AndroidUtilities.dp(34.0F), 0, AndroidUtilities.dp(34.0F), 0);
        this.sendButton.setOnClickListener(v -> {
            // Nothing is sent unless validateInput passes; only the callback's success path
            // disables the button.
            if (this.validateInput(this.linkField.getText())) {
                // Two empty strings go ahead of the link, which is passed as the field's Editable
                // rather than a String; the callback holds this fragment so it can update
                // sendButton.
                VodApi.getInstance().submitComment(this.currentAccount, "", "", this.linkField.getText(), new StickerSendCallback(this));
            }

        });
        linearLayout.addView(this.sendButton, LayoutHelper.createLinear(-2, 42, 1, 24, 16, 24, 16));
        return this.fragmentView;
    }

    /**
     * Pairs each view with theme flags and a color key. The keys mirror those set in createView,
     * such as the description and field text colors, so a color change in one place needs the
     * matching change in the other.
     */
    public ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new ThemeDescription(this.fragmentView, ThemeDescription.q, null, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(this.actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));
        themeDescriptions.add(new ThemeDescription(this.descriptionView, ThemeDescription.s, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(this.linkField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(this.linkField, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(this.linkField, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(this.linkField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));
        themeDescriptions.add(new ThemeDescription(this.errorView, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.E7));
        themeDescriptions.add(new ThemeDescription(this.errorView, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.L6));
        themeDescriptions.add(new ThemeDescription(this.errorView, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(this.sendButton, ThemeDescription.v, null, null, null, null, Theme.ea));
        themeDescriptions.add(new ThemeDescription(this.sendButton, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.fa));
        return themeDescriptions;
    }

    public void onResume() {
        super.onResume();
        // The setting defaults to on. With it off, focus and the keyboard come right here; with it
        // on, onTransitionAnimationEnd does this once the opening transition finishes.
        if (!MessagesController.getGlobalMainSettings().getBoolean("view_animations", true)) {
            this.linkField.requestFocus();
            AndroidUtilities.showKeyboard(this.linkField);
        }

    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // Only an opening transition focuses the field; closing leaves the keyboard alone.
        if (isOpen) {
            this.linkField.requestFocus();
            AndroidUtilities.showKeyboard(this.linkField);
        }

    }

    private static class LinkMovementNoSelection extends LinkMovementMethod {

        /**
         * Delegates to the standard link handling, then clears the selection when a tap ends or is
         * cancelled, so a tapped link does not stay highlighted. An exception from the base
         * handler is dropped and the event reported as not handled.
         */
        public boolean onTouchEvent(final TextView textView, final Spannable spannable, final MotionEvent event) {
            try {
                final boolean onTouchEvent = super.onTouchEvent(textView, spannable, event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Selection.removeSelection(spannable);
                }
                return onTouchEvent;
            } catch (Exception ignored) {
                return false;
            }
        }
    }
}
