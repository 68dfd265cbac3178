/*
 * Builds Retrofit calls for the app's backend. Relative endpoint paths are handed out through
 * static getters. The call methods pass such a path, or a full URL, as the @Url of an ApiService
 * method on the shared Retrofit instance that NetworkClient holds. The post, paged, localized and
 * put variants first turn the request object into JSON with Gson and encrypt it with CryptoHelper,
 * so the body sent is the encrypted string. Every method only returns an unexecuted Call, and the
 * caller decides whether to execute or enqueue it.
 */
package app.network2;

import com.google.gson.Gson;

import retrofit2.Call;

public abstract class ApiClient {
    private static String mainFormatPath = "v2/vod/main_format/";
    private static String subsetPath = "v2/vod/get_subset/";
    private static String searchPath = "v2/vod/search/";
    private static String streamLinkPath = "v2/vod/get_stream_link/";
    private static String playPath = "v2/vod/play/";
    private static String itemPath = "v2/vod/get_item/";
    private static String setSsPath = "v2/set_ss/";
    private static String refPath = "v2/ref/";
    private static String mediaPath = "data/m/";
    private static String feedbackPath = "v2/vod/feedback/";
    private static String sendThemePath = "v2/vod/send_theme/";
    private static String addPlaylistPath = "v2/vod/add_playlist/";
    private static String updatePlaylistPath = "v2/vod/update_playlist/";
    private static String playlistChannelsPath = "v2/vod/get_playlist_channels/";
    private static String aiBotStartPath = "v2/ai_bot_start/";
    private static String userFilterPath = "v2/user_filter/";
    private static String versionsPath = "v2/config/versions/";
    private static String adPath = "v2/config/ad/";
    private static String stringPath = "v2/config/string/";
    private static String appPath = "v2/config/app/";
    private static String effectsPath = "v2/config/effects/";
    private static String userVersionsPath = "v2/config/user/versions/";
    private static String userAdPath = "v2/config/user/ad/";
    private static String userAppPath = "v2/config/user/app/";
    private static String userInfoPath = "v2/config/user/info/";
    private static String devicePath = "v2/device/";
    private static String userPath = "v2/user/";
    private static String logoutPath = "v2/logout/";
    private static String setChannelPath = "v2/set_ch/";
    private static String demoPath = "v2/demo/";
    private static String vasPath = "v2/config/vas/";
    private static String popupInfoPath = "v2/config/popup_info/";
    private static String promotionPath = "v2/config/promotion/";
    private static String updateInfo2Path = "v2/update_info2/";
    private static String versionPath = "v2/config/version/";
    private static String updateCsPath = "v2/update_cs/";
    private static String videoAdsExtendedPath = "v2/video_ads_extended/";
    private static String requestVastUrlPath = "v2/request_vast_url/";
    private static String videoAdsExtendedAltPath = "v2/video_ads_extended/";

    private static String updateNotificationsPath = "v2/update_notifications/";
    private static String sendFeedbackPath = "v2/send_feedback/";

    private static String flPath = "v2/fl/";
    private static String adMetricsPath = "v2/ad_metrics/";

    public static String getSetChannelPath() { return setChannelPath; }

    public static String getFeedbackPath() { return feedbackPath; }

    public static String getSendFeedbackPath() { return sendFeedbackPath; }

    public static String getSetSsPath() { return setSsPath; }

    public static String getSendThemePath() { return sendThemePath; }

    public static String getStreamLinkPath() { return streamLinkPath; }

    public static String getStringPath() { return stringPath; }

    public static String getSubsetPath() { return subsetPath; }

    public static String getUpdatePlaylistPath() { return updatePlaylistPath; }

    public static String getUserAdPath() { return userAdPath; }

    public static String getUserAppPath() { return userAppPath; }

    public static String getUserInfoPath() { return userInfoPath; }

    public static String getVasPath() { return vasPath; }

    public static String getRequestVastUrlPath() { return requestVastUrlPath; }

    public static String getVideoAdsExtendedPath() { return videoAdsExtendedPath; }

    public static String getVideoAdsExtendedAltPath() { return videoAdsExtendedAltPath; }
    public static String getItemPath() { return itemPath; }

