/*
 * Controls one floating debug overlay held in a static field: activating creates a
 * FloatingDebugView and adds it to the launch activity's container, and deactivating hides it,
 * then removes it. The saved on/off flag lives in SharedConfig. ListItem and RowType describe
 * overlay rows of three kinds (action, header, seekbar), chosen by which constructor is called.
 */
package app.debugoverlay;

import android.widget.FrameLayout;

import org.telegram.messenger.SharedConfig;
import org.telegram.ui.Components.H6_2;
import org.telegram.ui.LaunchActivity;

public abstract class FloatingDebugManager {

    private static FloatingDebugView instance;

    public static boolean isFloatingDebugActive() {
        return SharedConfig.isFloatingDebugActive;
    }

    /**
     * False when no overlay exists; otherwise the answer comes from the view.
     */
    public static boolean isDisplayed(boolean isHiding) {
        return instance != null && instance.isDisplayed(isHiding);
    }

    /**
     * Releases and clears the instance at once, with no hide animation and no change to the saved
     * flag.
     */
    public static void dismiss() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    public static void setActive(LaunchActivity activity, boolean isActive) {
        applyActive(activity, isActive, true);
    }

    public static void applyActive(LaunchActivity activity, boolean isActive, boolean animated) {
        // Acts only when the requested state differs from whether an instance exists, so
        // activating twice creates just one view.
        if (isActive != (instance != null)) {
            if (isActive) {
                instance = new FloatingDebugView(activity);
                // The -1 sizes equal MATCH_PARENT, so the overlay fills the container.
                activity.e4().addView(instance, new FrameLayout.LayoutParams(-1, -1));
                instance.show();
            } else {
                // The instance is cleared only in the hide callback, so until it runs an activate
                // request is treated as already active and does nothing.
                instance.hide(() -> {
                    activity.e4().removeView(instance);
                    instance = null;
                });
            }

            // Persist the new state in the shared config.
            if (animated) {
                // Only the animated path saves the state: setActive always persists, while
                // applyActive with animated false changes the overlay without saving.
                SharedConfig.isFloatingDebugActive = isActive;
                SharedConfig.saveConfig();
            }
        }
    }

    public static class ListItem {
        final RowType type;
        final CharSequence title;
        Runnable callback;
        H6_2.i_2 listener;
        float value;
        float maxValue;

        public ListItem(CharSequence title, Runnable callback) {
            this.type = RowType.SIMPLE;
            this.title = title;
            this.callback = callback;
        }

        public ListItem(CharSequence title) {
            this.type = RowType.HEADER;
            this.title = title;
        }

        /**
         * Seekbar row; value and maxValue are stored as given, with no clamping.
         */
        public ListItem(CharSequence title, float value, float maxValue, H6_2.i_2 listener) {
            this.type = RowType.SEEKBAR;
            this.title = title;
            this.value = value;
            this.maxValue = maxValue;
            this.listener = listener;
        }
    }

    public enum RowType {
        SIMPLE,
        HEADER,
        SEEKBAR
    }
}
