// Stand-in for the Solrivia ad SDK's servers (bundle host, ad server, log endpoint), which are not part
// of this project: a small server on the loopback address. It serves info.json and the bundle (the
// app's bundle.js with this server as its ad server), the remote flags, bids (a LoadResult with one
// WebView scene, or no fill), and records events, gzip log lists and warm-up requests.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class SdkServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final String bundle;
    private final List<AppServer.Request> requests = new ArrayList<>();
    private final Map<String, String> flags = new HashMap<>();
    private String version = "1.0.0";
    private int infoStatus = 200;
    private String sceneHtml;
    private double price;
    private int bids;

    private SdkServer(HttpServer server, String bundle) {
        this.server = server;
        this.bundle = bundle;
    }

    /** Starts on a free port of the loopback address, serving [bundleJs] as the bundle. */
    public static SdkServer start(String bundleJs) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        SdkServer sdkServer = new SdkServer(http, bundleJs);
        http.createContext("/", sdkServer::handle);
        http.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The bundle version info.json announces. */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** The status info.json answers with (e.g. 500 for a failing bundle host). */
    public synchronized void setInfoStatus(int status) {
        infoStatus = status;
    }

    public synchronized void setFlag(String name, String value) {
        flags.put(name, value);
    }

    /** Bids are answered with one WebView scene showing [html] at [price]; null html means no fill. */
    public synchronized void setFill(String html, double price) {
        sceneHtml = html;
        this.price = price;
    }

    /** The requests received (gzip bodies unpacked). */
    public synchronized List<AppServer.Request> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")) && raw.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String answer = "";
        synchronized (this) {
            requests.add(new AppServer.Request(exchange.getRequestMethod(), path, new String(raw, StandardCharsets.UTF_8)));
            switch (path) {
                case "/info.json": {
                    code = infoStatus;
                    Map<String, Object> info = new HashMap<>();
                    info.put("version", version);
                    info.put("prodBundle", getUrl() + "bundle.js");
                    answer = code == 200 ? gson.toJson(info) : "";
                    break;
                }
                case "/bundle.js":
                    answer = bundle.replace("__SDK_SERVER__", getUrl()).replace("version: \"1.0.0\"", "version: \"" + version + "\"");
                    break;
                case "/sdk/flags":
                    answer = gson.toJson(flags);
                    break;
                case "/sdk/bid": {
                    if (sceneHtml == null) {
                        code = 204;
                        break;
                    }
                    bids++;
                    Map<String, Object> responseInfo = new HashMap<>();
                    responseInfo.put("price", price);
                    responseInfo.put("requestId", "request-" + bids);
                    responseInfo.put("bidId", "bid-" + bids);
                    responseInfo.put("expSec", 600);
                    Map<String, Object> scene = new HashMap<>();
                    scene.put("type", "WebView");
                    scene.put("html", sceneHtml);
                    scene.put("timeoutMsec", 10000);
                    Map<String, Object> result = new HashMap<>();
                    result.put("responseInfo", responseInfo);
                    result.put("scenes", List.of(scene));
                    answer = gson.toJson(result);
                    break;
                }
                default:
                    // events, log lists and warm-ups are only recorded
                    break;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (code != 204 && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
