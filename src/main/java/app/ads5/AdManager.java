/*
 * Manages the cached media files and click actions of ads. cacheMediaFiles and cacheBannerFiles
 * record an ad's media URLs in a persisted deletion queue. updateStaleMedia and isBannerStale
 * start downloads for files that are missing or fail a hash check, and clearUnusedFiles later
 * deletes queued files that no stored ad references. Downloads are deduplicated through the static
 * pendingUrls list, which is filled before each request and emptied when it fails or its
 * DownloadTask finishes. handleAction performs an ad's action by show type and then requests its
 * tracking URLs, while type 7 goes through requestAd, showPopupDialog and ResultCallback, which
 * all share the static progress dialog.
 */
package app.ads5;

import app.playlist.PlaylistFragment;


import app.sticker.VodFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import evvator.Vidofilm.Models.BaseAdItem;
import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.AdFeature;
import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.Models.IntentAction;
import evvator.Vidofilm.Models.NativeAd2;
import evvator.Vidofilm.Models.NativeAdItem;
import evvator.Vidofilm.Models.NotificationAd;
import evvator.Vidofilm.Models.PopupToken;
import evvator.Vidofilm.Models.PromptConfig;
import evvator.Vidofilm.Models.VideoAd;
import evvator.Vidofilm.Rest.NoConnectivityException;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import app.cache.ItemRepository;
import app.cache.SlideRepository;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.telegram.VidofilmPackages.Ad.NativeAd.NativeAdHelper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.la_2;
import org.telegram.ui.LaunchActivity;

import app.companion.ConfigSyncManager;
import app.ralmetor.AiBotController;
import browser.IntentLauncher;
import chat.media.TabBundles;
import app.network2.ApiClient;
import app.network2.ApiService;
import app.network2.CryptoHelper;
import app.network2.HttpClientHolder;
import app.network2.NetworkClient;



public abstract class AdManager {
    /**
     * URLs whose download is in flight. downloadFile checks this list to skip repeats, and an
     * entry is removed on failure, on a non-success response, or in DownloadTask.onPostExecute.
     */
    private static List pendingUrls = new ArrayList();
    /**
     * Progress dialog shared by requestAd, the prompt confirm handler and both request callbacks.
     * Whoever finishes a request dismisses it and sets it to null, so the next request creates a
     * fresh one for the fragment's current activity.
     */
    static AlertDialog dialog;
    /**
     * Set to Requesting when requestAd sends its request and back to Ready in either callback;
     * while it is Requesting, further requestAd calls return at once. It starts as null, which
     * counts as not requesting.
     */
    private static RequestState state;

    public enum RequestState {
        Requesting,
        Ready
    }

    public enum AdType {
        AppOpen,
        Interstitial,
        FullScreenNative
    }
    public enum AdPlacement {
        DialogNative,
        Banner,
        ChatNative
    }

