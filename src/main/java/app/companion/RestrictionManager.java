/*
 * Decides, per account, whether a chat or bot may be opened, using block rules cached as JSON in
 * SharedPreferencesManager and refreshed from a server endpoint. loadConfig rebuilds the in-memory
 * maps and keyword lists from the cache, and fetchConfig downloads and decrypts a new list, stores
 * it and calls loadConfig again. A "loadConfiguration" local broadcast also triggers loadConfig.
 * The filter-force-update flag links the two: while it is set, each load starts a fetch, and only
 * a successful fetch clears it.
 */
package app.companion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import evvator.Vidofilm.SharedPreferencesManager;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.UserFilter;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network2.ApiClient;
import app.network2.CryptoHelper;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RestrictionManager {
 
    // Substrings matched against chat.title; a chat is blocked when its title contains any of
    // them, case-sensitively.
    private ArrayList titleKeywords;
    // Substrings matched against chat.username, in the same way as titleKeywords.
    private ArrayList nameKeywords;
    // Exact-match sets stored as maps: blockedChatIds is keyed by the Long chat id, and
    // blockedUsernames is keyed by the username.
    private HashMap blockedUsernames, blockedChatIds;
    private BroadcastReceiver configReceiver;
    private int currentAccount;
    // One lazily built manager per account slot, so num must be 0 to 5 or the array access throws.
    private static volatile RestrictionManager[] Instance = new RestrictionManager[6];

    // Double-checked locking: the unsynchronized read is the fast path, and the second read inside
    // the lock stops two threads from each building an instance for the same slot.
    public static RestrictionManager getInstance(int num) {
        RestrictionManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (RestrictionManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new RestrictionManager(num);
                }
            }
        }
        return localInstance;
    }

    // Returns true when it has shown the dialog, so the caller should not go on opening the chat;
    // the fragment is given the dialog before show so it can track it.
    public boolean showBlockedDialog(TLRPC.User user, TLRPC.Chat chat, BaseFragment fragment) {
        if (isBlocked(chat) || isPremiumBot(user)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
            builder.E(LocaleController.getString("AppName", R.string.AppName));
            builder.u(LocaleController.getString("ChannelCantOpenNa", R.string.ChannelCantOpenNa));
            builder.C(LocaleController.getString("OK", R.string.OK), null);
            Dialog dialog = builder.c();
            fragment.setVisibleDialog(dialog);
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }

    // -- Logic

    private boolean isBlocked(TLRPC.Chat chat) {
        // Checks run from cheapest to costliest: exact id, then exact username, then substring
        // scans of the title and then of the username.
        if (chat == null) {
            return false;
        } else if (blockedChatIds != null && blockedChatIds.size() > 0 && blockedChatIds.containsKey(chat.id)) {
            return true;
        } else if (blockedUsernames != null && blockedUsernames.size() > 0 && blockedUsernames.containsKey(chat.username)) {
            return true;
        }
        // For example, with keyword "news", a chat titled "Daily news" is blocked but "Daily News"
        // is not.
        if (titleKeywords != null && titleKeywords.size() > 0 && chat.title != null && chat.title.length() > 0) {
            for (Object keyword : titleKeywords) {
                String keywordStr = (String) keyword;
                if (chat.title.contains(keywordStr)) return true;
            }
        }
        if (nameKeywords != null && nameKeywords.size() > 0 && chat.username != null && chat.username.length() > 0) {
            for (Object keyword : nameKeywords) {
                String keywordStr = (String) keyword;
                if (chat.username.contains(keywordStr)) return true;
            }
        }
        return false;
    }

    private boolean isPremiumBot(TLRPC.User user) {
        if (user == null) return false;
        // Only bot accounts whose username contains "PremiumBot" match; the match is
        // case-sensitive.
        if (!TextUtils.isEmpty(user.username) && user.bot && user.username.contains("PremiumBot")) {
            return true;
        } else return false;
    }

    //-- Config

    public void setActive(boolean active) {
        // Turning the feature off clears the flag before reloading, so the reload sees an empty
        // list and starts no fetch; turning it on leaves the flag set until a fetch succeeds.
        SharedPreferencesManager.getInstance(currentAccount).setFilterForceUpdate(active);
        if (!active) {
            // An empty stored list makes loadConfig skip parsing and leave all four collections
            // empty, so nothing is blocked.
            SharedPreferencesManager.getInstance(currentAccount).setFilterList("");
            if (Instance != null) loadConfig();
        } else {
            fetchConfig();
        }
    }

    private RestrictionManager(int num) {
        currentAccount = num;
        // The receiver is registered before the first load, so a broadcast sent during
        // construction is not lost; the load may also start a fetch.
        registerReceiver(ApplicationLoader.applicationContext);
        loadConfig();
    }

    private void registerReceiver(Context context) {
        configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null && intent.getAction() != null && intent.getAction().equals(
                            "loadConfiguration")) loadConfig();
                } catch (Exception ignored) {
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(configReceiver, new IntentFilter(
                "loadConfiguration"));
    }

    // All four collections are replaced first, so rules from an earlier load never linger; if
    // parsing throws partway, the entries added before the failure stay.
    private void loadConfig() {
        blockedUsernames = new HashMap<>();
        blockedChatIds = new HashMap<>();
        titleKeywords = new ArrayList<>();
        nameKeywords = new ArrayList<>();
        String json = SharedPreferencesManager.getInstance(currentAccount).getFilterList();
        if (json.length() > 0) {
            try {
                UserFilter userFilter = new Gson().fromJson(json, UserFilter.class);
                nameKeywords = userFilter.getUsernameContain();
                titleKeywords = userFilter.getNameContain();
                ArrayList ids = userFilter.getIds();
                for (Object id : ids) {
                    Long idLong = (Long) id;
                    blockedChatIds.put(idLong, idLong + "");
                }
                ArrayList names = userFilter.getUsernames();
                for (Object id : names) {
                    String idStr = (String) id;
                    blockedUsernames.put(idStr, idStr);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // If the flag is still set after a failed fetch, the next load tries again.
        if (SharedPreferencesManager.getInstance(currentAccount).getFilterForceUpdate()) {
            fetchConfig();  
        }
    }

    private void fetchConfig() {
        BaseToken baseToken = new BaseToken();
        baseToken.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        // Without a stored user token no request is made, and the force-update flag stays as it
        // was.
        if (baseToken.getToken() == null) return;
        ApiClient.postBody(baseToken, ApiClient.getUserFilterPath()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // If decryption fails, nothing is stored and the cached rules stay.
                        String body = "";
                        try {
                            // the response body arrives encrypted
                            body = CryptoHelper.getInstance().decrypt(((ResponseBody) response.body()).string());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // The list is stored before the flag is cleared, and loadConfig runs last,
                        // so it reads the new list and sees a cleared flag; this means it does not
                        // fetch again and loop.
                        SharedPreferencesManager.getInstance(currentAccount).setFilterList(body);
                        SharedPreferencesManager.getInstance(currentAccount).setFilterForceUpdate(false);
                        loadConfig();                        
                    } else {
                        // A 401 answer asks ConfigManager to refresh, and the filter list is left
                        // unchanged.
                        if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

}
