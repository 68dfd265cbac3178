/*
 * Static helpers for the ad code: measuring how much of a view is on screen, scaling dp to pixels,
 * blurring bitmaps, posting to the main handler, file and media utilities, and describing the
 * device and its network. Static fields hold shared state. density drives dpToPx, and through it
 * LayoutFactory and TimeBadgeDrawable. signatureHash caches the signing digest after its first
 * success, and adModel holds the request from buildAdModel, which getAdId falls back on. tmpRect
 * is scratch space reused while drawing. Several helpers swallow or report failures and return a
 * neutral value such as null, 0, false or "none" instead of throwing.
 */
package app.ads4;

import app.ads.AppPreferences;
import app.ads.CrashReporter;

import app.core.AdIdProvider;
import app.core.AppContext;

import app.media.MediaUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evlazo.ads.model.AdRequest2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.security.MessageDigest;

public abstract class AdUtils {
    /**
     * Shared scratch rectangle; TimeBadgeDrawable.draw overwrites it on every call, so its
     * contents hold only until the next user sets it.
     */
    public static final Rect tmpRect = new Rect();

    /**
     * Display scale read by dpToPx; it starts at 1.0, so until it is assigned, dp values come back
     * unscaled, only rounded up.
     */
    public static float density = 1.0F;
    /**
     * Cache for getSigningHash; any non-empty value short-circuits later calls.
     */
    public static String signatureHash;
    /**
     * Last request built by buildAdModel; each build replaces it, and getAdId reads its app id as
     * a fallback.
     */
    public static AdRequest2 adModel;

    /**
     * getGlobalVisibleRect gives the clipped on-screen rectangle, or false when nothing shows, and
     * that area is divided by the full width times height. A 100x200 view with a 100x50 visible
     * strip gives 5000 / 20000 = 0.25. isFullyVisible checks for zero width or height before
     * calling this.
     */
    public static double visibleFraction(View v) {
        Rect rect = new Rect();
        boolean visible = v.getGlobalVisibleRect(rect);
        int visibleArea = visible ? rect.width() * rect.height() : 0;
        return (double) visibleArea / (v.getWidth() * v.getHeight());
    }

    /**
     * Rounds up, so a fraction of a pixel becomes a whole one: at density 2.75, 10 dp gives
     * ceil(27.5) = 28. Zero returns 0 directly.
     */
    public static int dpToPx(float n) {
        if (n == 0) return 0;
        return (int)Math.ceil(density * n);
    }

