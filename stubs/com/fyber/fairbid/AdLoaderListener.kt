/* Stand-in for the FairBid ad SDK's AdLoaderListener (told of a loader's results). */
package com.fyber.fairbid

interface AdLoaderListener
