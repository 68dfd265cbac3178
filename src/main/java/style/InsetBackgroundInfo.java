package style;

/**
 * A background style that also sets the stroke band thickness and the shadow.
 */
public interface InsetBackgroundInfo extends BackgroundInfo {

    float getStrokeInsetTop();

    float getStrokeInsetBottom();

    float getShadowRadius();

    float getShadowDx();

    float getShadowDy();
}
