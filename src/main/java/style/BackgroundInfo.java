package style;

import org.telegram.ui.ActionBar.Theme;

/**
 * The colours of a shadow drawable: fill over the content, shadow, and the light bands along its
 * top and bottom edges.
 */
public interface BackgroundInfo {

    int getFillColor();

    int getShadowColor();

    int getTopStrokeColor();

    int getBottomStrokeColor();

    /**
     * The style of a badge over an image: a light darkening fill, a soft shadow, a light top edge
     * and a dark bottom edge, stronger on a dark theme (a dark window background).
     */
    static BackgroundInfo getStyle(Theme.ResourcesProvider resourcesProvider) {
        final boolean dark = androidx.core.graphics.ColorUtils.calculateLuminance(Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider)) < 0.5;
        return new BackgroundInfo() {
            @Override
            public int getFillColor() {
                return dark ? 0x40000000 : 0x26000000;
            }

            @Override
            public int getShadowColor() {
                return 0x33000000;
            }

            @Override
            public int getTopStrokeColor() {
                return dark ? 0x26ffffff : 0x40ffffff;
            }

            @Override
            public int getBottomStrokeColor() {
                return 0x1a000000;
            }
        };
    }
}
