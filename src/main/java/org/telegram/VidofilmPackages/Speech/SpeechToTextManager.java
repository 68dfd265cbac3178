/*
 * Connects speech capture to a listener along one of three paths, chosen by a per-account mode
 * read once at construction. Mode 0 hands off to a lazily created SpeechInputManager. Modes 1 and
 * 2 decrypt a per-language token list from preferences and stream audio to a cached SpeechClient,
 * and mode 2 also tells VodMessagingClient when the page opens and closes. Results come back
 * either through the client callback or through NotificationCenter posts, which are forwarded on
 * the UI thread. The constructor's observer registrations must be paired with a later onDestroy
 * call.
 */
package org.telegram.VidofilmPackages.Speech;

import speech.RecognitionCallback;
import speech.RecognitionResult;
import speech.SpeechClient;

import android.content.Context;

import app.vod.VodMessagingClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import evvator.Vidofilm.Models.LanguageToken;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import crypto.CryptoHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

public class SpeechToTextManager implements NotificationCenter.NotificationCenterDelegate {
    private Context context;
    private BaseFragment actionBar;
    private int accountId;
    private SpeechInputManager recorder;
    private SpeechToTextListener listener;
    /**
     * Fixed for the manager's lifetime: 0 uses SpeechInputManager, 1 streams through SpeechClient,
     * and 2 streams in queued mode with VodMessagingClient notified.
     */
    private int recognitionMode;
    /**
     * Cached across recordings. It stays null until prepareClient builds it and is reset to null
     * on a language change so the next build picks up the new token.
     */
    private SpeechClient client;

    public SpeechToTextManager(Context context, BaseFragment actionBar, int accountId) {
        this.context = context;
        this.actionBar = actionBar;
        this.accountId = accountId;
        recognitionMode = SharedPreferencesManager.getInstance(accountId).getSpeechToTextType();
        // These three registrations are undone only in onDestroy.
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.changeSpeechToTextLanguage);
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.speechToTextResponse);
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.speechToTextResponseFailed);
    }

    /**
     * Called only on the mode 2 path, right before prepareClient(true); onDestroy and the
     * language-change handler send the matching onVodPageClosed.
     */
    private void unbindRecognizer() {
        VodMessagingClient.getInstance(context).onVodPageOpen(accountId);
    }

    public void onDestroy() {
        // Only mode 2 ever sent onVodPageOpen, so only mode 2 sends the close.
        if (recognitionMode == 2)
            VodMessagingClient.getInstance(context).onVodPageClosed();

        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.changeSpeechToTextLanguage);
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.speechToTextResponse);
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.speechToTextResponseFailed);
    }

    public void setListener(SpeechToTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.changeSpeechToTextLanguage) {
            // Mode 0 restarts recognition immediately. Modes 1 and 2 only drop the client, so the
            // next prepareClient looks up the token for the new language code.
            if (recognitionMode == 0)
                startRecognition();
            else if (recognitionMode == 1)
                client = null;
            else if (recognitionMode == 2) {
                VodMessagingClient.getInstance(context).onVodPageClosed();
                client = null;
            }
        } else if (id == NotificationCenter.speechToTextResponse) {
            // The cast throws ClassCastException if the poster passes anything but a String in
            // args[0].
            final String response = (String) args[0];

            if (listener != null) {
                // Both notification paths post to the UI thread rather than calling the listener
                // on the notifying thread.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(response);
                    }
                });
            }
        } else if (id == NotificationCenter.speechToTextResponseFailed) {
            if (listener != null) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred));
                    }
                });
            }
        }
    }

    public void startRecognition() {
        // Created once and reused by every later start.
        if (recorder == null) {
            recorder = new SpeechInputManager(context, actionBar, accountId);
        }
        recorder.startSpeechRecognition();
    }

    public void startRecording() {
        // Exceptions from any mode are recorded to Crashlytics and swallowed, so the caller gets
        // no error from here; the listener may still receive onError from prepareClient.
        try {
            if (recognitionMode == 0)
                startRecognition();
            else if (recognitionMode == 1)
                prepareClient(false);
            else if (recognitionMode == 2) {
                unbindRecognizer();
                prepareClient(true);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Ends the stream that prepareClient started; without a client (no token) there is nothing to
     * end. A stream IOException is only printed.
     */
    public void finishRecording() {
        try {
            if (client != null)
                client.stopStreaming();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the client only when none exists, then starts streaming the recording to it;
     * finishRecording ends it. The early return for an unsupported language skips both.
     */
    public void prepareClient(boolean isQueuedSpeech) {
        // An existing client is reused unchanged, so its queued flag stays whatever it was built
        // with, whatever isQueuedSpeech is now.
        if (client == null) {
            String speechToTextLanguageCode = SharedPreferencesManager.getInstance(accountId).getSpeechToTextLanguageCode();

            String appToken = null;
            ArrayList<LanguageToken> languageTokens = new ArrayList<>();

            try {
                // If decryption or JSON parsing throws, the list stays empty. If fromJson returns
                // null, the loop's null check skips the lookup, and appToken stays null in both
                // cases.
                String decryptedLanguageTokens = CryptoHelper.getInstance().decrypt(SharedPreferencesManager.getInstance(accountId).getWitAccessTokenList());
                Type listType = new TypeToken<ArrayList<LanguageToken>>() {
                }.getType();
                languageTokens = new Gson().fromJson(decryptedLanguageTokens, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // find the access token registered for the selected language
            for (int i = 0; languageTokens != null && i < languageTokens.size(); ++i) {
                // The first entry whose code matches wins, so later duplicates are ignored.
                if (speechToTextLanguageCode.equals(languageTokens.get(i).getLanguageCode())) {
                    appToken = languageTokens.get(i).getAccessToken();
                    break;
                }
            }

            // In queued mode a missing token is not an error: the client is built with appToken
            // null. In non-queued mode the language is reported unsupported and no client is
            // created.
            if (appToken == null && !isQueuedSpeech) {
                if (listener != null)
                    listener.onError(LocaleController.getString("DontSupportedLanguage", R.string.DontSupportedLanguage));

                return;
            }

            client = new SpeechClient(appToken, isQueuedSpeech, new RecognitionCallback() {

                @Override
                public String getPrompt() {
                    return null;
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onResult(RecognitionResult result) {
                    // Unlike the notification path, client results reach the listener directly on
                    // whatever thread the client calls back on.
                    if (listener != null)
                        listener.onResult(result.getText());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError() {
                    // Queued mode suppresses error reports to the listener.
                    if (listener != null && !isQueuedSpeech)
                        listener.onError(LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred));
                }

                @Override
                public void onCancel() {
                }
            });
        }

        client.startStreaming();
    }

    public interface SpeechToTextListener {
        void onResult(String result);

        void onError(String error);
    }
}
