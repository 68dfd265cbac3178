/*
 * Decides whether to prompt for a newer app build and shows that prompt. checkForUpdate fetches
 * update info asynchronously and merges it into stored preferences. checkStoredUpdate then reads
 * those preferences and picks a forced dialog, a throttled optional dialog or nothing. The dialog
 * opens the update link and prefers the named store app through createStoreIntent. A single shared
 * instance holds the context that the dialog, the link and the version lookup all use.
 */
package evvator.Vidofilm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.util.List;

import app.network2.ApiClient;
import app.network.ResponseDecoder;

import evvator.Vidofilm.Models.UpdateInfo;

import okhttp3.ResponseBody;

import res.StringRes;
import res.StyleRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateChecker {
    private Context context;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile UpdateChecker Instance = null;

    public static UpdateChecker getInstance() {
        UpdateChecker localInstance = Instance;
        if (localInstance == null) {
            synchronized (UpdateChecker.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new UpdateChecker();
                }
            }
        }
        return localInstance;
    }

    private UpdateChecker() {
        // Starts with the application context until checkForUpdate replaces it.
        context = TornetiaApplication.getApplicationLoader();
    }

    /**
     * Pass an Activity: the dialog needs one, and a forced update casts the context to Activity to
     * close it. The caller's context is kept for later calls.
     * The update endpoint is asked which version it offers and the answer is stored; then the
     * stored values decide. Without an answer the values stored before decide.
     */
    public void checkForUpdate(Context context) {
        this.context = context;
        ApiClient.fetchData(ApiClient.getUpdateInfo2Path()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {
                checkStoredUpdate();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A failed status, a decode error or a non-numeric version skips saving, and
                    // the previously stored values decide below.
                    if (response.isSuccessful()) {
                        String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
                        UpdateInfo info = new Gson().fromJson(res, UpdateInfo.class);
                        SharedPreferencesManager prefs = SharedPreferencesManager.getDefaultInstance();
                        // An update counts only when its flag is set and a version is present. In
                        // that case the URL and version come from the response. Otherwise the
                        // stored URL is kept and the version is saved as 0, which cannot exceed a
                        // non-negative installed version code, so the optional prompt is off. The
                        // package name and force settings are written back unchanged.
                        boolean exists = info.isUpdateExists() && info.getUpdateVersion() != null;
                        prefs.saveUpdateInfo(exists ? info.getUpdateUrl() : prefs.getUpdateUrl(), prefs.getUpdatePackageName(), exists,
                                exists ? Long.parseLong(info.getUpdateVersion()) : 0, prefs.getForceUpdateEnable(), prefs.getForceUpdateVersionCode());
                    }
                } catch (Exception ignored) {
                }
                checkStoredUpdate();
            }
        });
    }

    private void checkStoredUpdate() {
        try {
            // A null stored force code would throw on unboxing; the catch below turns that, like
            // any other error here, into showing nothing.
            Long forceUpdateVersionCode = SharedPreferencesManager.getDefaultInstance().getForceUpdateVersionCode();
            int currentVersionCode = getVersionCode();
            String updateUrl = SharedPreferencesManager.getDefaultInstance().getUpdateUrl();
            String updatePackage = SharedPreferencesManager.getDefaultInstance().getUpdatePackageName();

            // The forced prompt has no throttle: it appears on every check while the stored force
            // code is above the installed one. The return keeps the optional prompt from also
            // appearing.
            if (SharedPreferencesManager.getDefaultInstance().getForceUpdateEnable() && forceUpdateVersionCode > currentVersionCode) {
                showUpdateDialog(updateUrl, updatePackage,true);
                return;
            }

            // The optional prompt shows at most once per 21600000 ms, which is six hours. Example:
            // if it was last shown at T, a check at T plus five hours shows nothing. A check just
            // after T plus six hours stores the new time first and then shows it.
            if (SharedPreferencesManager.getDefaultInstance().getUpdateEnable() &&
                    System.currentTimeMillis() > SharedPreferencesManager.getDefaultInstance().getShowTime() + 21600000L &&
                    SharedPreferencesManager.getDefaultInstance().getUpdateVersionCode() > currentVersionCode) {
                SharedPreferencesManager.getDefaultInstance().setShowTime(System.currentTimeMillis());
                showUpdateDialog(updateUrl, updatePackage,false);
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Forced mode makes the dialog non-cancelable, so back presses and outside taps do not dismiss
     * it, and both buttons finish the Activity; otherwise cancel only closes the dialog.
     */
    private void showUpdateDialog(String url, String updatePackage, boolean force) {
        AlertDialog updateDialog = new AlertDialog.Builder(context, StyleRes.AlertDialog_AppCompat)
                .setTitle(StringRes.dialog_new_update_title)
                .setMessage(StringRes.dialog_new_update_text)
                .setPositiveButton(StringRes.dialog_new_update_ok, (dialog1, which) -> {
                    openStoreLink(url, updatePackage);
                    if (force) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton(StringRes.dialog_new_update_cancel, (dialog12, which) -> {
                    if (force) {
                        ((Activity) context).finish();
                    }
                })
                .create();
        if (force) {
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
    }

    /**
     * With no package name, any app that handles the link may open it; NEW_TASK lets the start
     * succeed even when context is not an Activity.
     */
    private void openStoreLink(String url, String pkg) {
        Intent intent;
        if (TextUtils.isEmpty(pkg)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = createStoreIntent(pkg, url);
            if (null == intent) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Among activities that can view the URL, the first one from the named package becomes the
     * explicit target, with task flags that bring that app forward. With no match, an empty name
     * or a lookup error, the plain view intent is returned and any handler may open it.
     */
    public Intent createStoreIntent(String pkg, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(pkg)) {
            try {
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo ri : list) {
                    if (ri.activityInfo.applicationInfo.packageName.equals(pkg)) {
                        ComponentName name = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setComponent(name);
                        break;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return intent;
    }

    /**
     * Reads this package's versionCode through the current context and returns 0 if the package is
     * not found.
     */
    public int getVersionCode() {
        int v = 0;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return v;
    }

}
