/*
 * Builds Kotlin-sourced LogEvents by copying each LogContext field across and stamping the current
 * wall-clock time; kotlinBundleLoadError is kotlinSdkEvent with the code fixed at 60001.
 */
@file:JvmName("LogServiceKt")

package com.solrivia.mobile.logger

/**
 * The default context leaves every identifier null, and LoggerJson omits those fields when
 * encoding.
 */
fun kotlinSdkEvent(
    eventName: String,
    message: String? = null,
    ctx: LogContext = LogContext(),
    code: Int? = null,
): LogEvent = LogEvent(
    source = LogSource.KOTLIN,
    eventName = eventName,
    timestamp = nowMillis(),
    appKey = ctx.appKey,
    bundle = ctx.bundle,
    os = ctx.os,
    osv = ctx.osv,
    ifa = ctx.ifa,
    uniqueId = ctx.uniqueId,
    displayManagerVer = ctx.displayManagerVer,
    appVersion = ctx.appVersion,
    errorCode = code,
    message = message,
)

/** Kotlin bundle load failure event (code 60001); the message is carried in [LogEvent.message]. */
fun kotlinBundleLoadError(
    eventName: String,
    message: String?,
    ctx: LogContext = LogContext(),
): LogEvent = kotlinSdkEvent(
    eventName = eventName,
    message = message,
    ctx = ctx,
    code = 60001,
)

internal fun nowMillis(): Long = System.currentTimeMillis()
