/*
 * Per-account controller for an AI bot feature whose settings live in SharedPreferencesManager. It
 * decides whether the AI button shows, matches reply-keyboard button texts against a stored
 * whitelist, opens the configured bot chat and reports the on/off choice to a backend. forAccount
 * lazily creates one instance per account slot, and every method reads that account's preferences
 * through currentAccount. openAiBotChat tries the local user/chat cache first and falls back to a
 * network username lookup, with a cancelable progress dialog, only when the name is not cached.
 * updateSettings does not wait for its result and records success only through preference flags.
 */
package app.ralmetor;

import android.text.TextUtils;
import android.widget.Toast;

import evvator.Vidofilm.Models.ServiceStatus;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.List;

import app.network2.ApiClient;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BaseController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import widgets.PeerTypes;

public class AiBotController extends BaseController {

    /**
     * One slot per account index. forAccount indexes it directly, so account numbers must lie in
     * 0..5 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static volatile AiBotController[] instances = new AiBotController[6];

    public AiBotController(int num) {
        super(num);
    }

    /**
     * Double-checked locking: the unsynchronized read covers the common case, and the second read
     * inside the lock stops two threads that both saw null from creating separate instances for
     * the same account.
     */
    public static AiBotController forAccount(int account) {
        AiBotController local = instances[account];
        if (local == null) {
            synchronized (AiBotController.class) {
                local = instances[account];
                if (local == null) {
                    instances[account] = local = new AiBotController(account);
                }
            }
        }
        return local;
    }

    /**
     * Needs both the account's feature flag (from its server configuration) and the account's
     * button setting.
     */
    public boolean isEnabled(){
        return SharedPreferencesManager.getInstance(currentAccount).isAiButtonAvailable() &&
                SharedPreferencesManager.getInstance(currentAccount).isAiButtonVisible();
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive: a button text "Ask AI"
     * matches only a stored entry "Ask AI", not "ask ai". A null entry, empty text or missing list
     * gives false.
     */
    public boolean isInWhitelist(PeerTypes.PeerEntry replyMarkup){
        if (replyMarkup != null && !TextUtils.isEmpty(replyMarkup.getText())){
            List<String> whitelist = SharedPreferencesManager.getInstance(currentAccount).getAiBotButtonTexts();
            if (whitelist != null) {
                for (String text : whitelist) {
                    if (replyMarkup.getText().equals(text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void openAiBotChat(BaseFragment fragment) {
        SharedPreferencesManager preferencesManager = SharedPreferencesManager.getInstance(currentAccount);
        // Only the feature flag is checked here, not the button setting that isEnabled also needs.
        if (!preferencesManager.isAiButtonAvailable()){
            return;
        }
        String username = preferencesManager.getAiBotUsername();
        if (TextUtils.isEmpty(username)){
            return;
        }
        // Cache lookup first; a hit opens the chat or profile at once with no network round trip.
        TLObject o = getMessagesController().getUserOrChat(username);
        if (o instanceof TLRPC.Chat) {
            TLRPC.Chat chat = (TLRPC.Chat) o;
            MessagesController.getInstance(currentAccount).openChatOrProfileWith(null, chat, fragment, 3, false);
        } else if (o instanceof TLRPC.User){
            TLRPC.User user = (TLRPC.User) o;
            MessagesController.getInstance(currentAccount).openChatOrProfileWith(user, null, fragment, 3, false);
        } else {
            if (fragment.getParentActivity() == null) {
                return;
            }
            AlertDialog progressDialog = new AlertDialog(fragment.getParentActivity(), 3);
            progressDialog.setCanceledOnTouchOutside(false);
            // The user can cancel with back, which dismisses the dialog; the response handler
            // checks isShowing, so a late answer after cancelling does not navigate.
            progressDialog.setCancelable(true);

            TLRPC.TL_contacts_resolveUsername  req = new TLRPC.TL_contacts_resolveUsername();
            req.username = username;
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                // Result handling moves to the UI thread because it touches the fragment, dialogs
                // and toasts.
                AndroidUtilities.runOnUIThread(() -> {
                    if (response instanceof TLRPC.TL_contacts_resolvedPeer) {
                        TLRPC.TL_contacts_resolvedPeer res = (TLRPC.TL_contacts_resolvedPeer) response;
                        if (!res.chats.isEmpty() || !res.users.isEmpty()) {
                            // Stores the resolved peers in memory and in local storage, so a later
                            // call finds them through getUserOrChat and skips the network.
                            MessagesController.getInstance(currentAccount).putUsers(res.users, false);
                            MessagesController.getInstance(currentAccount).putChats(res.chats, false);
                            MessagesStorage.getInstance(currentAccount).putUsersAndChats(res.users, res.chats, true, true);
                            // Opens the peer only if the dialog is still up. When both lists are
                            // non-empty, the first chat is opened rather than the first user.
                            if (progressDialog.isShowing()) {
                                if (!res.chats.isEmpty()) {
                                    MessagesController.getInstance(currentAccount).openChatOrProfileWith(null, res.chats.get(0), fragment, 3, false);
                                } else if (!res.users.isEmpty()) {
                                    MessagesController.getInstance(currentAccount).openChatOrProfileWith(res.users.get(0), null, fragment, 3, false);
                                }
                            }
                        }
                    } else {
                        if (fragment.getParentActivity() != null) {
                            try {
                                Toast.makeText(fragment.getParentActivity(), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                //don't promt
                            }
                        }
                    }
                    // Runs on every outcome, so the dialog and the fragment's visible-dialog
                    // reference are always cleared. The dismiss call is wrapped in case the window
                    // is already gone.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        //don't promt
                    }
                    fragment.setVisibleDialog(null);
                });
            });
            // Registered with the fragment before showing, so the fragment tracks it as its
            // current dialog.
            fragment.setVisibleDialog(progressDialog);
            progressDialog.show();
        }
    }

    /**
     * Posts the user's token and the started flag to the backend. Only a successful HTTP response
     * sets a flag: sendStartAiBot when enabling, sendOpenAiBot when disabling. Failures and
     * unsuccessful responses change nothing, and neither flag is cleared here.
     */
    public void updateSettings(boolean enabled) {
        ServiceStatus settings = new ServiceStatus();
        settings.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        settings.setStarted(enabled);
        ApiClient.postBody(settings, ApiClient.getAiBotStartPath()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()){
                    if (enabled){
                        SharedPreferencesManager.getInstance(currentAccount).setSendStartAiBot(true);
                    } else {
                        SharedPreferencesManager.getInstance(currentAccount).setSendOpenAiBot(true);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {

            }
        });
    }
}
