package app.transition;

/**
 * A target whose drawable changes can be animated; AnimatedDrawableTarget implements it. It
 * declares nothing called so far.
 */
public interface TransitionTarget {
}
