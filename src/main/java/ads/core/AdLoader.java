/*
 * Extends AdContainer with canShow and load, each taking an AdRequest2.
 */
package ads.core;

import app.callback.AdCallback;

public interface AdLoader extends AdContainer {

    boolean canShow(AdRequest2 adUnit);

    Object load(AdRequest2 adUnit, AdCallback listener);

}
