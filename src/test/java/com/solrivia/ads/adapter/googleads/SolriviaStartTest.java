package com.solrivia.ads.adapter.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.SdkPlugin;
import com.solrivia.mobile.SolriviaMobile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Job 1: the start runs the server's bundle, inits it with the app key, reads the optimistic-load flag, succeeds. */
    @Test
    public void startRunsTheServersBundleAndSucceeds() {
        server.setFlag("admob_optimistic_load", "true");

        assertEquals("READY", SolriviaAds.start(new InitParams(" YOUR_SOLRIVIA_APP_KEY ", null, null)));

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
}
