/*
 * Downloads media files over HTTP on a fixed-size thread pool, retrying up to the configured
 * count. Each body is written to a temp file in a per-install cache subfolder and checked against
 * an optional expected hash prefix. downloadAsync queues work on the executor, and downloadFile
 * runs the blocking request loop. The callback gets at most one outcome, posted to the main
 * handler: the saved File on the first success, or the last error message once the final attempt
 * fails.
 */
package app.ads3;

import app.ads.AppPreferences;
import app.ads.CrashReporter;
import app.ads.FileCallback;

import app.ads4.AdUtils;
import app.core.AppContext;

import com.evlazo.ads.model.AdConfig;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public
 final class  MediaDownloader {

    public static volatile MediaDownloader instance;



    /**
     * The pool size is read from the stored AdConfig once, when the downloader is constructed;
     * later config changes do not resize it.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(AppPreferences.getInstance().getAdConfig().getThreadPoolSize());






    public void downloadFile(
            final long timeout,
            final String url,
            final String hash,
            final ContentWriter callback
    ) {
        final AdConfig cfg = AppPreferences.getInstance().getAdConfig();

        // A new client is built per call, with the caller's read timeout and the config's connect
        // timeout, both in milliseconds.
        final OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout  (timeout,        TimeUnit.MILLISECONDS)
                .connectTimeout(cfg.getConnectTimeout(),TimeUnit.MILLISECONDS)
                .build();

        // If the configured retry count is zero or negative, the loop never runs and the callback
        // is never called.
        final int max = cfg.getRetryCount();


        for (int i = 0; i < max; i++) {

            final Request request = new Request.Builder().url(url).build();
            Pair<File, String> fileResponse;

            try (final Response response = client.newCall(request).execute()) {


                if (!response.isSuccessful()) {
                    fileResponse = new Pair<>(null, "Unexpected code " + response);
                } else {
                    final ResponseBody body = response.body();
                    if (body == null) {
                        fileResponse =  new Pair<>(null, "Response body is null");
                    } else {

                        String mediaFolder = AppPreferences.getInstance().getMediaFolder();
                        // The media folder name is created once as a random UUID and persisted
                        // under key MediaF in CachePreferences, so later downloads reuse the same
                        // subdirectory. If those preferences are unavailable, the UUID is used for
                        // this download only.
                        if(TextUtils.isEmpty(mediaFolder)) {
                            mediaFolder = UUID.randomUUID().toString();
                            final AppPreferences appPreferences = AppPreferences.getInstance();
                            final SharedPreferences preferences = AppPreferences.getPreferences("CachePreferences");
                            if (preferences != null) {
                                appPreferences.mediaFolder = mediaFolder;
                                final SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("MediaF", mediaFolder);
                                editor.apply();
                            }
                        }
                        final File temp = new File(AppContext.context.getCacheDir().getAbsolutePath(),mediaFolder);
                        // The result of mkdir is ignored. An existing folder is fine, and a
                        // missing one makes createTempFile throw an IOException that the outer
                        // catch handles.
                        temp.mkdir();
                        final File file = File.createTempFile("temp","",temp);


                        try (
                                InputStream is = body.byteStream();
                                FileOutputStream fos = new FileOutputStream(file)) {

                            final byte[] buffer = new byte[4096];
                            int read;
                            // Copies the stream in 4096-byte chunks until read returns -1 at end
                            // of stream.
                            while ((read = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                            }
                            fos.flush();

                            final String fl = app.ads.AdManager.hashFile(file);

                            // The check passes when no hash was given. Otherwise the computed hash
                            // must start with the expected value, so expected ab12 accepts a hash
                            // beginning ab12, while an empty computed hash fails.
                            if (!TextUtils.isEmpty(hash)
                                    && (TextUtils.isEmpty(fl) || !fl.startsWith(hash))) {

                                // Delete File
                                if (!file.delete()) {

                                    file.deleteOnExit();

                                }
                                fileResponse = new Pair<>(null, "File is invalid");
                            } else {
                                fileResponse = new Pair<>(file, null);
                            }

                        } catch (IOException ex) {

                            // A partially written file is removed, so an interrupted copy is never
                            // handed to the callback.
                            if (!file.delete()) {
                                file.deleteOnExit();
                            }
                            CrashReporter.reportException(ex,true);
                            fileResponse = new Pair<>(null, ex.getMessage());

                        }
                    }
                }

            } catch (IOException ex) {

                CrashReporter.reportException(ex,true);
                fileResponse = new Pair<>(null, ex.getMessage());

            }


            // A non-null file ends all retries. The callback runs on the main thread through the
            // handler, not on the pool thread.
            if (fileResponse.first != null) {
                if (callback != null) {
                    final File downloaded = fileResponse.first;
                    // Post On Main Thread
                    AdUtils.postOnMainHandler(() -> callback.write(downloaded), 0L);
                }

                return;
            }

            // Errors from earlier attempts are dropped; only the final attempt's message reaches
            // the callback.
            if (i == max - 1) {
                if (callback != null) {
                    final String error = fileResponse.second;
                    // Post On Main Thread
                    AdUtils.postOnMainHandler(() -> callback.write(error), 0L);
                }
            }

        }



    }

    public void downloadAsync(final String url, final String hash, final long timeout,final FileCallback callback) {


        // The task runs downloadFile on a pool thread, keeping the blocking network and disk work
        // off the caller's thread.
        executor.submit(() -> {
            downloadFile(timeout,url, hash,callback);
        });
    }

}
