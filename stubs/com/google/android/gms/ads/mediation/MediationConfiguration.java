// Stand-in for the Google Mobile Ads SDK's classic mediation API (not served): the members its mediation adapters use.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

/** One ad unit the SDK mediates to an adapter, with its server parameters. */
public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
