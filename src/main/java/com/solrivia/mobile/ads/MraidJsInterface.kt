package com.solrivia.mobile.ads

/** The MRAID calls a creative makes on the native side (window "mraidJsInterface"). */
interface MraidJsInterface {
    /** MRAID ad states, as the creative's mraid.onStateChange receives them. */
    enum class State(val state: String) {
        LOADING("loading"),
        DEFAULT("default"),
        EXPANDED("expanded"),
        RESIZED("resized"),
        HIDDEN("hidden"),
    }

    fun getPlacementType(): String?
    fun javaScriptCallback(first: String?, second: String?, third: String?)
    fun playVideo(url: String?)
    fun resize()
    fun close()
    fun unload()
    fun expand()
    fun expand(url: String?)
    fun open(url: String?)
    fun supports(feature: String?): Boolean
    fun createCalendarEvent(parameters: String?)
    fun getCurrentAppOrientation(): String
    fun onOrientationPropertiesChanged(json: String?)
    fun getCurrentPosition(): String?
    fun getDefaultPosition(): String?
    fun getLocation(): String?
    fun getMaxSize(): String?
    fun getScreenSize(): String?
    fun storePicture(url: String?)
}
