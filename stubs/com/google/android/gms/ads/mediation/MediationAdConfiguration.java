// Stand-in for the Google Mobile Ads SDK's classic mediation API (not served): the members its mediation adapters use.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/** A load request the SDK hands to an adapter: the context and the ad unit's server parameters. */
public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;

    public MediationAdConfiguration(Context context, Bundle serverParameters) {
        this.context = context;
        this.serverParameters = serverParameters;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
