/*
 * Callback with one method that receives an AdLoader and an untyped result object.
 */
package app.callback2;

import app.ads.AdLoader;

public interface Callback2 {

    void onResult(AdLoader adListener, Object o);
}
