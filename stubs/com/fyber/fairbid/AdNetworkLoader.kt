/* Stand-in for the FairBid ad SDK's AdNetworkLoader (a loader of one ad network's ads): the members the project implements. */
package com.fyber.fairbid

import com.fyber.fairbid.mediation.NetworkResult
import com.fyber.fairbid.mediation.request.MediationRequest

interface AdNetworkLoader {
    val ecpm: Double?
    val state: LoadState
    fun request(loaderMediationRequest: MediationRequest, actionBeforeLoad: (MediationRequest) -> Unit): NetworkResult?
    fun setListener(listener: AdLoaderListener)
    fun clear()
    val mediationRequest: MediationRequest?
    val adapterInfo: AdapterInfo?
}