    /**
     * Returns a blurred copy and leaves input untouched; on any failure it reports the exception
     * and returns null.
     */
    public static Bitmap blurBitmap(Bitmap input, float radius, Context context) {
        RenderScript rs = null;
        try {
            int width = input.getWidth();
            int height = input.getHeight();

            // Drawing into a fresh ARGB_8888 bitmap gives the four-channel 8-bit layout
            // ScriptIntrinsicBlur works on, whatever config the input has.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas inputCanvas = new Canvas(output);
            inputCanvas.drawBitmap(input, 0, 0, null);

            rs = RenderScript.create(context);

            Allocation allocation = Allocation.createFromBitmap(rs, output);

            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, allocation.getElement());

            // The same allocation serves as input and output, then copyTo writes the result back
            // into output. setRadius accepts only values above 0 and up to 25; anything else
            // throws and ends in the catch.
            blurScript.setInput(allocation);
            blurScript.setRadius(radius);
            blurScript.forEach(allocation);
            allocation.copyTo(output);

            return output;
        }
        catch (Exception e) {
            CrashReporter.reportException(e, true);
            return null;
        }
        finally {
            // Releases the RenderScript context on both the success and the failure path.
            if (rs != null) rs.destroy();
        }
    }

    /**
     * Prefers the live provider; otherwise it returns the app id stored in adModel, which
     * buildAdModel sets only while a provider exists, or null if no model was built.
     */
    public static String getAdId() {
        AdIdProvider adIdProvider = AppContext.adIdProvider;
        if (adIdProvider != null) {
            return adIdProvider.getAdId();
        }
        return adModel != null ? adModel.getAppId() : null;
    }

    /**
     * Returns the SHA-1 of the first signing certificate as colon-separated uppercase hex and
     * caches it in signatureHash after the first success. Any failure leaves the cache untouched
     * and returns it as it stands.
     */
    public static String getSigningHash(Context context) {
        if (!TextUtils.isEmpty(signatureHash)) {
            return signatureHash;
        }
        try {
            Signature[] signatures;
            // From API 28, signers come from GET_SIGNING_CERTIFICATES; older releases read the
            // GET_SIGNATURES array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            // Only the first signer is hashed; an empty array throws and is swallowed below.
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : publicKey) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. 0x0A, 0xFF gives
                // "0A:FF:", and the trailing colon is then dropped.
                String appendString = String.format("%02X:", aByte);
                hexString.append(appendString);
            }
            if (hexString.length() > 0) {
                hexString.deleteCharAt(hexString.length() - 1);
            }
            signatureHash = hexString.toString();
        } catch (Exception ignored) {
        }
        return signatureHash;
    }

    /**
     * Both main-handler helpers do nothing while AppContext.handler is null, so work posted before
     * it exists is dropped, not queued.
     */
    public static void removeFromMainHandler(Runnable runnable) {
        if (AppContext.handler == null) return;
        AppContext.handler.removeCallbacks(runnable);
    }

    public static void postOnMainHandler(Runnable runnable, long delayMillis) {
        if (AppContext.handler == null) return;
        // A zero delay uses post, which queues the runnable with no delay.
        if (delayMillis == 0) {
            AppContext.handler.post(runnable);
            return;
        }
        AppContext.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Deletes files beneath dir depth-first but never calls delete on a directory, so dir and its
     * subdirectories remain. It stops at the first file that fails to delete, returns false for a
     * missing dir, and returns true for a plain file, since listFiles gives null there.
     */
    public static boolean deleteRecursive(File dir) {
        if (!dir.exists()) return false;
        File[] files = dir.listFiles();
        if(null!=files) {
            for (File file : files) {
                if (file.isDirectory()) {
                    boolean deleted = deleteRecursive(file);
                    if (!deleted) return false;
                }
                else {
                    boolean deleted = file.delete();
                    if (!deleted) return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the package's versionCode; a failed package lookup returns 0.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns the METADATA_KEY_DURATION value as parsed, which the retriever gives in
     * milliseconds, so "12500" yields 12500. A null or missing file, or no duration entry, gives
     * 0; a source or parse error is reported and also gives 0.
     */
    public static int getVideoDurationSeconds(File file) {
        MediaMetadataRetriever retriever = null;
        try {
            if (null != file && file.exists()) {
                int millis = 0;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                // extract duration in millis
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (null != time) {
                    millis = Integer.parseInt(time);
                }
                return millis;
            }
        }
        catch (Exception e) {
            CrashReporter.reportException(e, true);
        }
        finally {
            // Once created, the retriever is released on every path.
            if (retriever != null) MediaUtils.release(retriever);
        }
        return 0;
    }

    /**
     * True only for a shown, fully opaque view of nonzero size whose whole area is on screen; the
     * size check also keeps visibleFraction from dividing by zero. Clipping even one pixel drops
     * the fraction below 1.0.
     */
    public static boolean isFullyVisible(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        if (view.isShown() && !(view.getAlpha() < 1)) {
            double f = visibleFraction(view);
            return f == 1.0;
        }
        return false;
    }

    /**
     * Any lookup failure returns null.
     */
    public static String getVersionName() {
        String version = null;
        try {
            PackageInfo packageInfo = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception ignored) {

        }
        return version;
    }

    /**
     * Builds a fresh request from device, display and package data, plus identifier and carrier
     * data when allowed, stores it in adModel and returns it.
     */
    public static AdRequest2 buildAdModel() {
        adModel = new AdRequest2();
        adModel.setDeviceId(AppPreferences.getInstance().getDeviceId());
        adModel.setOsAndroid();
        adModel.setOsVersion(Build.VERSION.SDK_INT + "");
        adModel.setBrand(Build.BRAND);
        adModel.setModel(Build.MODEL);
        adModel.setManufacturer(Build.MANUFACTURER);

        // If the window manager or display is unavailable, the size stays 0 by 0.
        Point realSize = new Point();
        WindowManager systemService = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService != null) {
            Display display = systemService.getDefaultDisplay();
            if (display != null) {
                display.getSize(realSize);
            }
        }
        // Outside portrait the axes are swapped so values are stored in portrait terms: a
        // landscape size of 2400 x 1080 is stored as height 2400, width 1080.
        int o = AppContext.context.getResources().getConfiguration().orientation;
        if (o == Configuration.ORIENTATION_PORTRAIT) {
            adModel.setScreenHeight(realSize.y);
            adModel.setScreenWidth(realSize.x);
        } else {
            adModel.setScreenHeight(realSize.x);
            adModel.setScreenWidth(realSize.y);
        }
        adModel.setScreenDensity(AppContext.context.getResources().getDisplayMetrics().density);
        adModel.setVersionName(getVersionName());
        adModel.setVersionCode(getVersionCode());
        adModel.setSdkVersionNameDefault();
        adModel.setSdkVersionCodeDefault();
        adModel.setPackageName(AppContext.context.getPackageName());
        adModel.setEmulator(isEmulator());
        // The advertising ID and carrier are collected only when a provider exists, reports itself
        // enabled, and the matching SDK config flag is on.
        AdIdProvider adIdProvider = AppContext.adIdProvider;
        if (adIdProvider != null) {
            adModel.setAppId(adIdProvider.getAdId());

            if (AppContext.adIdProvider.isEnabled()) {
                if (AppPreferences.getInstance().getSdkConfig().isAdvertisingIdCollectionEnabled()) {
                    AdvertisingIdClient.Info info = null;
                    try {
                        // getAdvertisingIdInfo blocks on a service connection and throws when
                        // called on the main thread; any throwable leaves adId null, so a build on
                        // the main thread has no advertising ID.
                        info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.context);
                    } catch (Throwable ignored) {
                    }
                    String adId = null;
                    if (info != null) {
                        try {
                            adId = info.getId();
                        } catch (Exception ignored) {
                        }
                    }
                    adModel.setAdId(adId);
                }
                if (AppPreferences.getInstance().getSdkConfig().isCarrierCollectionEnabled()) {
                    try {
                        // A missing telephony service or any other failure leaves the carrier
                        // unset.
                        String carrier = ((TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                        adModel.setCarrier(carrier);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return adModel;
    }

    public static boolean isEmulator() {
        // Returns true if any one of these Build-field patterns matches.
        return ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk")
        );
    }

    // Returns null when VPN detection is turned off in the ad config.
    public static Boolean isVpnConnected() {
        // When detection is on, a missing context, connectivity service or active network gives
        // false, as does an exception after it is passed to CrashReporter.
        boolean isDetectVPN = AppPreferences.getInstance().getAdConfig().isVpnDetectionEnabled();
        if (!isDetectVPN) return null;
        try {
            if (AppContext.context == null) {
                return false;
            }
            Boolean isVPN = false;
            ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return isVPN;
            }
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                // True when the active network's capabilities include transport type 4.
                return caps != null && caps.hasTransport(4);
            }
        } catch (Exception e) {
            CrashReporter.reportException(e, false);
        }
        return false;
    }

    /**
     * The active network's kind for the reports: "wifi", "cellular", "ethernet", "other" or
     * "none".
     */
    public static String getConnectionType() {
        // Transports are checked in the order wifi, cellular, ethernet, so a network with several
        // reports the first match; a null context, missing service, no active network or any
        // exception gives "none".
        try {
            ConnectivityManager cm = AppContext.context == null ? null : (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null || cm.getActiveNetwork() == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return "none";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "wifi";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "cellular";
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
        } catch (Exception e) {
            return "none";
        }
    }
}
