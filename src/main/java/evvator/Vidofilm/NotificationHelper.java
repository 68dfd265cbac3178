/*
 * Posts status-bar notifications, either from caller text with optional remote images or as a
 * simple notification built from a ready bitmap. showNotification downloads the large icon and big
 * picture on the calling thread through downloadBitmap. It then hands one builder to the big-text
 * or big-picture path. Both paths add buttons from the action list, register the primary channel
 * on Android 8.0 and later, and post. showSimpleNotification works on its own with the second
 * channel and a caller-supplied pending intent.
 */
package evvator.Vidofilm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.util.h_2;
import com.google.android.exoplayer2.util.i_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.IntentAction;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import res.DrawableRes;
import res.StringRes;

public class NotificationHelper {
    /**
     * Channel for showNotification's output; the same id goes to the builder and to the channel
     * registered before posting, so the two match.
     */
    private String primaryChannelId = "Tornetia_01";
    /**
     * Channel used only by showSimpleNotification.
     */
    private String secondaryChannelId = "Tornetia_02";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Nothing is shown when text is null or empty. Otherwise actions must hold at least one entry,
     * because index 0 is read without a check to supply the tap target; entries from index 1
     * become buttons. A time of zero or less means the current time. Images download on the
     * calling thread, which blocks until they finish or fail.
     */
    public void showNotification(String title, String text, long time, ArrayList<IntentAction> actions, String largeImage, String bigImage, boolean displayButtonIcons, int notificationId, boolean isChannelLevelHigh) {
        if (!TextUtils.isEmpty(text)) {
            // show full notification
            Intent intent = actions.get(0).getIntent();
            // setFlags replaces any flags the action's intent already carried; NEW_TASK is needed
            // to start an activity from outside an activity, as a notification tap does.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_FROM_BACKGROUND);
            // Request code 0 with ONE_SHOT lets the tap fire once; buttons use their own index as
            // request code, so their pending intents stay distinct from this one.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder;
            // Channels do not exist before Android 8.0, so the builder is made without an id
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context);
            } else {
                builder = new NotificationCompat.Builder(context, primaryChannelId);
            }

            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

            // The app logo is the default large icon.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    DrawableRes.ic_logo);
            if (!TextUtils.isEmpty(largeImage)) {
                // Only strings longer than four characters that match the web URL pattern are
                // fetched; for example "a.co" has four characters and keeps the logo. A failed
                // download returns null, and that null replaces the logo.
                if (largeImage.length() > 4 && Patterns.WEB_URL.matcher(largeImage).matches()) {
                    icon = downloadBitmap(largeImage);

                }

            }

