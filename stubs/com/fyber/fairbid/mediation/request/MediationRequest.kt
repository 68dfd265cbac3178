/* Stand-in for the FairBid ad SDK's MediationRequest (a request for an ad across networks). */
package com.fyber.fairbid.mediation.request

class MediationRequest
