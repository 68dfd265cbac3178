/*
 * Shows a form where the user enters a theme name, author and theme link and submits them through
 * VodApi. createView builds a scrolling column with a description, three inputs, an error line and
 * a send button. A click on send runs validateFields and, only if it passes, calls submitComment
 * with a ThemeShareCallback that disables the button on success. The inputs share errorText:
 * validation writes messages there and any edit hides it again, while edits to the link field also
 * re-enable a disabled send button. Focus and keyboard go to the name field on resume or when the
 * opening animation ends, depending on the animation setting.
 */
package app.sticker;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

public class ThemeShareFragment extends BaseFragment {

    private TextView descriptionText;
    private EditTextBoldCursor nameInput;
    private EditTextBoldCursor authorInput;
    private EditTextBoldCursor linkInput;
    /**
     * Package-private rather than private because ThemeShareCallback disables and relabels this
     * button after a successful submission.
     */
    TextView sendButton;
    /**
     * Shared by validateFields, which writes messages here, and by the three text watchers, which
     * hide it on any edit.
     */
    private TextView errorText;

    /**
     * Checks the fields in a fixed order (name, author, link present, link shape) and stops at the
     * first failure. It shows that failure's message and returns false. For example, name "Dark",
     * an empty author and any link shows only the author error, and the link is never examined.
     * When every check passes, the message is cleared and hidden and true is returned.
     */
    private boolean validateFields(CharSequence name, CharSequence author, CharSequence link) {
        if (TextUtils.isEmpty(name)) {
            errorText.setText(LocaleController.getString("ThemeNameError", R.string.ThemeNameError));
            errorText.setVisibility(View.VISIBLE);
            return false;
        }

        if (TextUtils.isEmpty(author)) {
            errorText.setText(LocaleController.getString("AuthorNameError", R.string.AuthorNameError));
            errorText.setVisibility(View.VISIBLE);
            return false;
        }

        if (TextUtils.isEmpty(link)) {
            errorText.setText(LocaleController.getString("ThemeLinkError", R.string.ThemeLinkError));
            errorText.setVisibility(View.VISIBLE);
            return false;
        }

        if (!isValidThemeLink(link.toString())) {
            errorText.setText(LocaleController.getString("ThemeLinkInvalid", R.string.ThemeLinkInvalid));
            errorText.setVisibility(View.VISIBLE);
            return false;
        }

        errorText.setText("");
        errorText.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Accepts any non-empty string containing "/addtheme/" anywhere. For example, "abc/addtheme/x"
     * passes, while "addtheme" without the slashes fails. The host and the rest of the string are
     * not checked.
     */
    private boolean isValidThemeLink(String link) {
        return !TextUtils.isEmpty(link) && link.contains("/addtheme/");
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("SendTheme", R.string.SendTheme));
        // Item id -1 is the id Telegram's ActionBar reports for the back button, so pressing back
        // closes this screen.
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        ScrollView scrollView = new ScrollView(context);
        frameLayout.addView(scrollView, LayoutHelper.e(ViewGroup.LayoutParams.MATCH_PARENT, (float) ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        scrollView.addView(linearLayout);
        // These params exist only because addView gave the child default ones. ScrollView extends
        // FrameLayout, so they are FrameLayout.LayoutParams and the cast holds. Wrap-content
        // height lets the column grow taller than the screen and scroll.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Consume touches so they do not pass through the fragment
        fragmentView.setOnTouchListener((v, event) -> true);

        descriptionText = new TextView(context);
        descriptionText.setTypeface(AndroidUtilities.getTypeface());
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        descriptionText.setTextColor(Theme.Y1(Theme.U6));
        // Each text view follows the locale's direction so right-to-left languages align to the
        // right edge.
        descriptionText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        descriptionText.setText(AndroidUtilities.replaceTags(LocaleController.getString("ThemeShareDescription", R.string.ThemeShareDescription)));
        descriptionText.setLinkTextColor(Theme.Y1(Theme.Y6));
        descriptionText.setHighlightColor(Theme.Y1(Theme.Z6));
        // Makes the links in the description clickable and clears their highlight after the tap.
        descriptionText.setMovementMethod(new NoSelectionLinkMovement());
        linearLayout.addView(descriptionText, LayoutHelper.y(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 16, 24, 0));

        // The three inputs are configured identically apart from their hint and their text
        // watcher.
        nameInput = new EditTextBoldCursor(context);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        nameInput.setHintTextColor(Theme.Y1(Theme.W6));
        nameInput.setTextColor(Theme.Y1(Theme.V6));
        nameInput.setBackgroundDrawable(Theme.d1(context, false));
        nameInput.setMaxLines(1);
        nameInput.setLines(1);
        nameInput.setPadding(0, 0, 0, 0);
        nameInput.setSingleLine(true);
        nameInput.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setHint(LocaleController.getString("ThemeName", R.string.ThemeName));
        nameInput.setCursorColor(Theme.Y1(Theme.V6));
        nameInput.setCursorSize(AndroidUtilities.dp(20));
        nameInput.setCursorWidth(1.5f);
        // Hides a stale validation message as soon as the user edits this field.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linearLayout.addView(nameInput, LayoutHelper.s(ViewGroup.LayoutParams.MATCH_PARENT, 36, 24f, 24f, 24f, 0f));

        authorInput = new EditTextBoldCursor(context);
        authorInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        authorInput.setHintTextColor(Theme.Y1(Theme.W6));
        authorInput.setTextColor(Theme.Y1(Theme.V6));
        authorInput.setBackgroundDrawable(Theme.d1(context, false));
        authorInput.setMaxLines(1);
        authorInput.setLines(1);
        authorInput.setPadding(0, 0, 0, 0);
        authorInput.setSingleLine(true);
        authorInput.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        authorInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        authorInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        authorInput.setHint(LocaleController.getString("AuthorName", R.string.AuthorName));
        authorInput.setCursorColor(Theme.Y1(Theme.V6));
        authorInput.setCursorSize(AndroidUtilities.dp(20));
        authorInput.setCursorWidth(1.5f);
        authorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linearLayout.addView(authorInput, LayoutHelper.s(ViewGroup.LayoutParams.MATCH_PARENT, 36, 24f, 24f, 24f, 0f));

        linkInput = new EditTextBoldCursor(context);
        linkInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        linkInput.setHintTextColor(Theme.Y1(Theme.W6));
        linkInput.setTextColor(Theme.Y1(Theme.V6));
        linkInput.setBackgroundDrawable(Theme.d1(context, false));
        linkInput.setMaxLines(1);
        linkInput.setLines(1);
        linkInput.setPadding(0, 0, 0, 0);
        linkInput.setSingleLine(true);
        linkInput.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        linkInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        linkInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        linkInput.setHint(LocaleController.getString("ThemeLink", R.string.ThemeLink));
        linkInput.setCursorColor(Theme.Y1(Theme.V6));
        linkInput.setCursorSize(AndroidUtilities.dp(20));
        linkInput.setCursorWidth(1.5f);
        // Besides hiding the error, this watcher undoes the success state that ThemeShareCallback
        // set on the send button. Only a change to the link re-enables sending; editing the name
        // or author does not.
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.INVISIBLE);

                // The isEnabled check makes the reset run once, on the first edit after a success,
                // instead of on every keystroke.
                if (!sendButton.isEnabled()) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                    sendButton.setText(LocaleController.getString("Send", R.string.Send));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linearLayout.addView(linkInput, LayoutHelper.s(ViewGroup.LayoutParams.MATCH_PARENT, 36, 24f, 24f, 24f, 0f));

        // Created after the watchers that read it. They only run when text changes, which happens
        // after this assignment.
        errorText = new TextView(context);
        errorText.setTypeface(AndroidUtilities.getTypeface());
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        errorText.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        errorText.setTextColor(Theme.Y1(Theme.E7));
        linearLayout.addView(errorText, LayoutHelper.y(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 12, 24, 0));
        // INVISIBLE rather than GONE keeps the line's space reserved, so the send button does not
        // shift when an error appears or disappears.
        errorText.setVisibility(View.INVISIBLE);

        sendButton = new TextView(context);
        sendButton.setText(LocaleController.getString("Send", R.string.Send));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(Theme.Y1(Theme.da));
        sendButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        sendButton.setBackgroundDrawable(Theme.C1(AndroidUtilities.dp(4), Theme.Y1(Theme.ea), Theme.Y1(Theme.fa)));
        sendButton.setPadding(AndroidUtilities.dp(34), 0, AndroidUtilities.dp(34), 0);
        // Nothing is sent unless validateFields passes. The name and author are turned into
        // strings, while the link field's text is passed as it is. The request's outcome arrives
        // in a new ThemeShareCallback bound to this fragment.
        sendButton.setOnClickListener(v -> {
            if (validateFields(nameInput.getText(), authorInput.getText(), linkInput.getText())) {
                VodApi.getInstance().submitComment(currentAccount, nameInput.getText().toString(), authorInput.getText().toString(),
                        linkInput.getText(), new ThemeShareCallback(ThemeShareFragment.this));
            }
        });
        linearLayout.addView(sendButton, LayoutHelper.y(ViewGroup.LayoutParams.WRAP_CONTENT, 42, Gravity.CENTER_HORIZONTAL, 24, 16, 24, 16));

        return fragmentView;
    }

    /**
     * Builds the list of view and theme-key pairs that the base fragment uses to recolor this
     * screen when the theme changes. The keys match those read in createView: V6 for input text,
     * W6 for hints, U6 for the description, E7 for the error text, and ea and fa for the button
     * background. The three inputs are listed in the same way.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(descriptionText, ThemeDescription.s, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(nameInput, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(nameInput, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(nameInput, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(nameInput, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));
        themeDescriptions.add(new ThemeDescription(authorInput, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(authorInput, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(authorInput, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(authorInput, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));
        themeDescriptions.add(new ThemeDescription(linkInput, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(linkInput, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(linkInput, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(linkInput, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));
        themeDescriptions.add(new ThemeDescription(errorText, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.E7));
        themeDescriptions.add(new ThemeDescription(errorText, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.L6));
        themeDescriptions.add(new ThemeDescription(errorText, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(sendButton, ThemeDescription.v, null, null, null, null, Theme.ea));
        themeDescriptions.add(new ThemeDescription(sendButton, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.fa));

        return themeDescriptions;
    }

    /**
     * When the view_animations setting is off, the name field gets focus and the keyboard right
     * away. When it is on, or unset, since true is the default, this waits for
     * onTransitionAnimationEnd.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MessagesController.getGlobalMainSettings().getBoolean("view_animations", true)) {
            nameInput.requestFocus();
            AndroidUtilities.showKeyboard(nameInput);
        }
    }

    /**
     * Runs only for the opening transition, not when the screen closes, so the keyboard is not
     * raised while the fragment is leaving.
     */
    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        if (isOpen) {
            nameInput.requestFocus();
            AndroidUtilities.showKeyboard(nameInput);
        }
    }

    /**
     * The arguments are passed straight to BaseFragment; this class reads none of them itself.
     */
    public ThemeShareFragment(Bundle args) {
        super(args);
    }

    // Clears the link selection once a touch is released or cancelled
    private static class NoSelectionLinkMovement extends LinkMovementMethod {

        /**
         * The superclass handles the link click and supplies the returned result. Removing the
         * selection on release or cancel keeps the tapped link from staying drawn in the highlight
         * color. Any exception from the superclass returns false, so the touch is reported as
         * unhandled instead of crashing the view.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try {
                boolean result = super.onTouchEvent(widget, buffer, event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Selection.removeSelection(buffer);
                }
                return result;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
