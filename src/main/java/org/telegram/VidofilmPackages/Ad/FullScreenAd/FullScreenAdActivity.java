/*
 * Shows one stored full-screen ad in a transparent, portrait activity and reports its dismissal to
 * the matching manager. onCreate looks the ad up by an id from the launching intent, closes at
 * once if nothing is found, and hosts a FullScreenAdView2 whose delegate finishes the activity.
 * onResume and onPause add up the time on screen, which onDestroy passes on for FullScreenAd ads,
 * signed by whether the view closed through its action.
 */
package org.telegram.VidofilmPackages.Ad.FullScreenAd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import ads.manager.FullScreenAdManager2;

import app.ads5.AdManager;

import adcache.FullScreenAdRepository;
import app.cache.ItemRepository;

import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.Models.AdSlotListener;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Components.LayoutHelper;

public class FullScreenAdActivity extends Activity {
    private FrameLayout container;

    private AdSlotListener ad;

    /**
     * Set by the view's delegate; it picks the sign of the duration reported in onDestroy.
     */
    private boolean finishedByAction;
    private long visibleDuration;
    private long resumeTime;

    /**
     * Back only works for app-open ads; every other type has to be closed through the view.
     */
    @Override
    public void onBackPressed() {
        //prevent back pressing
        if (ad != null && ad.getType() == AdManager.AdType.AppOpen.ordinal())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationLoader.postInitApplication();
        AndroidUtilities.checkDisplaySize(this, getResources().getConfiguration());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_TMessages_TransparentWithAlerts);
        super.onCreate(savedInstanceState);
        try {
            // Android 8.0 rejects a fixed orientation on translucent activities, so the lock is
            // skipped there and any other failure is ignored.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ignore) {

        }

        long adId = getIntent().getLongExtra("fullScreenAdId", 0);
        String receivedAdId = getIntent().getStringExtra("evlaZoFullScreenAdId");

        setContentView(container = new FrameLayout(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A positive numeric id wins; the string id is looked up in ItemRepository only when the
        // numeric one is missing or zero.
        if (adId > 0)
            ad = FullScreenAdRepository.getInstance(UserConfig.selectedAccount).getById(adId);
        else if (!TextUtils.isEmpty(receivedAdId)) {
            ad = ItemRepository.getInstance(UserConfig.selectedAccount).getById(receivedAdId);
        }

        if (ad == null) {
            finish();
            return;
        }

        FullScreenAdView2 fullScreenAdView2 = new FullScreenAdView2(this, ad);
        fullScreenAdView2.setDelegate(finishedByAction -> {
            this.finishedByAction = finishedByAction;
            finish();
        });
        container.addView(fullScreenAdView2, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        // Sends the impression and uses up one showing as soon as the ad opens, through
        // dismissAd(ad, true) and fetchAndShow(ad, false), so the media files the view still needs
        // are kept.
        if (ad instanceof FullScreenAdModel)
            FullScreenAdManager.getInstance(UserConfig.selectedAccount).dismissAd((FullScreenAdModel) ad, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ad instanceof FullScreenAdModel) {
            FullScreenAdManager.getInstance(UserConfig.selectedAccount).dismissAd((FullScreenAdModel) ad, false);
        }
        else if (ad instanceof FullScreenAd) {
            // Closed by the view's action after 5000 ms on screen reports 5000; any other close
            // reports -5000.
            FullScreenAdManager2.getInstance(UserConfig.selectedAccount).dismissAd((FullScreenAd) ad, false, finishedByAction ? visibleDuration : -1 * visibleDuration);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumeTime > 0)
            visibleDuration += System.currentTimeMillis() - resumeTime;
        // Clearing resumeTime keeps a repeated onPause from counting the same span twice; resumed
        // at 1000 and paused at 4000 adds 3000.
        resumeTime = 0L;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }
}
