package app.sticker;

import android.content.Context;

import app.actions.ActionListener;

import browser.IntentLauncher;

import org.telegram.ui.ActionBar.d1_2;

/**
 * Opens a catalog item's stream. The app's own player is not part of this program, so the stream
 * link goes to the system's viewer, and no player sheet is ever shown.
 */
public class VodNavigator {

    public static void openStream(Context context, long id, String title, String description, String linkType,
                                  String streamLink, int position, int duration, boolean subset, long color,
                                  String thumbnail, ActionListener listener, int kind) {
        IntentLauncher.openLink(context, streamLink);
    }

    /** The player sheet on screen, if any: none, as the player is not here. */
    public static d1_2 getVisibleSheet() {
        return null;
    }
}
