/*
 * Sends a caught exception to two optional sinks, an APP_CRASH report through AdReportManager and
 * Firebase Crashlytics, each gated by SDK config.
 */
package app.ads;

import ad.model.AdReport;
import ad.model.AppCrashReport;
import ad.reporting.AdReportManager;
import app.ads4.AdUtils;

import com.evlazo.ads.model.AppConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.AppContext;

import java.util.ArrayList;

public abstract class CrashReporter {
    /**
     * Null until the first Crashlytics check, then caches whether a Firebase app exists for the
     * rest of the process.
     */
    public static Boolean crashlyticsEnabled;

    /**
     * Never throws, since any error while reporting is dropped. The APP_CRASH report needs
     * forceEventLoggingReport and logging enabled; Crashlytics depends only on its own config
     * flag.
     */
    public static void reportException(Exception e, boolean forceEventLoggingReport) {
        try {
            AppConfig config = AppPreferences.getInstance().getSdkConfig();
            String message;
            if (forceEventLoggingReport && config.isLoggingEnabled()) {
                AdReportManager reporter = AdReportManager.getInstance();
                message = e.getMessage();
                ArrayList trace = new ArrayList();
                // Keeps at most getMaxStackFrames frames from the top, so 40 frames with a limit
                // of 10 records the first 10.
                int maxFrames = Math.min(e.getStackTrace().length, AppPreferences.getInstance().getSdkConfig().getMaxStackFrames());

                for (int i = 0; i < maxFrames; ++i) {
                    trace.add(e.getStackTrace()[i].toString());
                }

                AdReport report = new AdReport("APP_CRASH");
                AppCrashReport crashData = new AppCrashReport();
                crashData.setSdkVersionDefault();
                crashData.setAppId(AdUtils.getAdId());
                crashData.setTimestamp(System.currentTimeMillis());
                crashData.setMessage(message);
                crashData.setStackTrace(trace);
                report.setData(crashData);
                reporter.saveReport(report);
            }

            if (AppPreferences.getInstance().getSdkConfig().isCrashlyticsEnabled()) {
                // Crashlytics is only usable when a Firebase app has been initialized
                if (crashlyticsEnabled == null) {
                    crashlyticsEnabled = !FirebaseApp.getApps(AppContext.context).isEmpty();
                }

                if (crashlyticsEnabled) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception ignored) {
        }

    }
}
