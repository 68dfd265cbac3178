/*
 * Stand-in for the messenger core's launcher activity: it hosts the fragment stack
 * (ActionBarLayout) and opens the core's main screen, from which the app's own screens are reached.
 */
package org.telegram.ui;

import ads.manager.RemoteAdFetcher;
import app.ads5.AdConfig;
import app.ads5.AdManager;
import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;
import app.ads5.ConsentManager;
import app.companion.ConfigSyncManager;
import app.sticker.VodFragment;
import chat.media.TabBundles;
import ads4.InterstitialManager;
import app.ralmetor.AiBotController;
import app.sync.MessageSyncManager;

import evvator.Vidofilm.SharedPreferencesManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.VidofilmPackages.Ad.NativeAd.NativeAdHelper;

import java.util.ArrayList;

public class LaunchActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {

    private static final ArrayList<BaseFragment> mainFragmentsStack = new ArrayList<>();
    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // A new start: screens left from an earlier one are closed.
            closeAllFragments();
        }
        actionBarLayout = new ActionBarLayout(this, mainFragmentsStack);
        setContentView(actionBarLayout);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.rebuildAllFragments);
        NotificationCenter.getInstance(UserConfig.selectedAccount).addObserver(this, NotificationCenter.advertiseConfigChanged);
        if (mainFragmentsStack.isEmpty()) {
            actionBarLayout.presentFragment(new DialogsActivity(null));
        } else {
            actionBarLayout.rebuildAllFragmentViews();
        }
        handleIntent(getIntent());
        // the ad system's start: consent, the ad SDKs where the config starts them, then once the
        // consent check answers, every placement's preload (dialog list, app-open slots, the Global
        // interstitials, rewarded and rewarded interstitial)
        ConsentManager.getInstance().checkConsent(this);
        AppOpenManager.tryInitialize(AppOpenManager.InitTrigger.ActivityOnCreate, this);
        ConsentManager.getInstance().checkAndRequest(false, () -> AppOpenManager.initWithMemoryCheck(true, true, InterstitialManager.Placement.Global, true, true));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppOpenManager.tryInitialize(AppOpenManager.InitTrigger.ActivityOnWindowFocusChanged, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The app's launcher actions: "com.tmessages.OpenAiBot…" opens the AI bot's chat; the VOD
     * catalog's (as app.ads5.AdManager.buildActionIntents builds them) open VodFragment: the VOD
     * screen, the Vidotheme page, or an item ("…VOD.service…" with item_id); the invite sheet, a popup
     * and theme links as below.
     */
    private void handleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action != null && action.startsWith("com.tmessages.OpenAiBot") && getLastFragment() != null) {
            AiBotController.forAccount(UserConfig.selectedAccount).openAiBotChat(getLastFragment());
        } else if (action != null && action.startsWith("com.tmessages.OpenVODActivity")) {
            actionBarLayout.presentFragment(new VodFragment(TabBundles.buildTabArgs(UserConfig.selectedAccount)));
        } else if (action != null && action.startsWith("com.tmessages.OpenVidothemeActivity")) {
            Bundle args = new Bundle();
            args.putString("title", LocaleController.getString("Vidotheme", R.string.Vidotheme));
            args.putInt("page_type", 1);
            actionBarLayout.presentFragment(new VodFragment(args));
        } else if (action != null && action.startsWith("com.tmessages.VOD.service")) {
            Bundle args = new Bundle();
            args.putInt("item_id", intent.getIntExtra("item_id", 0));
            actionBarLayout.presentFragment(new VodFragment(args));
        }
        // the house ad's music action (AdManager.buildActionIntents) opens the playlists
        if (action != null && action.startsWith("com.tmessages.OpenMusicActivity")) {
            actionBarLayout.presentFragment(new app.playlist.PlaylistFragment(null));
        }
        // its invite action opens the invite sheet, its popup action the server's popup of that id
        if (action != null && action.startsWith("com.tmessages.UserSelectorInviteBottomSheet")) {
            NativeAdHelper.openInviteSheet();
        } else if (action != null && action.startsWith("com.tmessages.LoadPopup") && getLastFragment() != null) {
            AdManager.requestAd(getLastFragment(), intent.getIntExtra("popup_id", 0));
        }
        // a theme link (t.me/addtheme/<name>) hands the theme to Theme: applied with "apply", else previewed;
        // one without a name does nothing
        Uri data = intent == null ? null : intent.getData();
        String themeName = Intent.ACTION_VIEW.equals(action) && data != null && data.getPath() != null && data.getPath().startsWith("/addtheme/")
                ? data.getPath().substring("/addtheme/".length()) : "";
        if (!themeName.isEmpty()) {
            if (intent.getBooleanExtra("apply", false)) {
                Theme.applyTheme(themeName, data.toString());
            } else {
                Theme.previewTheme(themeName, data.toString());
            }
        }
    }

    private static void closeAllFragments() {
        while (!mainFragmentsStack.isEmpty()) {
            mainFragmentsStack.remove(mainFragmentsStack.size() - 1).onFragmentDestroy();
        }
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    public static BaseFragment getLastFragment() {
        return mainFragmentsStack.isEmpty() ? null : mainFragmentsStack.get(mainFragmentsStack.size() - 1);
    }

    public static BaseFragment j4() {
        return getLastFragment();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.rebuildAllFragments) {
            // e.g. the app's font or settings changed: every screen builds its views again
            actionBarLayout.rebuildAllFragmentViews();
        } else if (id == NotificationCenter.advertiseConfigChanged) {
            // a new ad config (e.g. a fresh install's first, with its consent config): the consent check
            // as at the start (it refreshes the ads only when it changes their flag, so the check that
            // refresh brings changes nothing more)
            ConsentManager.getInstance().checkConsent(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseFragment fragment = getLastFragment();
        if (fragment != null) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.mainInterfacePaused = false;
        MessageSyncManager.getInstance(UserConfig.selectedAccount).fetchUpdates();
        ConfigSyncManager.getInstance().sync();
        // the account's user token, asked for while the account has none (support sync, VOD, playlists, ads use it),
        // then the account's configs
        if (SharedPreferencesManager.getInstance(UserConfig.selectedAccount).getUserToken() == null) {
            app.companion.ConfigManager.getInstance(UserConfig.selectedAccount).refresh(false);
        } else {
            app.companion.ConfigManager.getInstance(UserConfig.selectedAccount).syncConfigs();
        }
        // the paid-services list (an active NoAds turns ads off) and the daily ad metrics
        AdConfig.getInstance(UserConfig.selectedAccount).fetchConfig();
        AdEventTracker.checkSyncSchedule();
        RemoteAdFetcher.getInstance(UserConfig.selectedAccount).fetchAds();
        // a theme sent by broadcast (ThemeReceiver) is set once
        SharedPreferencesManager preferences = SharedPreferencesManager.getDefaultInstance();
        if (preferences.getForceSetTheme()) {
            Theme.applyTheme(preferences.getThemeName(), preferences.getThemeUri());
            preferences.setForceSetTheme(false);
        }
    }

    /**
     * The system recognizer's answer to the app's speech input (request code 10) goes to the
     * speech-to-text listeners of the account.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getLastFragment() != null) {
            getLastFragment().onActivityResultFragment(requestCode, resultCode, data);
        }
        if (requestCode == 10) {
            ArrayList<String> results = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (resultCode == RESULT_OK && results != null && !results.isEmpty()) {
                NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.speechToTextResponse, results.get(0));
            } else if (resultCode != RESULT_CANCELED) {
                NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.speechToTextResponseFailed);
            }
        }
    }

    /** A permission request's result goes to every screen that waits for it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.onRequestPermissionResultReceived, requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationLoader.mainInterfacePaused = true;
    }

    @Override
    public void onBackPressed() {
        if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.rebuildAllFragments);
        NotificationCenter.getInstance(UserConfig.selectedAccount).removeObserver(this, NotificationCenter.advertiseConfigChanged);
        if (isFinishing()) {
            closeAllFragments();
        }
        super.onDestroy();
    }
}
