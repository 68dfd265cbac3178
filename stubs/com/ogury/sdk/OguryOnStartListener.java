/* Stand-in for the Ogury ad SDK (an ad service, not rebuilt): the end of its start. */
package com.ogury.sdk;

import com.ogury.core.OguryError;

public interface OguryOnStartListener {
    void onStarted();

    void onFailed(OguryError error);
}
