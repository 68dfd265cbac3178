package app.callbacks;

/**
 * What an ad view reports its skip, close and click to: the screen that shows it (ActivityHolder
 * hands on to the full-screen activity).
 */
public interface AdClickListener2 {
}
