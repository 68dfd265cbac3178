/*
 * The tests drive TornetiaProxyController through setProxyConfig, with JSON that Gson parses into
 * ConfigResponse and loopback ports standing in for proxies. A port that was bound and closed has
 * no listener, a socket served by accept answers, and a socket with a full backlog leaves a
 * connect hanging. Robolectric's paused main looper is the app's clock: idleFor advances it and
 * fires switch ticks. waitWithoutTime and waitFor poll in wall-clock time so the checks' network
 * threads can answer. The assertions read the controller's static activeProxy and proxyList and
 * the connection state of the selected account.
 */
package org.telegram.VidofilmPackages.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import app.config.ConfigResponse;

import evvator.Vidofilm.Models.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.LaunchActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ServerSetting;

/**
 * The app starts the proxy watchdog; given a proxy list whose first proxy does not answer, the app
 * ends up connected through the proxy that does. When none answers, the list and the proxy in use
 * are kept and the proxies are taken back for checking at the next switch tick. While no check has
 * answered yet, each switch tick takes the next proxy of the list in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyFailoverTest {

    @Test
    public void switchesToTheProxyThatAnswers() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int deadPort;
        // Binds an ephemeral loopback port and closes it at once, keeping only its number, so
        // connects to it find no listener.
        try (ServerSocket closed = new ServerSocket(0, 50, loopback)) {
            deadPort = closed.getLocalPort();
        }
        // Stays open for the whole test, and accept answers each connection on its own thread.
        try (ServerSocket live = new ServerSocket(0, 50, loopback)) {
            accept(live);
            // proxies are checked again only two minutes after their last check (or after boot)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

            // The dead port is listed first, so setProxyConfig puts it in use at once, as the next
            // assert checks.
            String host = loopback.getHostAddress();
            ConfigResponse config = new Gson().fromJson("{\"enable\":true,\"timeout\":1,\"list\":["
                    + "{\"host\":\"" + host + "\",\"port\":" + deadPort + "},"
                    + "{\"host\":\"" + host + "\",\"port\":" + live.getLocalPort() + "}]}", ConfigResponse.class);
            TornetiaProxyController.getInstance().setProxyConfig(config);
            assertEquals(deadPort, TornetiaProxyController.activeProxy.getPort());

            ConnectionsManager connections = ConnectionsManager.getInstance(UserConfig.selectedAccount);
            // Advances the clock 100 ms per poll so switch ticks can fire; waitFor does not
            // assert, so the two asserts below report which condition failed.
            waitFor(() -> TornetiaProxyController.activeProxy.getPort() == live.getLocalPort()
                    && connections.getConnectionState() == ConnectionsManager.ConnectionStateConnected);
            assertEquals(live.getLocalPort(), TornetiaProxyController.activeProxy.getPort());
            assertEquals(ConnectionsManager.ConnectionStateConnected, connections.getConnectionState());
        }
    }

    @Test
    public void whenEveryProxyIsDeadTheListIsKeptAndCheckedAnewAtTheNextTick() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Two closed ports, so no proxy in the list answers.
        int[] dead = new int[2];
        for (int i = 0; i < 2; i++) {
            try (ServerSocket closed = new ServerSocket(0, 50, loopback)) {
                dead[i] = closed.getLocalPort();
            }
        }
        // Moves the clock past the two-minute recheck window before the config is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        String host = loopback.getHostAddress();
        // no timeout in the config: the switch tick comes every 10 seconds
        TornetiaProxyController.getInstance().setProxyConfig(new Gson().fromJson("{\"enable\":true,\"timeout\":0,\"list\":["
                + "{\"host\":\"" + host + "\",\"port\":" + dead[0] + "},"
                + "{\"host\":\"" + host + "\",\"port\":" + dead[1] + "}]}", ConfigResponse.class));
        // A copy of the list taken at the start, so the later equality check compares against the
        // entries the controller began with.
        List<ServerConfig> proxies = new ArrayList<>(TornetiaProxyController.proxyList);
        ConnectionsManager connections = ConnectionsManager.getInstance(UserConfig.selectedAccount);
        // Waits without moving the clock until both entries have secure set and the connection
        // reports the proxy failed.
        waitWithoutTime(() -> proxies.get(0).secure && proxies.get(1).secure
                && connections.getConnectionState() == ConnectionsManager.ConnectionStateProxyFailed);
        // Baseline: the next round of checks must raise cacheTtl above it.
        long firstCheck = proxies.get(0).cacheTtl;

        // 9 s is short of the 10 s tick, so nothing is checked again; the further 2 s crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(firstCheck, proxies.get(0).cacheTtl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After that tick both entries carry a cacheTtl above the baseline and retryEnabled is
        // cleared.
        waitWithoutTime(() -> proxies.get(0).cacheTtl > firstCheck && proxies.get(1).cacheTtl > firstCheck
                && !proxies.get(0).retryEnabled && !proxies.get(1).retryEnabled);

        // The list is unchanged, the first dead proxy stays in use, and the proxy stays active.
        assertEquals(proxies, TornetiaProxyController.proxyList);
        assertEquals(dead[0], TornetiaProxyController.activeProxy.getPort());
        assertTrue(TornetiaProxyController.getInstance().isProxyActive());
    }

    @Test
    public void whileNoCheckHasAnsweredEachSwitchTickTakesTheNextProxyInTurn() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        List<ServerSocket> silent = new ArrayList<>();
        List<Socket> queued = new ArrayList<>();
        try {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // a proxy whose accept queue is full: a check's connect waits until its timeout
                ServerSocket server = new ServerSocket(0, 1, loopback);
                silent.add(server);
                // Fills the backlog of 1: connects with a 200 ms timeout until one fails, at most
                // 10 tries; every socket, the failed one too, is kept for closing in finally.
                for (int tries = 0; tries < 10; tries++) {
                    Socket socket = new Socket();
                    queued.add(socket);
                    try {
                        socket.connect(server.getLocalSocketAddress(), 200);
                    } catch (Exception full) {
                        break;
                    }
                }
                // Adds one JSON entry per proxy, with a comma before every entry but the first.
                list.append(i == 0 ? "" : ",").append("{\"host\":\"").append(loopback.getHostAddress()).append("\",\"port\":").append(server.getLocalPort()).append("}");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            TornetiaProxyController.getInstance().setProxyConfig(new Gson().fromJson("{\"enable\":true,\"timeout\":1,\"list\":[" + list + "]}", ConfigResponse.class));
            // idle runs only work that is already due, so no switch tick fires yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(silent.get(0).getLocalPort(), TornetiaProxyController.activeProxy.getPort());

            // With timeout 1, each 1 s advance is one switch tick, and since no check ever answers
            // the proxy in use moves to index 1, then 2, then wraps back to 0.
            for (int tick : new int[]{1, 2, 0}) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(silent.get(tick).getLocalPort(), TornetiaProxyController.activeProxy.getPort());
            }
        } finally {
            // Closes the queued clients, then the servers, freeing the loopback ports.
            for (Socket socket : queued) {
                socket.close();
            }
            for (ServerSocket server : silent) {
                server.close();
            }
        }
    }

    @Test
    public void theAppConfigsProxyListIsCheckedAtStart() throws Exception {
        AppServer server = AppServer.start();
        try (ServerSocket live = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            accept(live);
            // Pointed at the server before the activity is built, so the app's start reads its
            // config from this server.
            ServerSetting.pointAt(server);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            // The app config served from here lists the live proxy as host:port.
            server.setProxyList(1, live.getInetAddress().getHostAddress() + ":" + live.getLocalPort());

            // setup runs the app's start; the wait below polls until that proxy is in use with
            // compressed set.
            Robolectric.buildActivity(LaunchActivity.class).setup();
            // the proxy is in use and the checker found it working
            waitWithoutTime(() -> TornetiaProxyController.activeProxy != null
                    && TornetiaProxyController.activeProxy.getPort() == live.getLocalPort() && TornetiaProxyController.activeProxy.compressed);
        } finally {
            server.stop();
        }
    }

    /**
     * Accepts and closes connections until accept throws, which happens when try-with-resources
     * closes live, so the thread ends with its test.
     */
    private static void accept(ServerSocket live) {
        new Thread(() -> {
            try {
                while (true) {
                    live.accept().close();
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    /** Lets the checks' network threads answer while the app's clock stands still. */
    private static void waitWithoutTime(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s and asserts at the end; idle runs only due tasks, so timed ticks
        // never fire here.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Unlike waitWithoutTime, this advances the clock 100 ms per poll and does not assert when
     * time runs out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
