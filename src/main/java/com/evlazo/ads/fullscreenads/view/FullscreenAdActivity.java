/*
 * Shows one full-screen VideoAd, found by the intent's adId, and reports how its display ends.
 * onCreate sets up a title-less full-screen window. It takes the event callback from the rewarded
 * or interstitial holder according to adType, then adds an AdContainerView; shownAtMillis is set
 * only once the ad is on screen. onDestroy uses that timestamp to choose between an AD_CLOSE
 * report with onAdDismissed and onAdFailedToShow. onPause and onResume stop and rebuild the skip
 * countdown, onBackPressed closes only after a minimum display time, and AdManager.pendingAd holds
 * the ad from a successful show until destruction.
 */
package com.evlazo.ads.fullscreenads.view;

import listener.AdClickListener;
import app.interstitial.InterstitialAdHolder;
import app.error.AdError2;
import ad.model.AdReport;
import ad.model.AdEventParams;
import ad.reporting.AdReportManager;
import ads.view.ActivityHolder;
import ads.view.AdContainerView;
import ads.view.AdSkipTimer;
import ads.view.BaseAdView;
import ads.view.DecorInsetsLayout;
import ads.view.InsetsListener;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads4.AdUtils;
import app.ads4.LayoutFactory;
import app.appopen.AppOpenAd2;
import app.res.StyleIds;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.VideoAd;

public class FullscreenAdActivity extends AppCompatActivity {

    public int adType;
    public String adId;
    public WindowInsets windowInsets;
    public AdContainerView adView;
    public AdClickListener adEventCallback;
    public VideoAd ad;
    public DecorInsetsLayout adContainer;
    /**
     * Epoch milliseconds when the ad was shown; it stays 0 if onCreate failed, and onDestroy reads
     * that as a failed show.
     */
    public long shownAtMillis;
    /**
     * When true, onResume reloads the ad instead of restarting the skip timer, then clears the
     * flag so the reload happens once.
     */
    public boolean pendingReload;
    public AppOpenAd2 rewardedHolder;
    public InterstitialAdHolder interstitialHolder;
    public final Paint paint = new Paint();

    public FullscreenAdActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
            // super.onCreate and setContentView.
            this.requestWindowFeature(1);
            this.setTheme(StyleIds.dialogStyle);
            super.onCreate(savedInstanceState);

            try {
                // Portrait (1) is requested on every API level except 26. An exception from the
                // call is reported and creation continues.
                if (Build.VERSION.SDK_INT != 26) {
                    this.setRequestedOrientation(1);
                }
            } catch (Exception e) {
                CrashReporter.reportException(e, true);
            }

            try {
                // Flag 4 hides the status bar, and the bars can then be revealed briefly by a
                // swipe. Status bar color 0 is fully transparent and navigation color -16777216 is
                // opaque black. Failures here are reported but do not stop the ad.
                this.getWindow().getDecorView().setSystemUiVisibility(4);
                WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(this.getWindow(), this.getWindow().getDecorView());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                windowInsetsController.setAppearanceLightStatusBars(false);
                this.getWindow().setStatusBarColor(0);
                this.getWindow().setNavigationBarColor(-16777216);
            } catch (Exception e) {
                CrashReporter.reportException(e, true);
            }

            this.adType = this.getIntent().getIntExtra("adType", -1);
            this.adId = this.getIntent().getStringExtra("adId");
            // A null result, when no ad is registered under adId, is handled after the container
            // has been set.
            this.ad = (VideoAd) AdRegistry.getInstance().adsById.get(this.adId);
            // Type 3 takes its callback from the app-open handle table and type 1 from the
            // interstitial table. Any other type leaves adEventCallback null, so no shown,
            // dismissed or failed callbacks fire.
            if (this.adType == 3) {
                this.rewardedHolder = (AppOpenAd2) AdRegistry.getInstance().appOpenHandles.get(this.adId);
                this.adEventCallback = this.rewardedHolder.getAdapter();
            } else if (this.adType == 1) {
                this.interstitialHolder = (InterstitialAdHolder) AdRegistry.getInstance().interstitialHandles.get(this.adId);
                this.adEventCallback = this.interstitialHolder.getAdapter();
            }