            // Big picture is used only when bigImage is a fetchable URL whose download decodes;
            // every other case falls back to big text, so a bad image URL still yields a
            // notification.
            if (TextUtils.isEmpty(bigImage)) {

                showBigTextNotification(builder, icon, title, text, time, pi, uri, actions, displayButtonIcons, notificationId, isChannelLevelHigh);

            } else {
                if (bigImage.length() > 4 && Patterns.WEB_URL.matcher(bigImage).matches()) {
                    Bitmap srcBigImg = downloadBitmap(bigImage);
                    if (srcBigImg == null) {
                        showBigTextNotification(builder, icon, title, text, time, pi, uri, actions, displayButtonIcons, notificationId, isChannelLevelHigh);
                    } else {
                        showBigPictureNotification(srcBigImg, builder, icon, title, text, time, pi, uri, actions, displayButtonIcons, notificationId, isChannelLevelHigh);
                    }
                } else {
                    showBigTextNotification(builder, icon, title, text, time, pi, uri, actions, displayButtonIcons, notificationId, isChannelLevelHigh);
                }

            }
        }

    }

    /**
     * Finishes the builder with a big-text style so long text expands, adds buttons, registers the
     * primary channel and posts under notificationId, replacing any notification already shown
     * with that id.
     */
    private void showBigTextNotification(NotificationCompat.Builder builder, Bitmap largeImage, String title, String text, long time, PendingIntent intentPending, Uri sound, ArrayList<IntentAction> actions, boolean displayButtonIcons, int notificationId, boolean isChannelLevelHigh) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setSmallIcon(DrawableRes.ic_notification).setTicker(title).setWhen(0).setAutoCancel(true).setContentTitle(title).setContentIntent(intentPending).setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION).setStyle(bigTextStyle).setWhen(time > 0 ? time : System.currentTimeMillis()).setSmallIcon(DrawableRes.ic_notification).setLargeIcon(largeImage).setContentText(text);

        // PRIORITY_MAX affects only devices before Android 8.0; from then on the channel's
        // importance decides.
        if (isChannelLevelHigh) {
            try {
                builder.setPriority(Notification.PRIORITY_MAX);
            } catch (Exception ignore) {

            }
        }

        try {
            // Starts at 1 because action 0 is the tap target. Entries missing a label or intent
            // are skipped. An exception stops adding further buttons, but the notification is
            // still posted.
            for (int i = 1; i < actions.size(); i++) {
                if (actions.get(i).getLabel() != null && actions.get(i).getIntent() != null)
                    if (displayButtonIcons)
                        builder.addAction(DrawableRes.ic_notification_action, actions.get(i).getLabel(),
                                PendingIntent.getActivity(context, i, actions.get(i).getIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    else
                        builder.addAction(0, actions.get(i).getLabel(),
                                PendingIntent.getActivity(context, i, actions.get(i).getIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception ignore) {

        }

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later a notification posted to a channel that does not exist is not
        // shown, so the channel is created first. Creating an existing channel again is allowed
        // and keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(StringRes.app_name);
            i_2.a();
            mNotifyMgr.createNotificationChannel(h_2.a(primaryChannelId, name, NotificationManager.IMPORTANCE_HIGH));
        }
        mNotifyMgr.notify(notificationId, builder.build());
    }

    /**
     * Follows the same steps as showBigTextNotification, but with a big-picture style. HTML in
     * text is stripped to plain text for the expanded summary line, while the collapsed content
     * text keeps the raw string.
     */
    private void showBigPictureNotification(Bitmap bigImage, NotificationCompat.Builder builder, Bitmap largeImage, String title, String text, long time, PendingIntent intentPending, Uri sound, ArrayList<IntentAction> actions, boolean displayButtonIcons, int notificationId, boolean isChannelLevelHigh) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(text).toString());
        bigPictureStyle.bigPicture(bigImage);

        builder.setTicker(title).setAutoCancel(true).setContentTitle(title).setContentIntent(intentPending).setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION).setStyle(bigPictureStyle).setWhen(time > 0 ? time : System.currentTimeMillis()).setSmallIcon(DrawableRes.ic_notification).setLargeIcon(largeImage).setContentText(text).build();

        if (isChannelLevelHigh) {
            try {
                builder.setPriority(Notification.PRIORITY_MAX);
            } catch (Exception ignore) {

            }
        }

        try {
            for (int i = 1; i < actions.size(); i++) {
                if (actions.get(i).getLabel() != null && actions.get(i).getIntent() != null)
                    if (displayButtonIcons)
                        builder.addAction(DrawableRes.ic_notification_action, actions.get(i).getLabel(),
                                PendingIntent.getActivity(context, i, actions.get(i).getIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    else
                        builder.addAction(0, actions.get(i).getLabel(),
                                PendingIntent.getActivity(context, i, actions.get(i).getIntent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception ignore) {

        }

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(StringRes.app_name);
            i_2.a();
            mNotifyMgr.createNotificationChannel(h_2.a(primaryChannelId, name, NotificationManager.IMPORTANCE_HIGH));
        }
        mNotifyMgr.notify(notificationId, builder.build());
    }

    /**
     * Fetches and decodes an image over HTTP on the calling thread. Any exception, such as a
     * malformed URL, a connection error or an error status that makes getInputStream throw, yields
     * null. decodeStream also returns null for data it cannot decode. The connection is
     * disconnected in finally whether or not decoding worked.
     */
    public Bitmap downloadBitmap(String uRl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uRl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts on the secondary channel with the caller's pending intent, and a null image falls back
     * to the logo. Any failure is recorded to Crashlytics instead of being thrown.
     */
    public void showSimpleNotification(Bitmap image, String title, String text, PendingIntent pendingIntent) {
        try {

            // The id is taken from the clock rather than passed in by the caller.
            int notify_id1 = (int) System.currentTimeMillis() / 1000;

            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context);
            } else {
                builder = new NotificationCompat.Builder(context, secondaryChannelId);
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);

            if (image == null)
                image = BitmapFactory.decodeResource(context.getResources(),
                        DrawableRes.ic_logo);

            builder.setTicker(title).setAutoCancel(true).setContentTitle(title).setContentIntent(pendingIntent).setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION).setStyle(bigTextStyle)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(DrawableRes.ic_notification).setLargeIcon(image).setContentText(text);

            Notification notification = builder.build();
            try {
                // Priority is set on the built Notification instead of on the builder; it matters
                // only before Android 8.0.
                notification.priority = Notification.PRIORITY_MAX;
            } catch (Exception ignore) {

            }
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = context.getResources().getString(StringRes.app_name);
                i_2.a();
                mNotifyMgr.createNotificationChannel(h_2.a(secondaryChannelId, name, NotificationManager.IMPORTANCE_HIGH));
            }
            mNotifyMgr.notify(notify_id1, notification);
        } catch (Exception ignore) {
            FirebaseCrashlytics.getInstance().recordException(ignore);
        }
    }
}
