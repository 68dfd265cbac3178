/*
 * Stand-in for the messenger core's ChatActivity: the screen of one chat, opened with a Bundle that
 * names it (e.g. "chat_id"). The messenger's messages are not rebuilt, so it shows no messages.
 * With speech-to-text on in a streaming type, the speech input panel takes the input's place and
 * the recognized text shows where the messages would be.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.VidofilmPackages.Speech.SpeechFragment;
import org.telegram.VidofilmPackages.Speech.SpeechToTextManager;
import org.telegram.VidofilmPackages.Speech.SpeechToTextView;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class ChatActivity extends BaseFragment {

    private SpeechToTextManager speechManager;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        createTextScreen(context, LocaleController.getString("ChatTitle", R.string.ChatTitle), LocaleController.getString("NoMessages", R.string.NoMessages), Theme.key_windowBackgroundWhiteGrayText);
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(currentAccount);
        if (preferences.isSpeechToTextEnabled() && preferences.getSpeechToTextType() != 0) {
            FrameLayout frameLayout = (FrameLayout) fragmentView;
            TextView textView = (TextView) frameLayout.getChildAt(0);
            speechManager = new SpeechToTextManager(context, this, currentAccount);
            speechManager.setListener(new SpeechToTextManager.SpeechToTextListener() {
                @Override
                public void onResult(String result) {
                    textView.setText(result);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
            SpeechToTextView speechView = new SpeechToTextView(context, currentAccount) {
            };
            // the panel calls onRecordStart when the hold starts and again when it ends
            speechView.setListener(new SpeechToTextView.RecordCallback() {
                private boolean recording;

                @Override
                public boolean isHoldAllowed() {
                    return true;
                }

                @Override
                public void onRecordStart() {
                    recording = !recording;
                    if (recording) {
                        speechManager.startRecording();
                    } else {
                        speechManager.finishRecording();
                    }
                }

                @Override
                public void onKeyboardClick() {
                    speechView.setVisibility(View.GONE);
                }

                @Override
                public void onSettingsClick() {
                    presentFragment(new SpeechFragment());
                }
            });
            frameLayout.addView(speechView, LayoutHelper.createFrame(-1, 220, Gravity.BOTTOM));
        }
        return fragmentView;
    }

    @Override
    public void onFragmentDestroy() {
        if (speechManager != null) {
            speechManager.onDestroy();
        }
        super.onFragmentDestroy();
    }
}
