/*
 * Loads the effects catalog from a server, stores it in SharedPreferences, and turns it into three
 * lists of EffectBundle items for backgrounds, filters and masks, each led by a "none" entry.
 * requestConfig posts the device token and the stored server version. On success it decrypts and
 * parses the reply off the callback, saves it and clears the singleton, so the next getInstance
 * rebuilds the lists from the new catalog. Images are cached in the app files directory under the
 * last URL segment. This covers both the filter thumbnail fetched with Picasso and files fetched
 * through downloadFile, which reports back by list position.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.companion.ConfigSyncManager;

import evvator.Vidofilm.Models.EffectBundle;
import evvator.Vidofilm.Models.EffectCatalog;
import evvator.Vidofilm.Models.FilterItem;
import evvator.Vidofilm.Models.Mask;
import evvator.Vidofilm.Models.Sticker;
import evvator.Vidofilm.Models.VersionConfig;
import evvator.Vidofilm.Rest.NoConnectivityException;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import app.network2.ApiClient;
import app.network2.CryptoHelper;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EffectsManager {

    /**
     * The catalog read from preferences at the last rebuild; null when none has been saved.
     */
    private EffectCatalog config;
    /**
     * Cleared after a new catalog is saved so that getInstance then builds a fresh manager from
     * it.
     */
    private static volatile EffectsManager instance;
    private List backgroundItems = new ArrayList();
    private List maskItems = new ArrayList();
    private List filterItems = new ArrayList();
    /**
     * Blocks overlapping requests: it is set to Requesting just before the call is queued and
     * reset to Ready on every completion path.
     */
    private static LoadState loadState = LoadState.Ready;
    // Picasso keeps targets only weakly, so pending thumbnail targets are held here until done.
    private static final List<Target> pendingTargets = Collections.synchronizedList(new ArrayList<>());

    private enum LoadState {
        Requesting, Ready
    }

    public enum EffectType {
        None, Background, Mask, Filter
    }

    public enum SourceType {
        None, Filter, Image, Video, Color, Party
    }
    public enum PitchSource {
        None, Sdk, Android
    }

    public interface DownloadCallback {

        void onDownloaded(int position);
        void onFailed(int position);
    }

    /**
     * Lists are built once for each instance from the stored catalog; a newer catalog reaches them
     * only through a new instance.
     */
    public EffectsManager() {
        rebuildItems();
    }

    /**
     * Decodes the cached file for this URL. Returns null for an empty URL, a missing file, or a
     * file BitmapFactory cannot decode.
     */
    public static Bitmap loadCachedBitmap(String url) {

        File file = getCacheFile(url);
        if(file != null && file.exists()) {

            return BitmapFactory.decodeFile(file.getPath());
        }

        return null;
    }

    /**
     * The version of the stored catalog, or 0 when none is stored.
     */
    public static int getConfigVersion() {

        if(SharedPreferencesManager.getDefaultInstance().getEffectsConfig() != null) {

            return SharedPreferencesManager.getDefaultInstance().getEffectsConfig().getVersion();
        }

        return 0;
    }

    /**
     * Returns early with no request if one is already running or no device token is stored; in
     * both cases loadState is left unchanged.
     */
    public static void requestConfig() {

        if(loadState == LoadState.Requesting) { return; }

        VersionConfig config = new VersionConfig();
        config.setToken(SharedPreferencesManager.getDefaultInstance().getDeviceToken());

        if(config.getToken() == null) { return; }

        config.setVersion(SharedPreferencesManager.getDefaultInstance().getServerEffectsConfigVersion());
        loadState = LoadState.Requesting;

        ApiClient.postBody(config, ApiClient.getEffectsPath()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                try {

                    if(response.isSuccessful()) {

                        // Reading, decrypting and parsing run on a new thread instead of in the
                        // callback. loadState stays Requesting until the finally block, so no
                        // second request can start in the meantime.
                        new Thread(() -> {

                            try {
                                ResponseBody responseBody = (ResponseBody) response.body();
                                String res = CryptoHelper.getInstance().decrypt(responseBody.string());
                                final EffectCatalog result = new Gson().fromJson(res, EffectCatalog.class);
                                SharedPreferencesManager.getDefaultInstance().setEffectsConfig(result);
                                // The current instance keeps its old lists; only later getInstance
                                // calls see the new catalog.
                                instance = null;

                            } catch (Exception e) {

                                FirebaseCrashlytics.getInstance().recordException(e);

                            } finally {

                                loadState = LoadState.Ready;
                            }
                        }).start();

                    } else {

                        // A 426 stores update info with a version code 10 above the current one,
                        // and a 401 calls syncConfig(true). Any other error code only resets the
                        // state.
                        if(response.code() == 426) { // upgrade is required

                            SharedPreferencesManager.getDefaultInstance().saveUpdateInfo(null, null, false, 0, true,
                                    ConfigSyncManager.getVersionCode() + 10);

                        } else if(response.code() == 401){

                            ConfigSyncManager.getInstance().syncConfig(true);
                        }

                        loadState = LoadState.Ready;
                    }

                } catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);
                    loadState = LoadState.Ready;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                loadState = LoadState.Ready;
                // Any failure other than missing connectivity also triggers fetchBoxData.
                if(!(t instanceof NoConnectivityException)) {

                    ConfigSyncManager.getInstance().fetchBoxData();
                }
            }
        });
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built instance.
     */
    public static EffectsManager getInstance() {

        if(instance == null) {

            synchronized (EffectsManager.class) {
                if(instance == null) {
                    instance = new EffectsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Keeps only the part after the last '/', so "a/b/thumb.png" maps to thumb.png in the files
     * directory, and two URLs that end in the same name share one file.
     */
    public static File getCacheFile(String url) {

        if(TextUtils.isEmpty(url)) { return null; }
        String name = url.substring(url.lastIndexOf('/') + 1);

        return new File(ApplicationLoader.getFilesDirFixed(), name);
    }

    /**
     * True only when a catalog is stored and it holds at least one mask.
     */
    public static boolean hasConfig() {

        EffectCatalog catalog = SharedPreferencesManager.getDefaultInstance().getEffectsConfig();
        return catalog != null && catalog.getMasks() != null && catalog.getMasks().size() > 0;
    }

    private void rebuildItems() {

        backgroundItems.clear();
        maskItems.clear();
        filterItems.clear();

        config = SharedPreferencesManager.getDefaultInstance().getEffectsConfig();
        if(config != null) {

            // The thumbnail is fetched only when it is not cached yet. Picasso's memory cache is
            // skipped for both reading and storing, and the result goes to disk.
            final String thumb = config.getFilterThumbnail();
            if(!TextUtils.isEmpty(thumb) && loadCachedBitmap(thumb) == null) {

                Target target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        // The target removes itself on both outcomes so the list does not grow; a
                        // bitmap with a zero side is not saved.
                        pendingTargets.remove(this);

                        if(bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {

                            saveBitmap(bitmap, thumb);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) { pendingTargets.remove(this); }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) { }
                };
                pendingTargets.add(target);
                Picasso.get().load(thumb).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(target);
            }

            if(config.getBackgrounds() != null) {

                // A leading entry with id -1 and the effect_none drawable stands for no
                // background. It is added whenever the catalog has a backgrounds list, even an
                // empty one.
                backgroundItems.add(new EffectBundle(EffectType.Background.ordinal(),
                        new Sticker(-1, null, null, null, 0, false,
                                SourceType.None.ordinal(), null, R.drawable.effect_none),
                        null, null));

                for (Sticker sticker : config.getBackgrounds()) {

                    backgroundItems.add(new EffectBundle(EffectType.Background.ordinal(),
                            sticker, null, null));
                }
            }

            if(config.getFilters() != null) {

                filterItems.add(new EffectBundle(EffectType.Filter.ordinal(), null,
                        new FilterItem(-1, "", -1, PitchSource.None.ordinal()), null));

                for (FilterItem filterItem : config.getFilters()) {

                    // Each filter's position field is set from its Android value: 0 or more
                    // selects the Android pitch source, and a negative value selects the Sdk one.
                    // This changes the catalog's own FilterItem objects.
                    if(filterItem.getAndroidValue() >= 0) {
                        filterItem.setPosition(PitchSource.Android.ordinal());
                    } else {
                        filterItem.setPosition(PitchSource.Sdk.ordinal());
                    }

                    filterItems.add(new EffectBundle(EffectType.Filter.ordinal(), null,
                            filterItem, null));
                }
            }

            if(config.getMasks() != null) {

                // Same pattern as backgrounds: an entry with id -1 leads the mask list.
                maskItems.add(new EffectBundle(EffectType.Mask.ordinal(), null, null,
                        new Mask(-1, null, null, null, null, null, R.drawable.effect_none)));

                for (Mask mask : config.getMasks()) {

                    maskItems.add(new EffectBundle(EffectType.Mask.ordinal(), null, null, mask));
                }
            }
        }
    }

    /**
     * Ready only when both the server's version and the stored catalog's version are non-zero.
     */
    public static boolean isReady() {

        return SharedPreferencesManager.getDefaultInstance().getServerEffectsConfigVersion() != 0
                && getConfigVersion() != 0;
    }

    /**
     * Wraps one bitmap in the batch form; the write happens later on a background thread.
     */
    public static void saveBitmap(Bitmap image, String saveUrl) {

        Bitmap[] bitmaps = { image };
        List<String> urls = new ArrayList<>();
        urls.add(saveUrl);

        saveBitmaps(bitmaps, urls);
    }

    /**
     * images and saveUrls are paired by index. Each bitmap is written as PNG, which is lossless,
     * so the quality value 100 does not change the output. An entry with no file name, or one that
     * throws, is skipped without stopping the rest.
     */
    public static void saveBitmaps(final Bitmap[] images, final List<String> saveUrls) {

        final Thread t = new Thread( () -> {

            for (int i = 0; i < images.length; i++) {

                try {

                    File file = getCacheFile(saveUrls.get(i));
                    if(file == null) { continue; }

                    try (FileOutputStream out = new FileOutputStream(file)) {

                        images[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                    }

                } catch (Exception ignored) { }
            }
        });

        t.start();
    }

    public List getBackgroundItems() {

        return backgroundItems;
    }

    /**
     * An empty URL returns with no callback at all. Otherwise exactly one of onDownloaded or
     * onFailed is called with the given position.
     */
    public void downloadFile(String url, int position, DownloadCallback callback) {

        if(TextUtils.isEmpty(url)) { return; }
        Call<ResponseBody> call = ApiClient.downloadStream(url);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    // The body is streamed to the cache file in an AsyncTask, so the write runs
                    // off the main thread and the callback runs back on it.
                    new ImageDownloadTask(url, position, callback).execute(response.body());

                } else {

                    if(callback != null) { callback.onFailed(position); }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if(callback != null) { callback.onFailed(position); }
            }
        });
    }

    private class ImageDownloadTask extends AsyncTask<ResponseBody, Void, Boolean> {

        private int position;
        private String url;
        private DownloadCallback callback;

        public ImageDownloadTask(String url, int position, DownloadCallback callback) {

            this.url = url;
            this.position = position;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(ResponseBody... params) {

            File file = getCacheFile(url);
            if(file == null) { return false; }

            return writeResponseToFile(params[0], file.getPath());
        }

        @Override
        protected void onPostExecute(Boolean success) {

            if(success) {

                if(callback != null) { callback.onDownloaded(position); }
            } else {

                if(callback != null) { callback.onFailed(position); }
            }
        }
    }

    public List getFilterItems() {

        return filterItems;
    }

    public List getMaskItems() {
        return maskItems;
    }

    /**
     * Copies the body in 4096-byte chunks, replacing any existing file, and returns true only
     * after the end of the stream is reached and flushed. Any IOException, including one thrown
     * while closing the streams, is reported to Crashlytics and gives false.
     */
    public boolean writeResponseToFile(ResponseBody body, String filePath) {

        try {

            File file = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                byte[] fileRead = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {

                    int read = inputStream.read(fileRead);
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }

                    outputStream.write(fileRead, 0, read);
                }

                return true;

            } catch (IOException e) {

                FirebaseCrashlytics.getInstance().recordException(e);
                return false;

            } finally {

                // Both streams are closed on success and on failure; a failure during close is
                // caught by the outer catch.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (IOException e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }
}
