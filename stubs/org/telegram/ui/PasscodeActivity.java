/*
 * Stand-in for the messenger core's PasscodeActivity: the app lock settings. Type 0 is the settings
 * screen, type 2 asks for the current passcode first. The app lock is not rebuilt, so it shows
 * that no passcode is set (SharedConfig.passcodeHash is empty).
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class PasscodeActivity extends BaseFragment {

    public PasscodeActivity(int type) {
    }

    @Override
    public View createView(Context context) {
        return createTextScreen(context, LocaleController.getString("Passcode", R.string.Passcode), LocaleController.getString("PasscodeNotSet", R.string.PasscodeNotSet), Theme.key_windowBackgroundWhiteGrayText);
    }
}
