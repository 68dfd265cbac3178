/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): the video content of a full-screen unit. */
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController extends InneractiveContentController {
}
