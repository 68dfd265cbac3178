package app.callback2;

import ads.AdListener;

/**
 * Single-method callback. The second argument is untyped, so implementers must cast it themselves.
 */
public interface Callback2 {

    void onResult(AdListener adListener, Object o);
}