            this.adContainer = new DecorInsetsLayout(this, this);
            this.adContainer.setWillNotDraw(false);
            // -1 is MATCH_PARENT in both directions, so the container fills the window.
            this.setContentView(this.adContainer, new ViewGroup.LayoutParams(-1, -1));
            // A missing ad is reported as error 1000 and the activity closes. shownAtMillis stays
            // 0, so onDestroy reports a failed show.
            if (this.ad == null) {
                AdReportManager.getInstance().trackAdOpenFailure(this.ad, 1000, "Internal Error", true);
                this.finish();
            } else {
                // The third argument is true only for type 3.
                this.adView = new AdContainerView(this, this.ad, this.adType == 3);
                this.adView.setDelegate(new ActivityHolder(this));
                this.adContainer.addView(this.adView, LayoutFactory.createFrameLayoutParams(-1, -1.0F));
                this.adView.setOnApplyWindowInsetsListener(new InsetsListener(this));
                AdReportManager.getInstance().trackAdOpen(this.ad, true);
                if (this.adEventCallback != null) {
                    this.adEventCallback.onAdShown();
                }

                // Set after onAdShown. It marks success for onDestroy and is the start point for
                // onBackPressed and for the close report's display duration.
                this.shownAtMillis = System.currentTimeMillis();
                AdManager.pendingAd = this.ad;
            }
        } catch (Exception e) {
            // Any exception above lands here, including a null holder for the chosen type failing
            // at getAdapter. The order is failure report with the exception message, then finish,
            // then crash report.
            AdReportManager.getInstance().trackAdOpenFailure(this.ad, 1000, e.getMessage(), true);
            this.finish();
            CrashReporter.reportException(e, true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.adEventCallback != null) {
            // A positive timestamp means the ad was displayed, so the close path runs; otherwise
            // the callback receives error 1000.
            if (this.shownAtMillis > 0L) {
                AdReportManager reportManager = AdReportManager.getInstance();
                VideoAd ad = this.ad;
                // Example: shown at 1,000,000 ms and destroyed at 1,007,500 ms gives 7500. The int
                // cast wraps once the span passes Integer.MAX_VALUE ms, about 24.8 days.
                int duration = (int) (System.currentTimeMillis() - this.shownAtMillis);
                // An expired ad gets no AD_CLOSE report, but onAdDismissed is still called below.
                if (!AdManager.isExpired(ad)) {
                    AdReport report = new AdReport("AD_CLOSE");
                    AdEventParams params = new AdEventParams();
                    params.setAdId(ad.getAdId());
                    params.setAdType(ad.getType().name());
                    params.setAdUnitId(ad.getAdUnitId());
                    // setDefaults runs before the explicit setters that follow, so any of those
                    // fields it also fills is overwritten.
                    params.setDefaults();
                    params.setConnectionType(AdUtils.getConnectionType());
                    params.setTimestamp(System.currentTimeMillis());
                    // Countdown time is recorded only for interstitials.
                    if (ad.getType() == AdType.Interstitial) {
                        params.setCountdownTime(ad.getCountdownTime());
                    }
                    params.setDisplayDuration(duration);
                    report.setData(params);
                    reportManager.saveReport(report);
                }
                this.adEventCallback.onAdDismissed();
            } else {
                this.adEventCallback.onAdFailedToShow(new AdError2(1000, "Internal Error"));
            }
        }

        // Cleared even when the show failed, so the pending ad never outlives this activity.
        AdManager.pendingAd = null;
    }

    /**
     * Cancels and nulls the running skip countdown so onResume can rebuild it from the remaining
     * skipDelay.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.adView != null) {
            BaseAdView shownView = this.adView.adView;
            if (shownView != null) {
                CountDownTimer countDownTimer = shownView.skipTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    shownView.skipTimer = null;
                }
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adView != null) {
            // A pending reload takes precedence over the timer restart for this resume.
            if (this.pendingReload) {
                this.adView.reloadAd();
                this.pendingReload = false;
            } else {
                // Restart the skip countdown if it was stopped in onPause
                BaseAdView shownView = this.adView.adView;
                // A new AdSkipTimer starts only when skipDelay is positive and no timer is held,
                // so repeated resumes do not start a second timer.
                if (shownView != null && shownView.skipDelay > 0L && shownView.skipTimer == null) {
                    (shownView.skipTimer = new AdSkipTimer(shownView, shownView.skipDelay)).start();
                }
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Back is ignored until the elapsed time reaches the larger of the configured minimum and
        // the ad's countdown, both compared as milliseconds. Example: a minimum of 3000 and a
        // countdown of 5000 need 5000 ms elapsed, so back at 4000 does nothing.
        int minDuration = AppPreferences.getInstance().getAdConfig().getMinCloseTime();
        long timePassed = System.currentTimeMillis() - this.shownAtMillis;
        // A skipType above 0 blocks back entirely, whatever the elapsed time.
        if (timePassed >= (long) Math.max(minDuration, this.ad.getCountdownTime()) && this.ad.getSkipType() <= 0) {
            super.onBackPressed();

        }
    }
}
