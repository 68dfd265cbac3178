/* Stand-in for the FairBid ad SDK's NetworkResult (one network's answer to a request). */
package com.fyber.fairbid.mediation

class NetworkResult
