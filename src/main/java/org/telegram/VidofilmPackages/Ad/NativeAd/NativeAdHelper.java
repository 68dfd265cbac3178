/*
 * Opens a system share chooser whose text invites a friend, with the app name and a store link.
 */
package org.telegram.VidofilmPackages.Ad.NativeAd;

import android.content.Intent;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

/**
 * The house ads' invite action: a share sheet that invites a friend to the app.
 */
public class NativeAdHelper {

    public static void openInviteSheet() {
        // The store link is built from this app's own package name.
        String link = "https://play.google.com/store/apps/details?id=" + ApplicationLoader.applicationContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The InviteText string is formatted with the app name and the link as its two arguments.
        intent.putExtra(Intent.EXTRA_TEXT, LocaleController.formatString("InviteText", R.string.InviteText, LocaleController.getString("AppName", R.string.AppName), link));
        Intent chooser = Intent.createChooser(intent, LocaleController.getString("InviteFriends", R.string.InviteFriends));
        // The activity is started from the application context, not an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationLoader.applicationContext.startActivity(chooser);
    }
}
