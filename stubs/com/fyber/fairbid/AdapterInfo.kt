/* Stand-in for the FairBid ad SDK's AdapterInfo (facts about a network adapter). */
package com.fyber.fairbid

class AdapterInfo