    // The request object is sent as encrypted JSON; a failed encryption sends a null body.
    public static Call postBody(Object data, String url) {
        // A fresh ApiService proxy is created on each call, but it is bound to whatever Retrofit
        // instance NetworkClient holds at that moment. After a reset, later calls therefore use
        // the new base URL and interceptors.
        ApiService apiService = NetworkClient.getRetrofit().create(ApiService.class);
        String encryptedData = null;
        try {
            // Order matters here: the object is serialized first, then the JSON text is encrypted.
            // An exception from either step is caught here and leaves encryptedData null.
            encryptedData = CryptoHelper.getInstance().encrypt(new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The String body goes out through the scalars converter that NetworkClient registers, so
        // the encrypted text is sent as is rather than wrapped again as JSON.
        return apiService.postBody(encryptedData, url);
    }

    /**
     * Uses the same encryption as postBody and adds the page number and language as the query
     * parameters page and l. For example, page 2 with language en appends ?page=2&l=en to the
     * resolved URL.
     */
    public static Call postPaged(Object data, String url, int page, String language) {
        ApiService apiService = NetworkClient.getRetrofit().create(ApiService.class);
        String encryptedData = null;
        try {
            encryptedData = CryptoHelper.getInstance().encrypt(new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.postPaged(encryptedData, url, page, language);
    }

    /**
     * Works like postPaged without paging: only the l query parameter is added to the encrypted
     * POST.
     */
    public static Call postLocalized(Object data, String url, String language) {
        ApiService apiService = NetworkClient.getRetrofit().create(ApiService.class);
        String encryptedData = null;
        try {
            encryptedData = CryptoHelper.getInstance().encrypt(new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.postLocalized(encryptedData, url, language);
    }

    /**
     * Sends the encrypted body with PUT instead of POST and otherwise follows postBody step for
     * step.
     */
    public static Call putBody(Object data, String url) {
        ApiService apiService = NetworkClient.getRetrofit().create(ApiService.class);
        String encryptedData = null;
        try {
            encryptedData = CryptoHelper.getInstance().encrypt(new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.putBody(encryptedData, url);
    }

    public static String getAdPath() { return adPath; }

    public static String getAdMetricsPath() { return adMetricsPath; }

    /** A GET of a full URL or of a path under the base URL, with no body. */
    public static Call fetchRaw(String url) {
        return NetworkClient.getRetrofit().create(ApiService.class).fetch(url);
    }

    public static String getAddPlaylistPath() { return addPlaylistPath; }

    public static String getAppPath() { return appPath; }

    /**
     * Returns versionPath, v2/config/version/, which is a different path from both versionsPath
     * and userVersionsPath.
     */
    public static String getPopupVersionPath() { return versionPath; }

    public static String getUserVersionsPath() { return userVersionsPath; }

    public static String getUpdateCsPath() { return updateCsPath; }

    public static String getDevicePath() { return devicePath; }

    public static String getUserPath() { return userPath; }

    public static String getDemoPath() { return demoPath; }

    public static String getVersionsPath() { return versionsPath; }

    public static String getEffectsPath() { return effectsPath; }

    public static Call downloadStream(String url) {
        return NetworkClient.getRetrofit().create(ApiService.class).downloadStream(url);
    }

    public static String getFlPath() { return flPath; }

    public static String getRefPath() { return refPath; }

    public static String getPlayPath() { return playPath; }

    public static String getUpdateInfo2Path() { return updateInfo2Path; }

    public static String getLogoutPath() { return logoutPath; }

    public static String getMainFormatPath() { return mainFormatPath; }

    public static String getUpdateNotificationsPath() { return updateNotificationsPath; }

    public static String getPlaylistChannelsPath() { return playlistChannelsPath; }

    public static String getPopupInfoPath() { return popupInfoPath; }

    public static String getPromotionPath() { return promotionPath; }

    /**
     * Performs the same bodiless GET as fetchRaw, through ApiService.fetch.
     */
    public static Call fetchData(String url) {
        ApiService apiService = NetworkClient.getRetrofit().create(ApiService.class);
        return apiService.fetch(url);
    }

    public static String getSearchPath() {
        return searchPath;
    }

    public static String getAiBotStartPath() {
        return aiBotStartPath;
    }

    public static String getUserFilterPath() {
        return userFilterPath;
    }

    /**
     * Unlike the other endpoints, the media path has no v2 prefix.
     */
    public static String getMediaPath() {
        return mediaPath;
    }
}
