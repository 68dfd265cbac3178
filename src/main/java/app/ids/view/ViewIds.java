/*
 * Exposes two view ids taken from the R class as constants, assigned when the class loads.
 */
package app.ids.view;

import org.telegram.messenger.R;

public abstract class ViewIds {

    public static final int primaryId;

    public static final int secondaryId;

    static {
        primaryId = R.id.loadingProgress;
        secondaryId = R.id.statusText;
    }
}
