/*
 * Declares one callback that pairs a PlayerView with another view.
 */
package app.player;

import android.view.View;

public interface ViewBinder {
    void bindView(PlayerView playerView, View imageView);
}
