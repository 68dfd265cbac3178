/*
 * Chooses which JavaScript bundle the app should run and keeps the latest choice on disk. load()
 * downloads an info.json manifest and picks a bundle by platform, app bundle key, SDK version, OS
 * version and the caller's current version, returning NoUpdates, Failure or Success. A
 * companion-level loaded flag makes every later load() in the process return NoUpdates once one
 * has succeeded or found nothing newer. Cache reads and writes run by default on a shared scope
 * limited to one task at a time. Callers can pass a Success's bundle and info to saveBundleToCache
 * so that the cache getters return them later.
 */
package com.solrivia.mobile.js

import com.solrivia.ktx.compareVersions
import com.solrivia.mobile.BuildKonfig
import com.solrivia.mobile.OS_VERSION
import com.solrivia.mobile.PLATFORM
import com.solrivia.mobile.js.modules.AppDataServiceBase
import com.solrivia.mobile.js.modules.closeTrackedHttpClient
import com.solrivia.mobile.js.modules.createTrackedHttpClient
import com.solrivia.mobile.logger.LogService
import com.solrivia.mobile.logger.kotlinBundleLoadError
import com.solrivia.mobile.logger.kotlinSdkEvent
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.io.buffered
import kotlinx.io.files.FileSystem
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * Load JS bundle from cache or network
 */
