package com.solrivia.mobile

/** Build settings of the SDK: engine environment and the hosts it talks to (settable, e.g. by tests). */
object BuildKonfig {
    /** "prod", "dev" (bundle from BUNDLE_URL_DEV) or "local" (bundle from the app's assets). */
    var JS_ENV: String = "prod"
    var BUNDLE_URL: String = "https://cdn.adsdk.example/bundle"
    var BUNDLE_URL_DEV: String = "https://cdn-dev.adsdk.example/bundle"
    var LOG_URL: String = "https://sdklog.adsdk.example/sdklog"
}
