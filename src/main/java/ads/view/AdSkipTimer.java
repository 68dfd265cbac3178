/*
 * Counts down an ad's skip delay in one-second ticks, posting each remaining time to the owning
 * BaseAdView so its badge shows whole seconds. When the countdown ends, it clears the owner's
 * skipDelay and swaps the skip badge for the close button. Unless the ad has expired, it then
 * saves a report with the time elapsed since the impression. The report name depends on whether
 * the owner is fullscreen.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;

import ad.model.AdReport;
import ad.model.AdEventParams;
import ad.reporting.AdReportManager;

import android.os.CountDownTimer;
import android.view.View;

import com.evlazo.ads.model.VideoAd;

public final class AdSkipTimer extends CountDownTimer {
    public final BaseAdView owner;

    public AdSkipTimer(BaseAdView owner, long millisInFuture) {
        // The tick interval is 1000ms, and the total comes from the caller, typically the
        // remaining skipDelay.
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        // The UI swap happens before the expiry check, so an expired ad still gets its close
        // button but no report.
        owner.skipDelay = 0;
        owner.closeButton.setVisibility(View.VISIBLE);
        owner.skipIcon.setVisibility(View.GONE);

        AdReportManager instance = AdReportManager.getInstance();
        VideoAd videoAd = owner.ad;
        long time = System.currentTimeMillis();
        // Elapsed milliseconds since the owner's impressionTime, narrowed to int; for example, an
        // impression 5200ms ago gives 5200.
        int ellapse = (int) (time - owner.impressionTime);
        boolean fullScreen = owner.fullScreen;

        if (AdManager.isExpired(videoAd)) {
            return;
        }
        AdReport event;
        if (fullScreen) {
            event = new AdReport("AD_TIMER_FINISHED");
        } else {
            event = new AdReport("AD_NEXT_TIMER_FINISHED");
        }

        AdEventParams analyticsParams = new AdEventParams();
        analyticsParams.setAdId(videoAd.getAdId());
        analyticsParams.setAdType(videoAd.getType().name());
        analyticsParams.setAdUnitId(videoAd.getAdUnitId());
        analyticsParams.setDefaults();
        // These fields are set after setDefaults, so they overwrite any default it writes to the
        // same fields.
        analyticsParams.setAppId(AdUtils.getAdId());
        analyticsParams.setTimestamp(System.currentTimeMillis());
        analyticsParams.setCountdownTime(videoAd.getCountdownTime());
        analyticsParams.setElapsedTime(ellapse);

        event.setData(analyticsParams);
        instance.saveReport(event);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The update is posted to the main handler with no delay, so the owner's fields and
        // drawable are changed on the UI thread.
        AdUtils.postOnMainHandler(() -> {
            owner.skipDelay = millisUntilFinished;
            // The displayed seconds round up: 4500ms gives 4 + 1 = 5, and 300ms gives 0 + 1 = 1,
            // so the badge never shows 0 while time remains.
            owner.countdownDrawable.setSeconds((int) (millisUntilFinished / 1000) + 1);
        }, 0);
    }
}
