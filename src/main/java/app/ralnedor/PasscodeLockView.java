/*
 * Shows a full-screen prompt, compares the entered text with the hidden-chats passcode from the
 * shared preferences, and calls the delegate's didAcceptedPassword on a match. The constructor
 * builds a title over a single-line field, and G then sets the field up for the stored passcode
 * type and opens the keyboard. The stored type is read anew on each call, so the setup and the
 * four-digit auto check follow the current setting. A check runs on an editor action or, for a
 * PIN, as soon as four characters are in; a wrong entry clears the field and shakes the title.
 */
package app.ralnedor;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Full-screen lock in front of the hidden chats. It asks for the hidden-chats passcode (a four digit
 * PIN or a password, as it was set) and tells its delegate once the right one is entered.
 */
public class PasscodeLockView extends FrameLayout {

    public interface PasscodeLockViewDelegate {
        /**
         * Called on each successful check; nothing else is reported.
         */
        void didAcceptedPassword();
    }

    /**
     * May stay null, in which case a correct passcode only hides the keyboard.
     */
    private PasscodeLockViewDelegate delegate;
    private final TextView titleView;
    private final EditText passcodeField;

    public PasscodeLockView(Context context) {
        super(context);
        setBackgroundColor(Theme.Y1(Theme.p7));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 0, 0, 0, 0));

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.getTypeface());
        titleView.setTextColor(Theme.Y1(Theme.S6));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setText(LocaleController.getString(R.string.EnterCurrentPasscode));
        linearLayout.addView(titleView, LayoutHelper.y(-1, -2, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0));

        passcodeField = new EditText(context);
        passcodeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        passcodeField.setTextColor(Theme.Y1(Theme.V6));
        passcodeField.setBackgroundDrawable(Theme.d1(context, false));
        passcodeField.setGravity(Gravity.CENTER_HORIZONTAL);
        passcodeField.setSingleLine(true);
        passcodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        linearLayout.addView(passcodeField, LayoutHelper.s(-1, 36, 40, 20, 40, 0));
        // Any editor action, not only done, triggers a check, and the event is consumed.
        passcodeField.setOnEditorActionListener((textView, i, keyEvent) -> {
            checkPasscode();
            return true;
        });
        passcodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // a four digit PIN is checked as soon as it is complete
                if (isPin() && editable.length() == 4) {
                    // With G's length filter, four is the most a PIN field holds, so this fires
                    // once per attempt.
                    checkPasscode();
                }
            }
        });
    }

    public void setDelegate(PasscodeLockViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the lock ready for input: an empty field that takes a PIN or a password, as the stored
     * passcode was set.
     */
    public void G(boolean fingerprint, boolean animated) {
        if (isPin()) {
            // A PIN gets a four-character limit and a numeric password keyboard; a password gets
            // no limit.
            passcodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passcodeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            // An empty filter array removes a PIN limit left over from an earlier setup.
            passcodeField.setFilters(new InputFilter[0]);
            passcodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passcodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Clears a previous attempt; for a PIN this runs the watcher at length 0, which checks
        // nothing.
        passcodeField.setText("");
        passcodeField.requestFocus();
        AndroidUtilities.showKeyboard(passcodeField);
    }

    private boolean isPin() {
        // Type 0 is the PIN; any other value means a free-text password.
        return SharedPreferencesManager.getDefaultInstance().getHidenChatsPasswordType() == 0;
    }

    private void checkPasscode() {
        String passcode = passcodeField.getText().toString();
        // An empty entry is refused before any comparison.
        if (passcode.length() != 0 && passcode.equals(SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode())) {
            AndroidUtilities.hideKeyboard(passcodeField);
            if (delegate != null) {
                delegate.didAcceptedPassword();
            }
        } else {
            // Clearing runs the watcher again at length 0, so no second check follows a failure.
            passcodeField.setText("");
            AndroidUtilities.shakeView(titleView);
        }
    }
}
