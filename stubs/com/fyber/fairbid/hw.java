/*
 * Stand-in for the FairBid SDK's obfuscated interface hw: the common type of a bidding reply,
 * which BidResponse and ErrorResponse implement. It declares nothing they are asked for.
 */
package com.fyber.fairbid;

public interface hw {
}
