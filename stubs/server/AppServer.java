/*
 * Stand-in for the app's own server (not rebuilt): a small HTTP server on the loopback address that
 * answers the requests the app sends it, from the state it is given. It serves the update check
 * (v2/update_info2/), user tokens (v2/user/), support messages (v2/update_notifications/),
 * feedback (v2/send_feedback/), the AI bot state (v2/ai_bot_start/), the chat filter
 * (v2/user_filter/, answered sealed), the config versions (v2/config/versions/) and the app config
 * with its proxy list and the fields given (v2/config/app/), the in-app ad config (v2/config/ad/), device registration (v2/device/), the call effects' catalog
 * (v2/config/effects/, answered sealed), the versioned configs given (v2/config/string/; the account's
 * v2/config/user/ad/ and user/info/ with their versions in v2/config/user/versions/) and files by URL,
 * and records every request it receives. A path that sends a token it did not issue gets 401.
 * It also stands in for the outside translation service of the chat's translate sheet
 * (translate?..&tl=..&dt=t&q=..), answering the translations it was given.
 * The ad system: the account's app config (v2/config/user/app/), the paid-services list (v2/config/vas/) and house-ad popups (v2/config/popup_info/),
 * both sealed, the ad-consent check URL (consentUrl(), answering the status set), the ad metrics
 * (v2/ad_metrics/) and tracking URLs (trackingUrl(name)), recorded like every request.
 * The VOD catalog (v2/vod/*, answered sealed): main_format gives the layout stored for a page type,
 * get_subset a page (20 items) of a list, search the list's items whose title holds the term,
 * get_item one item; a Rate feedback on a theme makes its rate the mean of its rate_count ratings
 * (one a token) and its user_rate the asking token's own, an Applied feedback and the delete action
 * URL it hands out (vodActionUrl) take the item out of its list, a sent theme or sticker set
 * (send_theme) is kept as a submission (getSubmissions).
 * Under ads/ it stands in for the ad servers, whose requests arrive unsealed: it answers there the JSON
 * it was given (the own ad list, the EvlaZo SDK's configs, impression URLs, and ad fetches by the unit
 * asked for, the body's ad_id; a path or unit without an answer gets 404), recording each request with
 * its query, and opens the EvlaZo report batches sent to a .../v1/log/secure path given an answer with
 * the private half of the RSA key that it hands out (getReportKey).
 * Playlists, per user token (v2/vod/*, sealed): add_playlist stores a new playlist under a fresh id
 * and its channel as the token's playlist channel, get_playlist_channels answers that channel's id
 * (0 none), update_playlist applies the changes sent (by PlaylistManager.PlaylistAction ordinal),
 * answers their ids and the version, and the playlists when the client's version is not the current.
 * Request bodies arrive sealed by the transport cipher stand-in (app.network2.CryptoHelper) and are
 * opened with it. The app is pointed at it through the stored base URL setting
 * (SharedPreferencesManager.setSValue with getUrl() sealed the same way; then NetworkClient.reset()).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.network2.CryptoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

    /** A request as received: method, path and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static final Pattern AGENT_VERSION = Pattern.compile("Tornetia/(\\d+)");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final List<Map<String, Object>> services = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private int latestVersion;
    private String updateUrl;
    private long clock;
    private boolean notificationsEnabled = true;
    // deleted message and service ids, with the server's time of deletion
    private final Map<Long, Long> deletedMessages = new HashMap<>();
    private final Map<Long, Long> deletedServices = new HashMap<>();
    private final Map<String, Object> userFilter = new HashMap<>();
    private final Map<String, String[]> translations = new HashMap<>();
    private int appConfigVersion;
    private Map<String, Object> proxyInfo;
    private int effectsVersion, effectsMinVersion;
    private int adConfigVersion;
    private String adConfig = "{}";
    private String effectsCatalog = "{}";
    // ad system: the paid-services list, popups by id, the consent check's status
    private String vasList = "{}";
    private String userAppConfig = "{}";
    private final Map<Integer, String> popups = new HashMap<>();
    private int consentStatus = 200;
    private final Map<String, byte[]> files = new HashMap<>();
    // VOD catalog: the layout of each page type, and each list's type, columns and items by parent id
    private final Map<Integer, String> vodLayouts = new HashMap<>();
    private final Map<Long, int[]> vodListKinds = new HashMap<>();
    private final Map<Long, List<JsonObject>> vodLists = new HashMap<>();
    // theme ratings by "theme id/token", and the sent themes and sticker sets
    private final Map<String, Integer> themeRatings = new HashMap<>();
    private final List<JsonObject> submissions = new ArrayList<>();
    private final Map<String, String> adAnswers = new HashMap<>();
    private final List<String> adReports = new ArrayList<>();
    private KeyPair reportKeys;
    // versioned configs by name (string, user/ad, user/info): version and JSON; the app config's own fields
    private final Map<String, Object[]> configs = new HashMap<>();
    private JsonObject appConfigFields = new JsonObject();
    // playlists by user token
    private final Map<String, PlaylistAccount> playlistAccounts = new HashMap<>();

    /** A token's playlist channel, version, last given playlist id and playlists (Playlist JSON). */
    private static class PlaylistAccount {
        long channelId;
        long version;
        long lastId;
        final List<JsonObject> playlists = new ArrayList<>();

        JsonObject find(long id) {
            for (JsonObject playlist : playlists) {
                if (playlist.get("id").getAsLong() == id) {
                    return playlist;
                }
            }
            return null;
        }
    }

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of the loopback address. */
    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer appServer = new AppServer(http);
        http.createContext("/", appServer::handle);
        http.start();
        return appServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * A versioned config that v2/config/NAME/ answers to a token it issued: "string" (StringHashConfig,
     * its version in v2/config/versions/), "user/ad" (the account's FeatureConfig) and "user/info"
     * (InviteConfig), these two under "ad" and "info" in v2/config/user/versions/.
     */
    public synchronized void setConfig(String name, int version, String json) {
        configs.put(name, new Object[]{version, json});
    }

    /** Fields of the app config (ConfigResponse JSON: translate_url, update_info, ...) beside its proxy list; its version goes up. */
    public synchronized void setAppConfigFields(String json) {
        appConfigFields = JsonParser.parseString(json).getAsJsonObject();
        appConfigVersion++;
    }

    private int configVersion(String name) {
        return configs.containsKey(name) ? (Integer) configs.get(name)[0] : 0;
    }

    /** The call effects' catalog (JSON) of the version; clients below minVersionCode get 426. */
    /** The in-app ad config (JSON) that v2/config/ad/ answers, under the given version. */
    public synchronized void setAdConfig(int version, String json) {
        adConfigVersion = version;
        adConfig = json;
    }

    /** The account's app config (AppConfig JSON: consent check, own-ads request config) that v2/config/user/app/ answers to a user token. */
    public synchronized void setUserAppConfig(String json) {
        userAppConfig = json;
    }

    /** The paid-services list (VasList JSON) that v2/config/vas/ answers to a user token. */
    public synchronized void setVasList(String json) {
        vasList = json;
    }

    /** A house-ad popup (PromptConfig JSON) that v2/config/popup_info/ answers for its popup_id. */
    public synchronized void setPopup(int popupId, String json) {
        popups.put(popupId, json);
    }

    /** The ad-consent check's answer: 200 allows ads, 403 refuses them. */
    public synchronized void setConsentStatus(int status) {
        consentStatus = status;
    }

    public String consentUrl() {
        return getUrl() + "ad_consent/";
    }

    /** A house ad's tracking URL, answered 200 and recorded. */
    public String trackingUrl(String name) {
        return getUrl() + "track/" + name;
    }

    public synchronized void setEffects(int version, String catalog, int minVersionCode) {
        effectsVersion = version;
        effectsCatalog = catalog;
        effectsMinVersion = minVersionCode;
    }

    /** A file served at the URL returned (e.g. an effect's image or mask). */
    public synchronized String addFile(String name, byte[] content) {
        files.put("/files/" + name, content);
        return getUrl() + "files/" + name;
    }

    /** The VOD screen's layout (HomeLayout JSON: tabs, slider) that main_format answers for the page type. */
    public synchronized void setVodLayout(int pageType, String layoutJson) {
        vodLayouts.put(pageType, layoutJson);
    }

    /** A list of the catalog (a tab's or a box's): its item type, columns and items (VodItem JSON each). */
    public synchronized void setVodList(long parentId, int type, int columns, String... itemsJson) {
        vodListKinds.put(parentId, new int[]{type, columns});
        List<JsonObject> items = new ArrayList<>();
        for (String json : itemsJson) {
            items.add(JsonParser.parseString(json).getAsJsonObject());
        }
        vodLists.put(parentId, items);
    }

    /** The ids of a list's items as the server now holds them. */
    public synchronized List<Long> getVodItemIds(long parentId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject item : vodLists.getOrDefault(parentId, new ArrayList<>())) {
            ids.add(item.get("id").getAsLong());
        }
        return ids;
    }

    /** The URL of an item action (e.g. "delete") that the server hands out in an item's actions. */
    public String vodActionUrl(String action) {
        return getUrl() + "v2/vod/action/" + action + "/";
    }

    /** Takes out the item whose id, or whose theme's or sticker's id, is the given one. */
    private void removeVodItem(long id) {
        for (List<JsonObject> items : vodLists.values()) {
            items.removeIf(item -> item.get("id").getAsLong() == id || nestedId(item, "theme") == id || nestedId(item, "sticker") == id);
        }
    }

    private static long nestedId(JsonObject item, String key) {
        return item.has(key) && item.get(key).isJsonObject() && item.getAsJsonObject(key).has("id") ? item.getAsJsonObject(key).get("id").getAsLong() : Long.MIN_VALUE;
    }

    /** Page (from 1) of the list's items as the token sees them, 20 a page, with a next link while more follow. */
    private String vodPage(long parentId, List<JsonObject> items, int page, String token) {
        int[] kind = vodListKinds.getOrDefault(parentId, new int[]{0, 1});
        int from = Math.min(items.size(), Math.max(0, (page - 1) * 20));
        int to = Math.min(items.size(), from + 20);
        Map<String, Object> answer = new HashMap<>();
        answer.put("type", kind[0]);
        answer.put("columns", kind[1]);
        answer.put("count", items.size());
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject item : items.subList(from, to)) {
            results.add(forToken(item, token));
        }
        answer.put("results", results);
        answer.put("next", to < items.size() ? getUrl() + "v2/vod/get_subset/?page=" + (page + 1) : null);
        return CryptoHelper.getInstance().encrypt(gson.toJson(answer));
    }

    /** The item as a token sees it: a theme it rated carries that rating as user_rate. */
    private JsonObject forToken(JsonObject item, String token) {
        Integer rating = themeRatings.get(nestedId(item, "theme") + "/" + token);
        if (rating == null) {
            return item;
        }
        JsonObject copy = item.deepCopy();
        copy.getAsJsonObject("theme").addProperty("user_rate", rating);
        return copy;
    }

    /** A token's rating of a theme (replacing its earlier one): the rate becomes the mean of the rate_count ratings. */
    private void rateTheme(long themeId, String token, int value) {
        Integer old = themeRatings.put(themeId + "/" + token, value);
        for (List<JsonObject> items : vodLists.values()) {
            for (JsonObject item : items) {
                if (nestedId(item, "theme") == themeId) {
                    JsonObject theme = item.getAsJsonObject("theme");
                    int count = theme.has("rate_count") ? theme.get("rate_count").getAsInt() : 0;
                    float sum = (theme.has("rate") ? theme.get("rate").getAsFloat() : 0) * count + value - (old == null ? 0 : old);
                    count += old == null ? 1 : 0;
                    theme.addProperty("rate_count", count);
                    theme.addProperty("rate", sum / count);
                }
            }
        }
    }

    /** The themes and sticker sets sent (name, author, link each), in order. */
    public synchronized List<JsonObject> getSubmissions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject submission : submissions) {
            list.add(submission.deepCopy());
        }
        return list;
    }

    private static int queryInt(HttpExchange exchange, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        return m.find() ? Integer.parseInt(m.group(1)) : 1;
    }

    /** The JSON answered at the path under ads/ (e.g. "list/", "evlazo/config/sdkconfig/"; null: none, 404); returns its URL. */
    public synchronized String putAdAnswer(String path, String json) {
        adAnswers.put("/ads/" + path, json);
        return getUrl() + "ads/" + path;
    }

    /** The JSON answered at an ad fetch path (e.g. "evlazo/ad/fetch/mobile/banner/") to a request for the unit (its ad_id). */
    public synchronized void putAdAnswer(String path, String unit, String json) {
        adAnswers.put("/ads/" + path + "#" + unit, json);
    }

    /** The RSA public key (X.509, Base64) that sealed report batches are opened with. */
    public synchronized String getReportKey() throws GeneralSecurityException {
        if (reportKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            reportKeys = generator.generateKeyPair();
        }
        return Base64.getEncoder().encodeToString(reportKeys.getPublic().getEncoded());
    }

    /** The reports (JSON) of each batch received and opened, in order. */
    public synchronized List<String> getAdReports() {
        return new ArrayList<>(adReports);
    }

    /** Opens a batch: the AES key unwrapped with the private key, then the data decrypted (AES/GCM). */
    private String openBatch(JsonObject batch) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, reportKeys.getPrivate());
        byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(batch.get("key").getAsString()));
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Base64.getMimeDecoder().decode(batch.get("iv").getAsString())));
        return new String(aes.doFinal(Base64.getMimeDecoder().decode(batch.get("data").getAsString())), StandardCharsets.UTF_8);
    }

    /** The version offered to clients with a lower version code. */
    public synchronized void setLatestVersion(int versionCode, String url) {
        latestVersion = versionCode;
        updateUrl = url;
    }

    public synchronized void addService(long id, String title) {
        Map<String, Object> service = new HashMap<>();
        service.put("id", id);
        service.put("title", title);
        services.add(service);
    }

    /** A support message, stamped with the server's clock (seconds). */
    public synchronized void addMessage(long id, long serviceId, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("id", id);
        message.put("service_id", serviceId);
        message.put("text", text);
        message.put("timestamp_value", nextTime());
        messages.add(message);
    }

    /** The chat filter handed to known tokens: blocked ids and usernames, title and username keywords. */
    public synchronized void setUserFilter(List<Long> ids, List<String> nameContain, List<String> usernameContain, List<String> usernames) {
        userFilter.put("ids", ids);
        userFilter.put("name_contain", nameContain);
        userFilter.put("username_contain", usernameContain);
        userFilter.put("usernames", usernames);
    }

    /** The app config's proxy list ("host:port" each), enabled; each call is a new config version. */
    public synchronized void setProxyList(int timeout, String... hostPorts) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String hostPort : hostPorts) {
            Map<String, Object> proxy = new HashMap<>();
            proxy.put("host", hostPort.substring(0, hostPort.lastIndexOf(':')));
            proxy.put("port", Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1)));
            list.add(proxy);
        }
        proxyInfo = new HashMap<>();
        proxyInfo.put("enable", true);
        proxyInfo.put("timeout", timeout);
        proxyInfo.put("list", list);
        appConfigVersion++;
    }

    /** Whether the support sync asks the app to notify of the changes it brings. */
    public synchronized void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public synchronized void deleteMessage(long id) {
        messages.removeIf(message -> (Long) message.get("id") == id);
        deletedMessages.put(id, nextTime());
    }

    /** Deletes the service with its messages. */
    public synchronized void deleteService(long id) {
        services.removeIf(service -> (Long) service.get("id") == id);
        messages.removeIf(message -> (Long) message.get("service_id") == id);
        deletedServices.put(id, nextTime());
    }

    private static List<Long> since(Map<Long, Long> deleted, long time) {
        List<Long> ids = new ArrayList<>();
        deleted.forEach((id, at) -> {
            if (at > time) {
                ids.add(id);
            }
        });
        return ids;
    }

    /** The translation service's answer for a text into a language, with the language it detected. */
    public synchronized void addTranslation(String targetLanguage, String text, String translated, String detectedLanguage) {
        translations.put(targetLanguage + "\n" + text, new String[]{translated, detectedLanguage});
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The feedback texts received with a token, in order. */
    public synchronized List<String> getFeedback(String token) {
        List<String> list = feedback.get(token);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private long nextTime() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
        return clock;
    }

    /** The token's playlists as the server holds them, in their order. */
    public synchronized List<JsonObject> getPlaylists(String token) {
        List<JsonObject> list = new ArrayList<>();
        PlaylistAccount account = playlistAccounts.get(token);
        if (account != null) {
            for (JsonObject playlist : account.playlists) {
                list.add(playlist.deepCopy());
            }
            list.sort((a, b) -> Integer.compare(a.get("order").getAsInt(), b.get("order").getAsInt()));
        }
        return list;
    }

    private String playlistAnswer(String path, JsonObject request) {
        PlaylistAccount account = playlistAccounts.computeIfAbsent(request.get("token").getAsString(), k -> new PlaylistAccount());
        switch (path) {
            case "/v2/vod/get_playlist_channels/":
                return CryptoHelper.getInstance().encrypt(String.valueOf(account.channelId));
            case "/v2/vod/add_playlist/": {
                JsonObject playlist = request.deepCopy();
                playlist.remove("token");
                playlist.addProperty("id", ++account.lastId);
                if (!playlist.has("message_ids") || playlist.get("message_ids").isJsonNull()) {
                    playlist.add("message_ids", new com.google.gson.JsonArray());
                }
                account.channelId = playlist.get("channel_id").getAsLong();
                account.playlists.add(playlist);
                account.version++;
                return CryptoHelper.getInstance().encrypt(gson.toJson(playlist));
            }
            case "/v2/vod/update_playlist/": {
                com.google.gson.JsonArray applied = new com.google.gson.JsonArray();
                if (request.has("playlist_changes") && request.get("playlist_changes").isJsonArray()) {
                    for (com.google.gson.JsonElement element : request.getAsJsonArray("playlist_changes")) {
                        JsonObject change = element.getAsJsonObject();
                        applyPlaylistChange(account, change);
                        applied.add(change.get("id"));
                    }
                }
                if (applied.size() > 0) {
                    account.version++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("version", account.version);
                info.add("playlist_change_ids", applied);
                if (!request.has("version") || request.get("version").getAsLong() != account.version) {
                    com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                    for (JsonObject playlist : getPlaylists(request.get("token").getAsString())) {
                        list.add(playlist);
                    }
                    info.add("playlists", list);
                }
                return CryptoHelper.getInstance().encrypt(gson.toJson(info));
            }
            default:
                return null;
        }
    }

    /** change_type: 0 remove playlist, 1 edit, 2 add music, 3 remove music, 4 remove channel, 5 reorder. */
    private static void applyPlaylistChange(PlaylistAccount account, JsonObject change) {
        long playlistId = change.has("playlist_id") ? change.get("playlist_id").getAsLong() : 0;
        JsonObject playlist = account.find(playlistId);
        switch (change.get("change_type").getAsInt()) {
            case 0:
                account.playlists.remove(playlist);
                break;
            case 1:
                if (playlist != null) {
                    playlist.add("name", change.get("playlist_name"));
                    playlist.add("cover_photo_id", change.get("playlist_cover_id"));
                }
                break;
            case 2:
                if (playlist != null) {
                    playlist.getAsJsonArray("message_ids").add(change.get("message_id"));
                }
                break;
            case 3:
                if (playlist != null) {
                    playlist.getAsJsonArray("message_ids").remove(change.get("message_id"));
                }
                break;
            case 4: {
                long channelId = change.get("channel_id").getAsLong();
                if (account.channelId == channelId) {
                    account.channelId = 0;
                }
                account.playlists.removeIf(p -> p.get("channel_id").getAsLong() == channelId);
                break;
            }
            case 5: {
                com.google.gson.JsonArray ids = change.getAsJsonArray("order_list");
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JsonObject ordered = account.find(ids.get(i).getAsLong());
                    if (ordered != null) {
                        ordered.addProperty("order", i);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /** A VOD request's sealed answer; null when what it asks for is not held. */
    private String vodAnswer(String path, JsonObject request, HttpExchange exchange) {
        switch (path) {
            case "/v2/vod/main_format/": {
                String layout = vodLayouts.get(request.get("page_type").getAsInt());
                return layout == null ? null : CryptoHelper.getInstance().encrypt(layout);
            }
            case "/v2/vod/get_subset/": {
                long id = request.get("id").getAsLong();
                return vodLists.containsKey(id) ? vodPage(id, vodLists.get(id), queryInt(exchange, "page"), request.get("token").getAsString()) : null;
            }
            case "/v2/vod/search/": {
                long id = request.get("parent_id").getAsLong();
                String term = request.get("term").getAsString().toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : vodLists.getOrDefault(id, new ArrayList<>())) {
                    if (item.has("title") && item.get("title").getAsString().toLowerCase().contains(term)) {
                        found.add(item);
                    }
                }
                return vodPage(id, found, queryInt(exchange, "page"), request.get("token").getAsString());
            }
            case "/v2/vod/get_item/": {
                long id = request.get("id").getAsLong();
                for (List<JsonObject> items : vodLists.values()) {
                    for (JsonObject item : items) {
                        if (item.get("id").getAsLong() == id) {
                            return CryptoHelper.getInstance().encrypt(gson.toJson(forToken(item, request.get("token").getAsString())));
                        }
                    }
                }
                return null;
            }
            case "/v2/vod/feedback/":
                // feedback type 1 is Applied: the user takes the theme or sticker off the list; 0 rates a theme
                if (request.get("feedback_type").getAsInt() == 1) {
                    removeVodItem(request.get("id").getAsLong());
                } else if (request.get("feedback_type").getAsInt() == 0) {
                    rateTheme(request.get("id").getAsLong(), request.get("token").getAsString(), request.get("value").getAsInt());
                }
                return "{}";
            case "/v2/vod/action/delete/":
                removeVodItem(request.get("id").getAsLong());
                return "{}";
            case "/v2/vod/send_theme/": {
                JsonObject submission = request.deepCopy();
                submission.remove("token");
                submissions.add(submission);
                return "{}";
            }
            case "/v2/vod/play/":
                return "{}";
            case "/v2/vod/get_playlist_channels/":
            case "/v2/vod/add_playlist/":
            case "/v2/vod/update_playlist/":
                return playlistAnswer(path, request);
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        boolean adPath = path.startsWith("/ads/");
        if (!body.isEmpty() && !adPath) {
            try {
                body = CryptoHelper.getInstance().decrypt(body);
            } catch (GeneralSecurityException e) {
                // a body the app did not seal: refused
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
        }
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        int code = 200;
        String answer;
        synchronized (this) {
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requests.add(new Request(exchange.getRequestMethod(), adPath && rawQuery != null ? path + "?" + rawQuery : path, body));
            JsonObject request = body.isEmpty() || adPath ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String token = request.has("token") && !request.get("token").isJsonNull() ? request.get("token").getAsString() : null;
            if (adPath && path.endsWith("/v1/log/secure") && adAnswers.containsKey(path) && reportKeys != null) {
                try {
                    adReports.add(openBatch(JsonParser.parseString(body).getAsJsonObject()));
                    answer = "{}";
                } catch (GeneralSecurityException | RuntimeException e) {
                    code = 400;
                    answer = "{}";
                }
            } else if (adPath) {
                // an ad fetch names its unit (ad_id): the answer is the unit's
                String unit = path.contains("/ad/fetch/") ? JsonParser.parseString(body).getAsJsonObject().get("ad_id").getAsString() : null;
                answer = adAnswers.get(unit == null ? path : path + "#" + unit);
                code = answer == null ? 404 : 200;
                answer = answer == null ? "{}" : answer;
            } else switch (path) {
                case "/v2/update_info2/": {
                    Matcher m = AGENT_VERSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
                    int clientVersion = m.find() ? Integer.parseInt(m.group(1)) : 0;
                    Map<String, Object> info = new HashMap<>();
                    info.put("update_exists", latestVersion > clientVersion);
                    info.put("update_version", String.valueOf(latestVersion));
                    info.put("update_url", updateUrl);
                    answer = gson.toJson(info);
                    break;
                }
                case "/v2/user/": {
                    if (token == null || !tokens.contains(token)) {
                        token = "token-" + (tokens.size() + 1);
                        tokens.add(token);
                    }
                    Map<String, Object> user = new HashMap<>();
                    user.put("token", token);
                    answer = gson.toJson(user);
                    break;
                }
                case "/v2/update_notifications/": {
                    if (!tokens.contains(token)) {
                        code = 401;
                        answer = "{}";
                        break;
                    }
                    long lastUpdate = request.has("last_update") ? request.get("last_update").getAsLong() : 0;
                    List<Map<String, Object>> fresh = new ArrayList<>();
                    for (Map<String, Object> message : messages) {
                        if ((Long) message.get("timestamp_value") > lastUpdate) {
                            fresh.add(message);
                        }
                    }
                    Map<String, Object> sync = new HashMap<>();
                    sync.put("enable_notification", notificationsEnabled);
                    sync.put("timestamp", nextTime());
                    sync.put("message_list", fresh);
                    sync.put("service_list", services);
                    sync.put("deleted_message_ids", since(deletedMessages, lastUpdate));
                    sync.put("deleted_service_ids", since(deletedServices, lastUpdate));
                    answer = gson.toJson(sync);
                    break;
                }
                case "/v2/send_feedback/": {
                    if (!tokens.contains(token)) {
                        code = 401;
                        answer = "{}";
                        break;
                    }
                    feedback.computeIfAbsent(token, k -> new ArrayList<>()).add(request.get("content").getAsString());
                    answer = "{}";
                    break;
                }
                case "/translate": {
                    Map<String, String> query = new HashMap<>();
                    for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                    String[] translation = translations.get(query.get("tl") + "\n" + query.get("q"));
                    code = translation == null ? 404 : 200;
                    answer = translation == null ? "[]" : gson.toJson(new Object[]{new Object[]{new Object[]{translation[0], query.get("q")}}, null, translation[1]});
                    break;
                }
                case "/v2/ai_bot_start/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = "{}";
                    break;
                }
                case "/v2/user_filter/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? CryptoHelper.getInstance().encrypt(gson.toJson(userFilter)) : "{}";
                    break;
                }
                case "/v2/config/versions/": {
                    Map<String, Object> versions = new HashMap<>();
                    versions.put("app", appConfigVersion);
                    versions.put("effects", effectsVersion);
                    versions.put("ad", adConfigVersion);
                    versions.put("string", configVersion("string"));
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? gson.toJson(versions) : "{}";
                    break;
                }
                case "/v2/config/user/versions/": {
                    Map<String, Object> versions = new HashMap<>();
                    versions.put("ad", configVersion("user/ad"));
                    versions.put("info", configVersion("user/info"));
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? gson.toJson(versions) : "{}";
                    break;
                }
                case "/v2/device/": {
                    token = "device-" + (tokens.size() + 1);
                    tokens.add(token);
                    answer = gson.toJson(java.util.Collections.singletonMap("token", token));
                    break;
                }
                case "/v2/config/effects/": {
                    Matcher m = AGENT_VERSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
                    int clientVersion = m.find() ? Integer.parseInt(m.group(1)) : 0;
                    code = !tokens.contains(token) ? 401 : clientVersion < effectsMinVersion ? 426 : 200;
                    answer = code == 200 ? CryptoHelper.getInstance().encrypt(effectsCatalog) : "{}";
                    break;
                }
                case "/v2/config/ad/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? adConfig : "{}";
                    break;
                }
                case "/v2/config/user/app/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? userAppConfig : "{}";
                    break;
                }
                case "/v2/config/vas/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? CryptoHelper.getInstance().encrypt(vasList) : "{}";
                    break;
                }
                case "/v2/config/popup_info/": {
                    String popup = request.has("popup_id") ? popups.get(request.get("popup_id").getAsInt()) : null;
                    code = !tokens.contains(token) ? 401 : popup == null ? 404 : 200;
                    answer = code == 200 ? CryptoHelper.getInstance().encrypt(popup) : "{}";
                    break;
                }
                case "/ad_consent/": {
                    code = consentStatus;
                    answer = "{}";
                    break;
                }
                case "/v2/ad_metrics/": {
                    code = tokens.contains(token) ? 200 : 401;
                    answer = "{}";
                    break;
                }
                case "/v2/config/app/": {
                    JsonObject config = appConfigFields.deepCopy();
                    config.addProperty("version", appConfigVersion);
                    config.add("proxy_info", gson.toJsonTree(proxyInfo));
                    code = tokens.contains(token) ? 200 : 401;
                    answer = code == 200 ? gson.toJson(config) : "{}";
                    break;
                }
                default:
                    if (path.startsWith("/v2/config/") && path.length() > 12 && configs.containsKey(path.substring(11, path.length() - 1))) {
                        code = tokens.contains(token) ? 200 : 401;
                        answer = code == 200 ? (String) configs.get(path.substring(11, path.length() - 1))[1] : "{}";
                        break;
                    }
                    if (path.startsWith("/track/")) {
                        answer = "{}";
                        break;
                    }
                    if (path.startsWith("/v2/vod/")) {
                        code = tokens.contains(token) ? 200 : 401;
                        answer = code == 200 ? vodAnswer(path, request, exchange) : "{}";
                        code = answer == null ? 404 : code;
                        answer = answer == null ? "{}" : answer;
                        break;
                    }
                    code = 404;
                    answer = "{}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