    /**
     * Collects the background, image and footer-text values of a native ad, plus each feature
     * subtitle for the two full-screen types, and queues them through addToCache so
     * clearUnusedFiles can later remove their files.
     */
    public static void cacheMediaFiles(NativeAd2 nativeAd2) {
        List featureItems;
        if (nativeAd2 == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(nativeAd2.getBackgroundUrl());
        arrayList.add(nativeAd2.getImageUrl());
        arrayList.add(nativeAd2.getFooterText());
        // The two full-screen types hold different feature item classes, AdFeature and
        // NativeAdItem, so each list is read through its own cast.
        if (nativeAd2 instanceof FullScreenAdModel) {
            List<AdFeature> features = ((FullScreenAdModel) nativeAd2).getFeatures();
            if (features != null) {
                for (AdFeature adFeature2 : features) {
                    arrayList.add(adFeature2.getSubtitle());
                }
            }
        } else if ((nativeAd2 instanceof FullScreenAd) && (featureItems = ((FullScreenAd) nativeAd2).getFeatures()) != null) {
            for (Object obj : featureItems) {
                arrayList.add(((NativeAdItem) obj).getSubtitle());
            }
        }
        addToCache(arrayList);
    }

    /**
     * Queues a video ad's video and image for later cleanup, the same way as cacheMediaFiles.
     */
    public static void cacheBannerFiles(VideoAd videoAd) {
        if (videoAd == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(videoAd.getVideo());
        arrayList.add(videoAd.getImage());
        addToCache(arrayList);
    }

    /**
     * Appends each non-empty value to the persisted deletion queue unless an equal string is
     * already present, then writes the whole list back. For example, queue [a] with input [a, b,
     * null] becomes [a, b].
     */
    public static void addToCache(List<String> list) {
        List<String> fileDeletionQueue = SharedPreferencesManager.getDefaultInstance().getFileDeletionQueue();
        for (String str : list) {
            if (!TextUtils.isEmpty(str)) {
                // Entries added earlier in this same loop are already in fileDeletionQueue, so
                // duplicates within the input list are dropped as well.
                List matches = (List) fileDeletionQueue.stream().filter(previous -> previous.equals(str)).collect(Collectors.toList());
                if (matches.size() == 0) {
                    fileDeletionQueue.add(str);
                }
            }
        }
        // The queue is saved once after the loop, not once per entry.
        SharedPreferencesManager.getDefaultInstance().setFileDeletionQueue(fileDeletionQueue);
    }


    /**
     * Starts a download for every media file of a native ad that needsDownload reports. It returns
     * true when any file needed one, even if downloadFile skipped it because the same URL was
     * already pending.
     */
    public static boolean updateStaleMedia(NativeAd2 nativeAd2) {
        if (nativeAd2 == null) {
            return false;
        }
        boolean z = false;
        // The background is checked against getPrimaryButton and the image against
        // getSecondaryButton as expected hash prefixes. The footer and feature subtitles pass
        // null, so they are fetched only when their file is missing.
        if (needsDownload(nativeAd2.getBackgroundUrl(), nativeAd2.getPrimaryButton())) {
            downloadFile(nativeAd2.getBackgroundUrl());
            z = true;
        }
        if (needsDownload(nativeAd2.getImageUrl(), nativeAd2.getSecondaryButton())) {
            downloadFile(nativeAd2.getImageUrl());
            z = true;
        }
        if (needsDownload(nativeAd2.getFooterText(), null)) {
            downloadFile(nativeAd2.getFooterText());
            z = true;
        }
        if (nativeAd2 instanceof FullScreenAdModel) {
            List<AdFeature> features = ((FullScreenAdModel) nativeAd2).getFeatures();
            if (features != null) {
                for (AdFeature adFeature2 : features) {
                    if (needsDownload(adFeature2.getSubtitle(), null)) {
                        downloadFile(adFeature2.getSubtitle());
                        z = true;
                    }
                }
            }
        } else if (nativeAd2 instanceof FullScreenAd) {
            List featureItems2 = ((FullScreenAd) nativeAd2).getFeatures();
            if (featureItems2 != null) {
                for (Object obj : featureItems2) {
                    if (needsDownload(((NativeAdItem) obj).getSubtitle(), null)) {
                        downloadFile(((NativeAdItem) obj).getSubtitle());
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Applies the same check to a video ad: the video is verified against getLandingUrl and the
     * image against getClickUrl. Both are checked even when the video is already stale, and the
     * result is true if either needed a download.
     */
    public static boolean isBannerStale(VideoAd videoAd) {
        if (videoAd == null) {
            return false;
        }
        boolean z = false;
        if (needsDownload(videoAd.getVideo(), videoAd.getLandingUrl())) {
            downloadFile(videoAd.getVideo());
            z = true;
        }
        // An early return keeps the video's result when the image is up to date.
        if (!needsDownload(videoAd.getImage(), videoAd.getClickUrl())) {
            return z;
        }
        downloadFile(videoAd.getImage());
        return true;
    }

    /**
     * Sends a fire-and-forget GET with the WebView user agent. The outcome is ignored, and the
     * response is closed so OkHttp can release the connection.
     */
    private static void pingUrl(String str) {
        HttpClientHolder.getClient().newCall(new Request.Builder()
                .header("User-Agent", userAgent())
                .url(str)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Starts an asynchronous download unless the URL is empty or already in pendingUrls. The URL
     * is added before enqueueing, so a second call while the first is in flight returns early.
     */
    private static void downloadFile(String str) {
        if (!TextUtils.isEmpty(str)) {
            Iterator it = pendingUrls.iterator();
            while (it.hasNext()) {
                if (str.equals((String) it.next())) {
                    return;
                }
            }
            pendingUrls.add(str);
            ApiClient.downloadStream(str).enqueue(new retrofit2.Callback() {
                @Override
                public void onFailure(retrofit2.Call apiRetroCall, Throwable th) {
                    AdManager.pendingUrls.remove(str);
                }

                @Override
                public void onResponse(retrofit2.Call apiRetroCall, retrofit2.Response apiRetroResponse) {
                    if (apiRetroResponse.isSuccessful()) {
                        // The body is handed over unread. DownloadTask streams it to fileFor(url)
                        // on a background thread and only then removes the URL from pendingUrls.
                        new DownloadTask(str).execute((ResponseBody) apiRetroResponse.body());
                    } else {
                        // Removing the URL on any failure lets a later staleness check retry it.
                        AdManager.pendingUrls.remove(str);
                    }
                }
            });
        }
    }

    // A cached file is stale when missing or when its Base64 MD5 does not start with the expected hash.
    private static boolean needsDownload(String str, String str2) {
        // An empty URL never needs a download, so absent media counts as up to date.
        if (TextUtils.isEmpty(str)) return false;
        try {
            File fileFor = fileFor(str);
            if (fileFor == null || !fileFor.exists()) {
                return true;
            }
            if (!TextUtils.isEmpty(str2)) {
                return !md5Base64(fileFor).startsWith(str2);
            }
            return false;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Copies the response stream to the path in 4096-byte chunks, overwriting any existing file,
     * and returns true only after the final flush. Both streams are closed in finally. An error
     * while closing reaches the outer catch and also yields false, even after a full copy.
     */
    private static boolean writeBodyToFile(ResponseBody responseBody, String str) {
        try {
            File file = new File(str);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] bArr = new byte[4096];
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read != -1) {
                        outputStream.write(bArr, 0, read);
                    } else {
                        outputStream.flush();
                        return true;
                    }
                }
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            return false;
        }
    }

    /**
     * Streams the file through MD5 in 1024-byte blocks and returns the digest as Base64. It
     * returns null when the file is missing or reading fails.
     */
    private static String md5Base64(File file) {
        MessageDigest instance;
        if (file != null && file.exists()) {
            try {
                instance = MessageDigest.getInstance("MD5");
                InputStream fileInputStream = new FileInputStream(file.getPath());
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) break;
                    instance.update(bArr, 0, read);
                }
                fileInputStream.close();
                // Flag 0 is Base64.DEFAULT, which appends a trailing newline; the prefix match in
                // needsDownload lets an expected value without it still match. A 16-byte MD5
                // digest gives 24 Base64 characters before that newline.
                return Base64.encodeToString(instance.digest(), 0);
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Returns the cached file for the URL decoded as a Drawable, or null when it has not been
     * downloaded. Decoding runs on the calling thread.
     */
    public static Drawable loadDrawable(String str) {
        File fileFor = fileFor(str);
        if (fileFor == null || !fileFor.exists()) {
            return null;
        }
        return Drawable.createFromPath(fileFor.getPath());
    }

    /**
     * Builds an Intent for the same show types as handleAction, wrapped in a one-element list, so
     * the action can be started without a fragment. Unknown types and an exception in the SMS case
     * give an empty list.
     */
    public static ArrayList buildActionIntents(BaseAdItem baseAdItem) {
        ArrayList arrayList = new ArrayList();
        if (baseAdItem != null) {
            switch (baseAdItem.getShowType()) {
                case 0:
                    if (TextUtils.isEmpty(baseAdItem.getIconUrl())) {
                        arrayList.add(new IntentAction());
                        Intent intent = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                        // Appending Math.random() and Integer.MAX_VALUE makes each action string
                        // distinct, so no two built Intents are equal under Intent.filterEquals.
                        intent.setAction("com.tmessages.VOD.service" + Math.random() + Integer.MAX_VALUE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The expire time is the item id, an int as handleAction passes it.
                        intent.putExtra("item_id", (int) baseAdItem.getExpireTime());
                        ((IntentAction) arrayList.get(0)).setIntent(intent);
                        break;
                    } else {
                        arrayList.add(new IntentAction());
                        String str = baseAdItem.getIconUrl();
                        if (!str.startsWith("https://") && !str.startsWith("http://")) {
                            str = "http://" + str;
                        }
                        ((IntentAction) arrayList.get(0)).setIntent(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                        break;
                    }
                case 1:
                    arrayList.add(new IntentAction());
                    Intent intent2 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent2.setAction("com.tmessages.UserSelectorInviteBottomSheet" + Math.random() + Integer.MAX_VALUE);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((IntentAction) arrayList.get(0)).setIntent(intent2);
                    break;
                case 2:
                    arrayList.add(new IntentAction());
                    Intent intent3 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent3.setAction("com.tmessages.OpenVODActivity" + Math.random() + Integer.MAX_VALUE);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((IntentAction) arrayList.get(0)).setIntent(intent3);
                    break;
                case 3:
                    arrayList.add(new IntentAction());
                    Intent intent4 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent4.setAction("com.tmessages.OpenVidothemeActivity" + Math.random() + Integer.MAX_VALUE);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((IntentAction) arrayList.get(0)).setIntent(intent4);
                    break;
                case 4:
                    arrayList.add(new IntentAction());
                    Intent intent5 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent5.setAction("com.tmessages.OpenMusicActivity" + Math.random() + Integer.MAX_VALUE);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((IntentAction) arrayList.get(0)).setIntent(intent5);
                    break;
                case 5:
                    arrayList.add(new IntentAction());
                    Intent intent6 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent6.setAction("com.tmessages.OpenAiBot" + Math.random() + Integer.MAX_VALUE);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((IntentAction) arrayList.get(0)).setIntent(intent6);
                    break;
                case 6:
                    try {
                        Intent intent7 = new Intent("android.intent.action.VIEW");
                        // The intent targets the default SMS app. With a label it uses an smsto:
                        // recipient, otherwise a bare sms: URI, and getAppName supplies the
                        // message body.
                        intent7.setPackage(Telephony.Sms.getDefaultSmsPackage(ApplicationLoader.applicationContext));
                        if (!TextUtils.isEmpty(baseAdItem.getLabel())) {
                            intent7.setData(Uri.parse("smsto:" + baseAdItem.getLabel()));
                        } else {
                            intent7.setData(Uri.parse("sms:"));
                        }
                        intent7.putExtra("sms_body", baseAdItem.getAppName());
                        arrayList.add(new IntentAction());
                        ((IntentAction) arrayList.get(0)).setIntent(intent7);
                        break;
                    } catch (Exception unused) {
                        break;
                    }
                case 7:
                    arrayList.add(new IntentAction());
                    Intent intent8 = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
                    intent8.setAction("com.tmessages.LoadPopup" + Math.random() + Integer.MAX_VALUE);
                    intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // getAdType carries the popup id, the same value handleAction passes to
                    // requestAd.
                    intent8.putExtra("popup_id", baseAdItem.getAdType());
                    ((IntentAction) arrayList.get(0)).setIntent(intent8);
                    break;
            }
        }
        return arrayList;
    }

    /**
     * Performs an ad item's action from the given fragment, chosen by getShowType, then requests
     * every tracking URL in getAdUnit whatever the case did. Nothing happens when the fragment or
     * the item is null.
     */
    public static void handleAction(int account, BaseFragment fragment, BaseAdItem baseAdItem) {
        if (fragment == null || baseAdItem == null) {
            return;
        }
        switch (baseAdItem.getShowType()) {
            case 0: {
                // Show type 0 with a URL prefers launching the app named by getPackageName with
                // that URL. It falls back to opening the URL when no package is set or
                // getLaunchIntent returns null, and without a URL it opens the VodFragment item.
                if (!TextUtils.isEmpty(baseAdItem.getIconUrl())) {
                    if (TextUtils.isEmpty(baseAdItem.getPackageName())) {
                        IntentLauncher.openUrl(fragment.getParentActivity(), baseAdItem.getIconUrl());
                        break;
                    }
                    Intent intent = IntentLauncher.getLaunchIntent(baseAdItem.getPackageName(), baseAdItem.getIconUrl());
                    if (intent != null) {
                        ApplicationLoader.applicationContext.startActivity(intent);
                        break;
                    }
                    IntentLauncher.openUrl(fragment.getParentActivity(), baseAdItem.getIconUrl());
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", (int) baseAdItem.getExpireTime());
                fragment.presentFragment(new VodFragment(bundle), false, false);
                break;
            }
            case 1:
                NativeAdHelper.openInviteSheet();
                break;
            case 2:
                fragment.presentFragment(new VodFragment(TabBundles.buildTabArgs(account)));
                break;
            case 3: {
                Bundle bundle = new Bundle();
                bundle.putString("title", LocaleController.getString("Vidotheme", R.string.Vidotheme));
                bundle.putInt("page_type", 1);
                fragment.presentFragment(new VodFragment(bundle));
                break;
            }
            case 4:
                fragment.presentFragment(new PlaylistFragment(null));
                break;
            case 5:
                AiBotController.forAccount(account).openAiBotChat(fragment);
                break;
            case 6:
                try {
                    // Nothing is sent when the fragment has no activity. Exceptions from resolving
                    // or starting the SMS app are swallowed, so tracking still runs.
                    if (fragment.getParentActivity() != null) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage(Telephony.Sms.getDefaultSmsPackage(ApplicationLoader.applicationContext));
                        if (!TextUtils.isEmpty(baseAdItem.getLabel())) {
                            intent.setData(Uri.parse("smsto:" + baseAdItem.getLabel()));
                        } else {
                            intent.setData(Uri.parse("sms:"));
                        }
                        intent.putExtra("sms_body", baseAdItem.getAppName());
                        fragment.getParentActivity().startActivity(intent);
                    }
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 7:
                // requestAd ignores repeated taps while its request is still in flight.
                requestAd(fragment, baseAdItem.getAdType());
                break;
            default:
                break;
        }
        // Tracking URLs are separated by CRLF; each one is requested once.
        if (baseAdItem.getAdUnit() != null) {
            // Any error while splitting or enqueuing is ignored, so a bad tracking value never
            // interrupts the action.
            try {
                String[] urls = baseAdItem.getAdUnit().split("\r\n");
                if (urls != null) {
                    for (String url : urls) {
                        pingUrl(url);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    public static File fileFor(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new File(ApplicationLoader.getFilesDirFixed(), str.substring(str.lastIndexOf(47) + 1));
    }

     /**
      * Builds a Retrofit instance for the prompt link's host on a client from
      * HttpClientHolder.createBuilder. Its interceptor throws NoConnectivityException before any
      * request when NetworkClient reports no network. No converter factory is added, so results
      * stay raw ResponseBody, as showPopupDialog expects.
      */
     private static synchronized retrofit2.Retrofit createApiService(String baseUrl) {
        OkHttpClient client;
        client = HttpClientHolder.createBuilder()
                .addInterceptor(chain -> {
                    if (!NetworkClient.isNetworkAvailable()) {
                        throw new NoConnectivityException();
                    }
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    Request request = chain.request();
                    requestBuilder.method(request.method(), request.body());
                    return chain.proceed(requestBuilder.build());
                })
        .build();

        return new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build();
    }

    /**
     * Creates a new WebView on every call just to read its default user agent. Any exception
     * yields an empty string, which pingUrl then sends as the header.
     */
    public static String userAgent() {
        try {
            return new WebView(ApplicationLoader.applicationContext.getApplicationContext()).getSettings().getUserAgentString();
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Fetches popup prompt i with the selected account's token and shows it through
     * showPopupDialog. It returns at once while a request is in flight or when the account has no
     * token. Otherwise it shows the shared progress dialog, which each callback dismisses and
     * clears after resetting state to Ready.
     */
    public static void requestAd(BaseFragment baseFragment, int i) {
        if (state == RequestState.Requesting) {
            return;
        }
        PopupToken popupToken = new PopupToken();
        popupToken.setToken(SharedPreferencesManager.getInstance(UserConfig.selectedAccount).getUserToken());
        if (popupToken.getToken() == null) {
            return;
        }
        popupToken.setPopupId(i);
        // state is set only after the token check, so a missing token never leaves it at
        // Requesting.
        state = RequestState.Requesting;
        if (dialog == null) {
            dialog = new AlertDialog(baseFragment.getParentActivity(), 3);
        }
        dialog.show();
        ApiClient.postBody(popupToken, ApiClient.getPopupInfoPath()).enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call apiRetroCall, Throwable th) {
                AdManager.state = RequestState.Ready;
                // A NoConnectivityException gets a network message; any other failure gets a
                // generic message and also triggers a ConfigSyncManager sync.
                if (th instanceof NoConnectivityException) {
                    la_2.Y0(baseFragment).L(LocaleController.getString("NetworkError", R.string.NetworkError)).Y();
                } else {
                    la_2.Y0(baseFragment).L(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred)).Y();
                    ConfigSyncManager.getInstance().sync();
                }
                if (AdManager.dialog != null) {
                    AdManager.dialog.dismiss();
                    AdManager.dialog = null;
                }
            }

            @Override
            public void onResponse(retrofit2.Call apiRetroCall, retrofit2.Response apiRetroResponse) {
                AdManager.state = RequestState.Ready;
                if (apiRetroResponse.isSuccessful()) {
                    try {
                        // CryptoHelper decrypts the body before Gson maps it to PromptConfig. Any
                        // decryption or parse exception is swallowed, so the user sees neither a
                        // prompt nor a message.
                        PromptConfig promptConfig = new Gson().fromJson(CryptoHelper.getInstance().decrypt(((ResponseBody) apiRetroResponse.body()).string()), PromptConfig.class);
                        AdManager.showPopupDialog(baseFragment, promptConfig);
                    } catch (Exception unused2) {
                    }
                } else {
                    la_2.Y0(baseFragment).L(LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred)).Y();
                }
                if (AdManager.dialog != null) {
                    AdManager.dialog.dismiss();
                    AdManager.dialog = null;
                }
            }
        });
    }

    /**
     * Passes each prompt text to the dialog builder only when it is non-empty. The listener given
     * with getConfirmButton sends a request to getLink and reports the outcome through
     * ResultCallback, while getDisapproveButton's text is registered with a null listener.
     */
    private static void showPopupDialog(final BaseFragment baseFragment, final PromptConfig promptConfig) {
        if (baseFragment == null || promptConfig == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.getParentActivity());
        if (!TextUtils.isEmpty(promptConfig.getTitle())) {
            builder.E(promptConfig.getTitle());
        }
        if (!TextUtils.isEmpty(promptConfig.getDescription())) {
            builder.u(promptConfig.getDescription());
        }
        if (!TextUtils.isEmpty(promptConfig.getConfirmButton())) {
            builder.C(promptConfig.getConfirmButton(), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    String baseUrl = null;
                    // An empty link sends nothing and shows no progress dialog.
                    if (TextUtils.isEmpty(promptConfig.getLink())) {
                        return;
                    }
                    retrofit2.Call<ResponseBody> call;
                    String path = promptConfig.getLink();
                    try {
                        URL url = new URL(promptConfig.getLink());
                        baseUrl = url.getProtocol() + "://" + url.getAuthority();
                        path = url.getFile();
                    } catch (MalformedURLException unused) {
                    }
                    // Absolute links go through a Retrofit built for that host, using ApiService
                    // post or fetch without the user token. Relative links go through ApiClient,
                    // where a POST carries the selected account's token in a BaseToken body.
                    if (!TextUtils.isEmpty(baseUrl)) {
                        ApiService adService = createApiService(baseUrl).create(ApiService.class);
                        if (promptConfig.isPost()) {
                            call = adService.post(path);
                        } else {
                            call = adService.fetch(path);
                        }
                    } else if (promptConfig.isPost()) {
                        BaseToken postObject = new BaseToken();
                        postObject.setToken(SharedPreferencesManager.getInstance(UserConfig.selectedAccount).getUserToken());
                        call = ApiClient.postBody(postObject, path);
                    } else {
                        call = ApiClient.fetchRaw(path);
                    }
                    // The progress dialog is recreated if an earlier request cleared it;
                    // ResultCallback dismisses it again.
                    if (AdManager.dialog == null) {
                        AdManager.dialog = new AlertDialog(baseFragment.getParentActivity(), 3);
                    }
                    AdManager.dialog.show();
                    call.enqueue(new ResultCallback(baseFragment, promptConfig));
                }
            });
        }
        if (!TextUtils.isEmpty(promptConfig.getDisapproveButton())) {
            builder.w(promptConfig.getDisapproveButton(), null);
        }
        baseFragment.showDialog(builder.c());
    }

    /**
     * Writes one downloaded body to fileFor(url) on AsyncTask's background thread. Back on the
     * main thread it removes the URL from pendingUrls whether or not the write succeeded.
     */
    private static class DownloadTask extends AsyncTask<ResponseBody, Void, Boolean> {
        private String url;

        public DownloadTask(String str) {
            this.url = str;
        }

        @Override
        public Boolean doInBackground(ResponseBody... responseBodyArr) {
            File fileFor = fileFor(this.url);
            // downloadFile rejects empty URLs, so this null case does not arise from it; the guard
            // still yields false.
            if (fileFor == null) {
                return false;
            }
            return Boolean.valueOf(writeBodyToFile(responseBodyArr[0], fileFor.getPath()));
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            pendingUrls.remove(this.url);
        }
    }

    /**
     * Deletes a native ad's cached files immediately, covering the same fields cacheMediaFiles
     * queues. Because files are named by the last URL segment, another ad using the same name
     * loses its file too.
     */
    public static void deleteMediaFiles(NativeAd2 nativeAd2) {
        if (nativeAd2 == null) {
            return;
        }
        deleteFile(nativeAd2.getBackgroundUrl());
        deleteFile(nativeAd2.getImageUrl());
        deleteFile(nativeAd2.getFooterText());
        if (nativeAd2 instanceof FullScreenAdModel) {
            List<AdFeature> features = ((FullScreenAdModel) nativeAd2).getFeatures();
            if (features != null) {
                for (AdFeature adFeature : features) {
                    deleteFile(adFeature.getSubtitle());
                }
            }
        } else if (nativeAd2 instanceof FullScreenAd) {
            List featureItems = ((FullScreenAd) nativeAd2).getFeatures();
            if (featureItems != null) {
                for (Object obj : featureItems) {
                    deleteFile(((NativeAdItem) obj).getSubtitle());
                }
            }
        }
    }

    /**
     * Deletes a video ad's video and image files immediately.
     */
    public static void deleteBannerFiles(VideoAd videoAd) {
        if (videoAd == null) {
            return;
        }
        deleteFile(videoAd.getVideo());
        deleteFile(videoAd.getImage());
    }

    /**
     * Deletes the cached file for a URL if it exists. The result of delete and any exception are
     * ignored.
     */
    private static void deleteFile(String str) {
        try {
            File fileFor = fileFor(str);
            if (fileFor != null && fileFor.exists()) {
                fileFor.delete();
            }
        } catch (Exception e) {
        }
    }

    // Deletes the queued files that no stored ad of an active account still references, then empties the queue.
    public static void clearUnusedFiles() {
        List<String> fileDeletionQueue = SharedPreferencesManager.getDefaultInstance().getFileDeletionQueue();
        // Accounts 0 to 5 are checked, but only activated ones protect files. One List.remove per
        // value is enough because addToCache keeps queue entries unique.
        for (int i = 0; i < 6; i++) {
            if (UserConfig.getInstance(i).isClientActivated()) {
                // Notification ads protect their video and image; full-screen ads protect their
                // image, background, footer text and feature subtitles.
                for (NotificationAd notificationAd : (List<NotificationAd>) SlideRepository.getInstance(i).getItems()) {
                    fileDeletionQueue.remove(notificationAd.getVideo());
                    fileDeletionQueue.remove(notificationAd.getImage());
                }
                for (FullScreenAd fullScreenAd : (List<FullScreenAd>) ItemRepository.getInstance(i).getItems()) {
                    fileDeletionQueue.remove(fullScreenAd.getImageUrl());
                    fileDeletionQueue.remove(fullScreenAd.getBackgroundUrl());
                    fileDeletionQueue.remove(fullScreenAd.getFooterText());
                    List featureItems = fullScreenAd.getFeatures();
                    if (featureItems != null) {
                        for (Object obj : featureItems) {
                            fileDeletionQueue.remove(((NativeAdItem) obj).getSubtitle());
                        }
                    }
                }
            }
        }
        // Whatever is still queued is deleted, and the queue is reset, so a file must be queued
        // again through addToCache before a later cleanup can remove it.
        for (String str : fileDeletionQueue) {
            deleteFile(str);
        }
        SharedPreferencesManager.getDefaultInstance().setFileDeletionQueue(new ArrayList());
    }
}
