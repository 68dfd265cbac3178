/* Stand-in for the DT Exchange (Inneractive) ad SDK (an ad service, not rebuilt): why a request failed. */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, CONNECTION_ERROR, SDK_NOT_INITIALIZED }
