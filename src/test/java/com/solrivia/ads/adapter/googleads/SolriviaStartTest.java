package com.solrivia.ads.adapter.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.SolriviaMobile;
import com.solrivia.mobile.js.JavaScriptEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SolriviaStartTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        SolriviaAds.reset();
        server = SolriviaAds.startServer();
    }

    @After
    public void tearDown() throws Exception {
        SolriviaAds.reset();
        server.stop();
    }

    /** The app's start of the ad SDKs runs the server's bundle, inits it with the app key, reads the optimistic-load flag, succeeds. */
    @Test
    public void startRunsTheServersBundleAndSucceeds() {
        server.setFlag("admob_optimistic_load", "true");

        SolriviaAds.startFromApp();

        assertTrue(SolriviaMobile.isInitialized());
        assertTrue(SolriviaAds.received(server, "/info.json", null));
        assertTrue(SolriviaAds.received(server, "/sdk/flags", "\"key\":\"YOUR_SOLRIVIA_APP_KEY\""));
        assertTrue(SolriviaGoogleAdsMediationAdapter.isOptimisticLoadEnabled(SdkPlugin.ADMOB));
        SolriviaAds.await(() -> SolriviaAds.received(server, "/sdk/event", "sdk-init"));
    }

    /** Without setInitParams the adapter fails its start and the SDK is not started. */
    @Test
    public void startWithoutParamsFails() {
        Object status = SolriviaAds.start(null);

        assertTrue(String.valueOf(status), String.valueOf(status).startsWith("InitParams are missing"));
        assertFalse(SolriviaMobile.isInitialized());
        assertTrue(server.getRequests().isEmpty());
    }

    /** A newer bundle is fetched, run and cached; when the bundle host fails later, the cached one runs. */
    @Test
    public void newerBundleIsCachedAndRunsWhenTheHostFails() throws Exception {
        SolriviaAds.startFromApp();
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "solrivia");
        SolriviaAds.await(() -> new File(cache, "info.json").exists());
        assertTrue(Files.readString(new File(cache, "info.json").toPath()).contains("\"version\":\"1.1.0\""));
        assertTrue(Files.readString(new File(cache, "bundle.js").toPath()).contains(server.getUrl()));

        SolriviaAds.reset();
        server.setInfoStatus(500);
        SolriviaAds.startFromApp();
        assertTrue(SolriviaMobile.isInitialized());
        assertEquals(2, server.getRequests().stream().filter(request -> request.path.equals("/sdk/flags")).count());
    }

    /** A failing bundle host is logged as a gzip log list to the log endpoint; the app's own bundle starts the SDK. */
    @Test
    public void bundleSourceFailureIsLoggedAndTheAppsBundleRuns() {
        server.setInfoStatus(500);

        SolriviaAds.startFromApp();
        assertTrue(SolriviaMobile.isInitialized());

        SolriviaAds.await(() -> SolriviaAds.received(server, "/sdklog", "bundle-source-load-failed"));
        assertTrue(SolriviaAds.received(server, "/sdklog", "\"log_list\":["));
        assertFalse(SolriviaAds.received(server, "/bundle.js", null));
        assertFalse(SolriviaAds.received(server, "/sdk/flags", null));
    }

    /** A bundle no newer than the app's own is not fetched. */
    @Test
    public void sameVersionIsNotFetched() {
        server.setVersion("1.0.0");

        SolriviaAds.startFromApp();
        assertTrue(SolriviaMobile.isInitialized());

        assertTrue(SolriviaAds.received(server, "/info.json", null));
        assertFalse(SolriviaAds.received(server, "/bundle.js", null));
    }

    /** The app key is trimmed; a blank one is refused before anything starts. */
    @Test(expected = IllegalArgumentException.class)
    public void blankAppKeyIsRefused() {
        SolriviaGoogleAdsMediationAdapter.setInitParams(new InitParams("  ", null, null));
    }

    /** A script error closes the engine's isolate; the next evaluation starts the bundle again and runs. */
    @Test
    public void engineStartsAgainAfterAScriptError() throws Exception {
        SolriviaAds.startFromApp();
        Field field = SolriviaMobile.class.getDeclaredField("solriviaMobileInternal");
        field.setAccessible(true);
        Object internal = field.get(null);
        field = internal.getClass().getDeclaredField("javaScriptEngine");
        field.setAccessible(true);
        JavaScriptEngine engine = (JavaScriptEngine) field.get(internal);

        assertTrue(evaluate(engine, "throw new Error('bad')") instanceof JavaScriptEngine.EvaluateFailure);
        assertEquals(new JavaScriptEngine.EvaluateSuccess("function"), evaluate(engine, "typeof adService.load"));
    }

    private static Object evaluate(JavaScriptEngine engine, String script) {
        AtomicReference<Object> result = new AtomicReference<>();
        new Thread(() -> {
            try {
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> engine.evaluateJavaScript(script, continuation)));
            } catch (Throwable e) {
                result.set(e);
            }
        }).start();
        SolriviaAds.await(() -> result.get() != null);
        return result.get();
    }
}