class JSBundleSource(
    private val cacheDir: String,
    private val appDataService: AppDataServiceBase,
    private val logService: LogService,
    private val devMode: Boolean = BuildKonfig.JS_ENV == "dev",
    internal val httpClient: HttpClient = createTrackedHttpClient {
        /**
         * Request, connect and socket timeouts of 5000 ms each make a stalled manifest or bundle
         * download throw into load()'s catch instead of hanging.
         */
        install(HttpTimeout) {
            requestTimeoutMillis = 5000
            connectTimeoutMillis = 5000
            socketTimeoutMillis = 5000
        }
    },
    private val fileSystem: FileSystem = SystemFileSystem,
    private val coroutineScope: CoroutineScope = Companion.coroutineScope
) {

    // Three-argument form that keeps the default client, file system and shared scope and derives
    // devMode the same way as the primary constructor.
    constructor(
        cacheDir: String,
        appDataService: AppDataServiceBase,
        logService: LogService
    ) : this(cacheDir, appDataService, logService, BuildKonfig.JS_ENV == "dev")

    // Built once from appDataService and invoked as logContext() each time an event is logged.
    private val logContext = logContextFromAppData(appDataService)

    // appBundle maps are keyed by appData.bundle and supportBundle maps by appData.sdkVersion,
    // both inside the per-platform map.
    @Serializable
    data class Bundle(
        val android: Map<String, BundleInfo>? = null,
        val ios: Map<String, BundleInfo>? = null
    ) {
        // An unrecognised PLATFORM yields null, so load() skips any app or support bundle lookup
        // on it.
        val platformBundle: Map<String, BundleInfo>? by lazy {
            when (PLATFORM) {
                "ios" -> ios
                "android" -> android
                else -> null
            }
        }
    }

    @Serializable
    data class BundleInfo(
        val version: String? = null,
        val url: String? = null,
    )

    // The Android minimum is read from the androidSdk key, yet load() compares it with OS_VERSION,
    // not with the SDK version.
    @Serializable
    data class MinOs(
        val androidSdk: String? = null,
        val ios: String? = null
    ) {
        val platformVersion: String? by lazy {
            when (PLATFORM) {
                "ios" -> ios
                "android" -> androidSdk
                else -> null
            }
        }
    }

    @Serializable
    data class MinSdk(
        val android: String? = null,
        val ios: String? = null
    ) {
        val platformVersion: String? by lazy {
            when (PLATFORM) {
                "ios" -> ios
                "android" -> android
                else -> null
            }
        }
    }

    // Every field defaults to null, so a manifest missing any key still decodes and the matching
    // check in load() is skipped.
    @Serializable
    data class Info(
        val version: String? = null,
        val minSdkVersion: MinSdk? = null,
        val minOsVersion: MinOs? = null,
        val supportBundle: Bundle? = null,
        val prodBundle: String? = null,
        val devBundle: String? = null,
        val appBundle: Bundle? = null,
    )

    sealed class Result {
        object NoUpdates : Result()
        data class Failure(val error: String) : Result()
        data class Success(val bundle: String, val info: Info) : Result()
    }

    companion object {
        private const val BUNDLE_NAME = "bundle.js"
        private const val CACHE_DIR = "solrivia"
        private const val INFO_NAME = "info.json"

        /**
         * Process-wide and shared by every instance; a Failure leaves it false so a later load()
         * tries again.
         */
        private var loaded = false

        /**
         * Created on first use; SupervisorJob keeps one failed cache task from cancelling the
         * others on the same scope.
         */
        private val coroutineScope by lazy {
            CoroutineScope(Dispatchers.IO.limitedParallelism(1) +
                    CoroutineName("SolriviaJsBundleSource") + SupervisorJob())
        }

        /**
         * Only the flag is cleared; the cached files on disk are left as they are.
         */
        internal fun resetForTests() {
            // Clear existing loaded state
            loaded = false
        }
    }

    fun close() {
        closeTrackedHttpClient(httpClient)
    }

    private suspend fun fetchText(url: String): String = httpClient.get(url).bodyAsText()

    private suspend fun getInfo(
        baseUrl: String
    ): Info {
        val text = fetchText("$baseUrl/$INFO_NAME")
        return defaultJson.decodeFromString<Info>(text)
    }

    private suspend fun readInfoFromCache(): Info? {
        // Resolves to <cacheDir>/solrivia/info.json, the same file saveBundleToCache writes.
        val path = Path(Path(cacheDir, CACHE_DIR), INFO_NAME)
        try {
            if (!fileSystem.exists(path)) return null
            val text = fileSystem.source(Path(path)).use { it.buffered().readString() }
            return defaultJson.decodeFromString<Info>(text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val act = kotlinSdkEvent("info-cache-read-failed", e.message, logContext(), 60001)
            logService.send(act)
            return null
        }
    }

    suspend fun getBundleFromCache(): String? {
        // The read runs on the shared single-task scope and the caller suspends until it finishes,
        // so it does not overlap a pending cache write.
        val bundle = coroutineScope.async {
            try {
                val path = Path(Path(cacheDir, CACHE_DIR), BUNDLE_NAME)
                if (!fileSystem.exists(path)) return@async null
                fileSystem.source(Path(path)).use { it.buffered().readString() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                val act = kotlinSdkEvent("bundle-cache-read-failed", e.message, logContext(), 60001)
                logService.send(act)
                null
            }
        }.await()
        return bundle
    }

    suspend fun getInfoFromCache(): Info? {
        val info = coroutineScope.async { readInfoFromCache() }.await()
        return info
    }

    suspend fun load(currentVersion: String): Result {
        // A bundle already decided in this process is never re-fetched until resetForTests clears
        // the flag.
        if (loaded) return Result.NoUpdates

        try {
            // Dev mode? return the bundle
            if (devMode) {
                // Dev mode skips every version check and always downloads, falling back to
                // bundle.js under the dev base URL when devBundle is absent.
                val info = getInfo(BuildKonfig.BUNDLE_URL_DEV)
                val bundle = fetchText(info.devBundle ?: "${BuildKonfig.BUNDLE_URL_DEV}/${BUNDLE_NAME}")
                loaded = true
                return Result.Success(bundle, info)
            }

            // Fetch version
            val info = getInfo(BuildKonfig.BUNDLE_URL)
            val appData = appDataService.getAppData()

            // check if there is an app bundle first
            info.appBundle?.platformBundle?.get(appData.bundle)?.let { bundleInfo ->
                if (bundleInfo.url != null && bundleInfo.version?.let {
                        it.compareVersions(currentVersion) == 1
                    } == true) {
                    val bundle = fetchText(bundleInfo.url)
                    loaded = true
                    return Result.Success(bundle, info)
                }
            }

            // is SDK version too low?
            if (info.minSdkVersion?.platformVersion?.let {
                    it.compareVersions(appData.sdkVersion) == 1
                } == true) {
                // check if there is a support bundle for this version?
                info.supportBundle?.platformBundle?.get(appData.sdkVersion)?.let { bundleInfo ->
                    if (bundleInfo.url != null && bundleInfo.version?.let {
                            it.compareVersions(currentVersion) == 1
                    } == true) {
                        val bundle = fetchText(bundleInfo.url)
                        loaded = true
                        return Result.Success(bundle, info)
                    }
                }
                // Returns without setting loaded, so the next load() repeats the manifest
                // download.
                return Result.Failure("New js bundle required SDK version ${info.minSdkVersion.platformVersion} or higher")
            }

            // is OS version too low?
            if (info.minOsVersion?.platformVersion?.let {
                    it.compareVersions(OS_VERSION) == 1
                } == true) {
                // no support bundle in that case
                return Result.Failure("New js bundle required OS version ${info.minOsVersion.platformVersion} or higher")
            }

            // update version?
            if (info.version?.let { it.compareVersions(currentVersion) == 1 } != true) {
                loaded = true
                return Result.NoUpdates
            }

            // Falls back to bundle.js under the production base URL when prodBundle is absent.
            val bundle = fetchText(info.prodBundle ?: "${BuildKonfig.BUNDLE_URL}/${BUNDLE_NAME}")
            loaded = true
            return Result.Success(bundle, info)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any network, decode or comparison error ends as a Failure and leaves loaded false.
            e.printStackTrace()
            val act = kotlinBundleLoadError("bundle-source-load-failed", e.message, logContext())
            logService.send(act)
            return Result.Failure(e.message ?: "unable to load js bundle")
        }
    }

    // Returns at once; the write happens later on the shared scope, and an error is only logged,
    // never reported to the caller.
    fun saveBundleToCache(bundle: String, info: Info) {
        coroutineScope.launch {
            try {
                val existingCache = readInfoFromCache()
                val existingVersion = existingCache?.version
                // Outside dev mode, a cached info.json with the same version skips the write; two
                // null versions also count as equal.
                if (existingVersion == info.version && !devMode) return@launch
                val dir = Path(Path(cacheDir), CACHE_DIR)
                if (!fileSystem.exists(dir)) fileSystem.createDirectories(dir)
                val bundlePath = Path(dir, BUNDLE_NAME)
                // Each existing file is deleted before its sink is opened, and the bundle is
                // written before info.json.
                if (fileSystem.exists(bundlePath)) fileSystem.delete(bundlePath)
                fileSystem.sink(bundlePath).buffered().use { it.writeString(bundle) }
                val infoPath = Path(dir, INFO_NAME)
                if (fileSystem.exists(infoPath)) fileSystem.delete(infoPath)
                fileSystem.sink(infoPath).buffered().use {
                    it.writeString(defaultJson.encodeToString(Info.serializer(), info))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                val act = kotlinSdkEvent("bundle-cache-write-failed", e.message, logContext(), 60001)
                logService.send(act)
            }
        }
    }
}
