/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): a content controller of a unit. */
package com.fyber.inneractive.sdk.external;

public class InneractiveContentController {
}
