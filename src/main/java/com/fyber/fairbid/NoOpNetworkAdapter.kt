/*
 * Implements AdNetworkLoader without doing anything: it reports no eCPM, request or adapter info,
 * stays in REQUESTING, and ignores listeners and clear calls.
 */
package com.fyber.fairbid

import com.fyber.fairbid.mediation.NetworkResult
import com.fyber.fairbid.mediation.request.MediationRequest

class NoOpNetworkAdapter : AdNetworkLoader {
    override val ecpm: Double?
        get() = null
    override val state: LoadState
        get() = LoadState.REQUESTING
    /**
     * Returns null and never calls actionBeforeLoad.
     */
    override fun request(
        loaderMediationRequest: MediationRequest,
        actionBeforeLoad: (MediationRequest) -> Unit
    ): NetworkResult? = null

    override fun setListener(listener: AdLoaderListener) {
    }

    override fun clear() {
    }

    override val mediationRequest: MediationRequest?
        get() = null
    override val adapterInfo: AdapterInfo?
        get() = null
}
