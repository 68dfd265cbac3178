/* Stand-in for the Google Mobile Ads mediation adapter of DT Exchange (an ad service, not rebuilt): the key of its
 * request extras. */
package com.google.ads.mediation.fyber;

public class FyberMediationAdapter {
}
