/*
 * Stand-in for the messenger core's PasscodeActivity: the app lock settings. Type 0 is the settings
 * screen, type 2 asks for the current passcode first. The app lock is not rebuilt, so it shows
 * that no passcode is set (SharedConfig.passcodeHash is empty).
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class PasscodeActivity extends BaseFragment {

    public PasscodeActivity(int type) {
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Passcode", R.string.Passcode));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        TextView infoView = new TextView(context);
        infoView.setText(LocaleController.getString("PasscodeNotSet", R.string.PasscodeNotSet));
        infoView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        infoView.setGravity(Gravity.CENTER);
        frameLayout.addView(infoView);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
