package org.telegram.VidofilmPackages.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import app.config.ConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app starts the proxy watchdog; given a proxy list whose first proxy does not answer, the app
 * ends up connected through the proxy that does.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyFailoverTest {

    @Test
    public void switchesToTheProxyThatAnswers() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int deadPort;
        try (ServerSocket closed = new ServerSocket(0, 50, loopback)) {
            deadPort = closed.getLocalPort();
        }
        try (ServerSocket live = new ServerSocket(0, 50, loopback)) {
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = live.accept();
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
            });
            acceptor.start();
            // proxies are checked again only two minutes after their last check (or after boot)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

            String host = loopback.getHostAddress();
            ConfigResponse config = new Gson().fromJson("{\"enable\":true,\"timeout\":1,\"list\":["
                    + "{\"host\":\"" + host + "\",\"port\":" + deadPort + "},"
                    + "{\"host\":\"" + host + "\",\"port\":" + live.getLocalPort() + "}]}", ConfigResponse.class);
            TornetiaProxyController.getInstance().setProxyConfig(config);
            assertEquals(deadPort, TornetiaProxyController.activeProxy.getPort());

            ConnectionsManager connections = ConnectionsManager.getInstance(UserConfig.selectedAccount);
            waitFor(() -> TornetiaProxyController.activeProxy.getPort() == live.getLocalPort()
                    && connections.getConnectionState() == ConnectionsManager.ConnectionStateConnected);
            assertEquals(live.getLocalPort(), TornetiaProxyController.activeProxy.getPort());
            assertEquals(ConnectionsManager.ConnectionStateConnected, connections.getConnectionState());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
