/*
 * Keeps the app's settings, server-sent configs, ad state and small caches in Android
 * SharedPreferences files: one app-wide file and one file per account slot, each wrapped by a
 * lazily created instance. Most public getters and setters map one key to one typed value through
 * the private typed helpers. Objects and lists are stored as Gson JSON strings and parsed back on
 * each read, falling back to null or a given default when the key is absent or the text does not
 * parse. Setters use apply, while the settings reset uses commit. The app-wide and per-account
 * groupings of keys are not enforced: every method reads and writes whichever instance it is
 * called on.
 */
package evvator.Vidofilm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdRequestConfig;

import evvator.Vidofilm.Models.AdConfig;
import evvator.Vidofilm.Models.AdMetricsReport;
import evvator.Vidofilm.Models.BotConfig;
import evvator.Vidofilm.Models.FeatureConfig;
import evvator.Vidofilm.Models.FeatureFlags;
import evvator.Vidofilm.Models.SocketConfig;
import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.Models.EffectCatalog;
import evvator.Vidofilm.Models.PrivacyConfig;
import evvator.Vidofilm.Models.TabGroup;
import evvator.Vidofilm.Models.VasList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;

/**
 * The app's own preferences. getInstance(account) is the store of one account; getDefaultInstance()
 * and getGlobalInstance() both name the one app-wide store. Each value has one key; objects are
 * stored as Gson JSON. resetToDefaults removes the user's settings (the SETTING_KEYS) from the
 * app-wide store and from every account's store, so their getters give the defaults again.
 */
public class SharedPreferencesManager {

    /**
     * Name of the app-wide file, opened by getGlobalInstance and therefore also by
     * getDefaultInstance.
     */
    private static final String GLOBAL_FILE = "tornetia_config";
    /**
     * Prefix of the per-account files; the account index is appended to it, so account 2 reads and
     * writes the file tornetia_config_account2.
     */
    private static final String ACCOUNT_FILE = "tornetia_config_account";

    // app-wide
    private static final String KEY_FONT_ID = "font_id";
    private static final String KEY_THEME_URI = "theme_uri";
    private static final String KEY_THEME_NAME = "theme_name";
    private static final String KEY_FORCE_SET_THEME = "force_set_theme";
    private static final String KEY_HIDDEN_CHATS_PASSCODE = "hidden_chats_passcode";
    private static final String KEY_HIDDEN_CHATS_PASSWORD_TYPE = "hidden_chats_password_type";
    private static final String KEY_HIDDEN_CHATS_ACCESS_TYPE = "hidden_chats_access_type";
    private static final String KEY_SHOW_HIDDEN_CONTACT_CHANGE = "show_hidden_contact_change";
    private static final String KEY_SHOW_RALNEDOR_NOTIFICATIONS = "show_ralnedor_notifications";
    private static final String KEY_HIDDEN_CHAT_ADVANCED_FORWARD_TAB = "hidden_chat_advanced_forward_tab";
    private static final String KEY_PERSIAN_DATE = "persian_date";
    private static final String KEY_HIDE_TYPING_STATE = "hide_typing_state";
    private static final String KEY_INVISIBLE_ICON = "invisible_icon";
    private static final String KEY_VIDEO_CALL_ICON = "video_call_icon";
    private static final String KEY_AUDIO_CALL_ICON = "audio_call_icon";
    private static final String KEY_ROUND_AVATAR = "round_avatar";
    private static final String KEY_VOICE_TYPE = "voice_type";
    private static final String KEY_VOICE_VALUE = "voice_value";
    private static final String KEY_EFFECT_BACKGROUND_COLOR_LOCATION = "effect_background_color_location";
    private static final String KEY_EFFECTS_CONFIG = "effects_config";
    private static final String KEY_SERVER_EFFECTS_CONFIG_VERSION = "server_effects_config_version";
    private static final String KEY_UPDATE_ENABLE = "update_enable";
    private static final String KEY_UPDATE_VERSION_CODE = "update_version_code";
    private static final String KEY_FORCE_UPDATE_ENABLE = "force_update_enable";
    private static final String KEY_FORCE_UPDATE_VERSION_CODE = "force_update_version_code";
    private static final String KEY_UPDATE_URL = "update_url";
    private static final String KEY_UPDATE_PACKAGE_NAME = "update_package_name";
    private static final String KEY_UPDATE_SHOW_TIME = "update_show_time";
    private static final String KEY_S_VALUE = "s_value";
    private static final String KEY_SOC_VALUE = "soc_value";
    private static final String KEY_TRANSLATE_URL = "translate_url";
    private static final String KEY_TRANSLATE_LANGUAGE = "translate_language";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_APP_CONFIG_VERSION = "app_config_version";
    private static final String KEY_STRING_CONFIG_VERSION = "string_config_version";

    // per account
    private static final String KEY_PRIVACY_CONFIG = "privacy_config";
    private static final String KEY_FEATURE_CONFIG_VERSION = "feature_config_version";
    private static final String KEY_INVITE_CONFIG_VERSION = "invite_config_version";
    private static final String KEY_PROMOTED_TAB_GROUP = "promoted_tab_group";
    private static final String KEY_PROMOTE_ICON_TAB_GROUP = "promote_icon_tab_group";
    private static final String KEY_VOD_MENU_CONFIG = "vod_menu_config";
    private static final String KEY_LAST_CLICK_ON_PROMOTE_VIEW = "last_click_on_promote_view";
    private static final String KEY_PLAYLIST_CHANNEL_ID = "playlist_channel_id";
    private static final String KEY_PLAYLIST_VERSION = "playlist_version";
    private static final String KEY_PROMOTE_ICON_ENABLED = "promote_icon_enabled";
    private static final String KEY_INVISIBLE_ICON_AVAILABLE = "invisible_icon_available";
    private static final String KEY_AI_BUTTON_AVAILABLE = "ai_button_available";
    private static final String KEY_ENABLE_SPECIAL_CONTACTS = "enable_special_contacts";
    private static final String KEY_ENABLE_SPECIAL_CONTACT_BACKGROUND = "enable_special_contact_background";
    private static final String KEY_SPEECH_TO_TEXT_AVAILABLE = "speech_to_text_available";
    private static final String KEY_HIDE_TYPING_AVAILABLE = "hide_typing_available";
    private static final String KEY_SAVE_EDITED_AVAILABLE = "save_edited_available";
    private static final String KEY_SAVE_DELETED_AVAILABLE = "save_deleted_available";
    private static final String KEY_CONFIRM_SEND_GIF = "confirm_send_gif";
    private static final String KEY_CONFIRM_SEND_STICKER = "confirm_send_sticker";
    private static final String KEY_CONFIRM_SEND_VOICE = "confirm_send_voice";
    private static final String KEY_TABLET_MODE = "tablet_mode";
    private static final String KEY_SHOW_TABS = "show_tabs";
    private static final String KEY_SHOW_TABS_UNREAD_COUNT = "show_tabs_unread_count";
    private static final String KEY_DRAWING_ENABLED = "drawing_enabled";
    private static final String KEY_GIF_FULL_SCREEN = "gif_full_screen";
    private static final String KEY_GIF_AS_VIDEO = "gif_as_video";
    private static final String KEY_BLOCK_ADS = "block_ads";
    private static final String KEY_SHOW_BLOCK_AD_ALERT = "show_block_ad_alert";
    private static final String KEY_FORCE_JOIN_CHANNEL = "force_join_channel";
    private static final String KEY_SPEECH_TO_TEXT_ENABLED = "speech_to_text_enabled";
    private static final String KEY_SAVE_EDITED_MESSAGES = "save_edited_messages";
    private static final String KEY_SAVE_DELETED_MESSAGES = "save_deleted_messages";
    private static final String KEY_TAP_AVATAR_TO_OPEN_PROFILE = "tap_avatar_to_open_profile";
    private static final String KEY_AI_BUTTON_VISIBLE = "ai_button_visible";
    private static final String KEY_MAX_SPEECH_TO_TEXT_LENGTH = "max_speech_to_text_length";
    private static final String KEY_SPEECH_TO_TEXT_TYPE = "speech_to_text_type";
    private static final String KEY_SPEECH_TO_TEXT_LANGUAGE_CODE = "speech_to_text_language_code";
    private static final String KEY_SHOW_CHOOSE_SPEECH_LANGUAGE_DIALOG = "show_choose_speech_language_dialog";
    private static final String KEY_WIT_ACCESS_TOKEN_LIST = "wit_access_token_list";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_NOTIFICATION_FORCE_UPDATE = "notification_force_update";
    private static final String KEY_NOTIFICATION_UPDATE_TIME = "notification_update_time";
    private static final String KEY_NOTIFICATION_SERVICE_FEEDBACK = "notification_service_feedback";
    private static final String KEY_AI_BOT_USERNAME = "ai_bot_username";
    private static final String KEY_AI_BOT_BUTTON_TEXTS = "ai_bot_button_texts";
    private static final String KEY_SEND_START_AI_BOT = "send_start_ai_bot";
    private static final String KEY_SEND_OPEN_AI_BOT = "send_open_ai_bot";
    /**
     * Holds JSON text as given to setFilterList, or "" when there is none.
     */
    private static final String KEY_FILTER_LIST = "filter_list";
    private static final String KEY_FILTER_FORCE_UPDATE = "filter_force_update";
    /**
     * Holds a JSON array of channel ids; it is written as a whole by setHiddenTimelineChannels.
     */
    private static final String KEY_HIDDEN_TIMELINE_CHANNELS = "hidden_timeline_channels";
    /**
     * Absent until getSentences first stores the caller's defaults; from then on only the stored
     * array is used.
     */
    private static final String KEY_SENTENCES = "sentences";
    private static final String KEY_EVLAZO_CONFIG = "evlazo_config";
    private static final String KEY_NEXT_EVLAZO_REQUEST_TIME = "next_evlazo_request_time";
    private static final String KEY_NATIVE_AD_CLICK_PERIOD = "native_ad_click_period";
    /**
     * Holds a JSON object that maps each native ad position to a time, read and written as a whole
     * map.
     */
    private static final String KEY_NEXT_SHOW_NATIVE_AD_TIMES = "next_show_native_ad_times";
    private static final String KEY_LAST_SAVED_FULL_SCREEN_AD_ID = "last_saved_full_screen_ad_id";
    private static final String KEY_LAST_SAVED_AD_ID = "last_saved_ad_id";
    // app-wide ads
    private static final String KEY_IN_APP_AD_CONFIG = "in_app_ad_config";

    // ads
    private static final String KEY_GDPR_CONFIG = "gdpr_config";
    private static final String KEY_CONSENT_CHECK_CONFIG = "consent_check_config";
    private static final String KEY_ADS_ENABLED = "ads_enabled";
    private static final String KEY_ADS_CONSENT = "ads_consent";
    private static final String KEY_ADS_CONSENT_CHECK_TIME = "ads_consent_check_time";
    private static final String KEY_VAS_ENABLED = "vas_enabled";
    private static final String KEY_VAS_LIST = "vas_list";
    private static final String KEY_VAS_LIST_EXPIRE_TIME = "vas_list_expire_time";
    private static final String KEY_VAS_LIST_UPDATE_REQUIRED = "vas_list_update_required";
    private static final String KEY_AD_METRICS_DATA = "ad_metrics_data";
    private static final String KEY_TEMP_AD_METRICS_DATA = "temp_ad_metrics_data";
    private static final String KEY_LAST_SEND_AD_METRICS_TIME = "last_send_ad_metrics_time";
    private static final String KEY_LAST_SHOW_REWARDED_AD = "last_show_rewarded_ad";
    private static final String KEY_LAST_SHOW_FULL_SCREEN_NATIVE_TIME = "last_show_full_screen_native_time";
    private static final String KEY_STORY_INTERVAL_COUNT = "story_interval_count";
    private static final String KEY_USER_INTERVAL_COUNT = "user_interval_count";
    /**
     * Holds a JSON array of file paths; every set call replaces the whole array.
     */
    private static final String KEY_FILE_DELETION_QUEUE = "file_deletion_queue";

    /**
     * The settings the user chooses on the settings screens; "reset to defaults" removes these.
     */
    private static final String[] SETTING_KEYS = {
            KEY_FONT_ID, KEY_PERSIAN_DATE, KEY_HIDE_TYPING_STATE, KEY_INVISIBLE_ICON,
            KEY_VIDEO_CALL_ICON, KEY_AUDIO_CALL_ICON, KEY_ROUND_AVATAR, KEY_VOICE_TYPE, KEY_VOICE_VALUE,
            KEY_PROMOTE_ICON_ENABLED, KEY_CONFIRM_SEND_GIF, KEY_CONFIRM_SEND_STICKER,
            KEY_CONFIRM_SEND_VOICE, KEY_TABLET_MODE, KEY_SHOW_TABS, KEY_SHOW_TABS_UNREAD_COUNT,
            KEY_DRAWING_ENABLED, KEY_GIF_FULL_SCREEN, KEY_GIF_AS_VIDEO, KEY_BLOCK_ADS,
            KEY_SHOW_BLOCK_AD_ALERT, KEY_FORCE_JOIN_CHANNEL, KEY_SPEECH_TO_TEXT_ENABLED,
            KEY_SAVE_EDITED_MESSAGES, KEY_SAVE_DELETED_MESSAGES, KEY_TAP_AVATAR_TO_OPEN_PROFILE,
            KEY_AI_BUTTON_VISIBLE, KEY_SPEECH_TO_TEXT_LANGUAGE_CODE, KEY_SHOW_CHOOSE_SPEECH_LANGUAGE_DIALOG,
            KEY_ENABLE_SPECIAL_CONTACTS, KEY_ENABLE_SPECIAL_CONTACT_BACKGROUND
    };

    /**
     * One slot per account index, filled on the first getInstance call for that index; the array
     * length bounds the account numbers getInstance accepts.
     */
    private static final SharedPreferencesManager[] accountInstances = new SharedPreferencesManager[UserConfig.MAX_ACCOUNT_COUNT];
    /**
     * Volatile, so that a thread taking the unlocked fast path in getGlobalInstance and seeing a
     * non-null value also sees the fully built instance.
     */
    private static volatile SharedPreferencesManager globalInstance;

    /**
     * Backing file of this instance, opened once in the constructor and used by every getter and
     * setter.
     */
    private final SharedPreferences preferences;
    /**
     * One Gson per instance, used both to write and to read back the JSON values, so both
     * directions apply the same field mapping, including the SerializedName names.
     */
    private final Gson gson = new Gson();

    /**
     * Private, so instances come only from getInstance and getGlobalInstance, which gives one
     * instance per file name.
     */
    private SharedPreferencesManager(String fileName) {
        // ApplicationLoader.applicationContext must already be set when the first instance is
        // built. MODE_PRIVATE keeps the file readable only by this app.
        preferences = ApplicationLoader.applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * account must be between 0 and UserConfig.MAX_ACCOUNT_COUNT - 1; any other index throws
     * ArrayIndexOutOfBoundsException from the array access.
     */
    public static SharedPreferencesManager getInstance(int account) {
        // Fast path: after the first call for this account, the slot is returned without taking
        // the lock.
        SharedPreferencesManager localInstance = accountInstances[account];
        if (localInstance == null) {
            synchronized (SharedPreferencesManager.class) {
                // Read again under the class lock, because another thread may have filled the slot
                // between the unlocked check and entering the block; without this, two instances
                // could exist for one file.
                localInstance = accountInstances[account];
                if (localInstance == null) {
                    // The slot and the local copy are set in one step, so the instance just built
                    // is both cached and returned.
                    accountInstances[account] = localInstance = new SharedPreferencesManager(ACCOUNT_FILE + account);
                }
            }
        }
        return localInstance;
    }

    public static SharedPreferencesManager getGlobalInstance() {
        // Reads the volatile field once into a local, so the check and the return see the same
        // value.
        SharedPreferencesManager localInstance = globalInstance;
        if (localInstance == null) {
            // Uses the same class lock as getInstance; each first-time creation therefore happens
            // under this single lock.
            synchronized (SharedPreferencesManager.class) {
                localInstance = globalInstance;
                if (localInstance == null) {
                    // Built on GLOBAL_FILE; later calls return this same object.
                    globalInstance = localInstance = new SharedPreferencesManager(GLOBAL_FILE);
                }
            }
        }
        return localInstance;
    }

    /**
     * Returns the same object as getGlobalInstance, so values written through either name are seen
     * through both.
     */
    public static SharedPreferencesManager getDefaultInstance() {
        return getGlobalInstance();
    }

    /**
     * Acts on the app-wide store and on every account slot, whichever instance it is called on.
     */
    public void resetToDefaults() {
        // The app-wide store is cleared first; each store is committed separately, so a failure on
        // one store does not undo the others.
        clearSettings(getGlobalInstance());
        // Goes through getInstance for every slot up to MAX_ACCOUNT_COUNT, so it also creates
        // instances and opens files for slots that had never been used.
        for (int a = 0; a < UserConfig.MAX_ACCOUNT_COUNT; a++) {
            clearSettings(getInstance(a));
        }
    }

    /**
     * Removes every SETTING_KEYS entry from one store in a single editor, so that store's settings
     * are cleared in one commit.
     */
    private static void clearSettings(SharedPreferencesManager manager) {
        SharedPreferences.Editor editor = manager.preferences.edit();
        for (String key : SETTING_KEYS) {
            // Each key is removed from both the app-wide store and the account stores; removing a
            // key that a store does not hold has no effect.
            editor.remove(key);
        }
        // commit writes to disk before it returns, so the reset is on disk by the time
        // resetToDefaults returns, unlike the apply calls in the setters.
        editor.commit();
    }

    // typed access

    private boolean getBoolean(String key, boolean defaultValue) {
        // Gives defaultValue when the key is absent. If a value of another type is stored under
        // the key, SharedPreferences throws ClassCastException.
        return preferences.getBoolean(key, defaultValue);
    }

    private void setBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Gives defaultValue when the key is absent; the other typed getters work the same way.
     */
    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    private void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Gives null both when the key is absent and when the stored text fails to parse, so callers
     * must handle null. Each call builds a new object, so changes to it are kept only after it is
     * passed to a setter.
     */
    private <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // Absent keys include keys cleared by storing null, since the object setters pass null
        // through setString.
        if (json == null) {
            return null;
        }
        try {
            // If the stored text is the JSON literal null, Gson returns null here.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // Any parse failure is swallowed, and the stored text stays in place until it is
            // overwritten.
            return null;
        }
    }

    /**
     * Like getObject, but for generic types: the TypeToken keeps the element type that a Class
     * cannot carry. It returns defaultValue when the key is absent, when the text fails to parse,
     * or when the text parses to null.
     */
    private <T> T getList(String key, com.google.gson.reflect.TypeToken<T> type, T defaultValue) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        try {
            // For example, the stored text "null" parses to null, and the next line then returns
            // defaultValue.
            T value = gson.fromJson(json, type.getType());
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // font and theme

    public int getFontId() {
        // 0 when no font has been chosen, and again 0 after resetToDefaults, since KEY_FONT_ID is
        // one of the SETTING_KEYS.
        return getInt(KEY_FONT_ID, 0);
    }

    public void setFontId(int fontId) {
        setInt(KEY_FONT_ID, fontId);
    }

    public String getThemeUri() {
        // null until a theme has been set; KEY_THEME_URI is not one of the SETTING_KEYS, so
        // resetToDefaults keeps it.
        return getString(KEY_THEME_URI, null);
    }

    public void setThemeUri(String themeUri) {
        setString(KEY_THEME_URI, themeUri);
    }

    public String getThemeName() {
        return getString(KEY_THEME_NAME, null);
    }

    public void setThemeName(String themeName) {
        setString(KEY_THEME_NAME, themeName);
    }

    public boolean getForceSetTheme() {
        return getBoolean(KEY_FORCE_SET_THEME, false);
    }

    public void setForceSetTheme(boolean forceSetTheme) {
        setBoolean(KEY_FORCE_SET_THEME, forceSetTheme);
    }

    // hidden chats

    public String getHidenChatsPasscode() {
        // "" until a passcode has been set.
        return getString(KEY_HIDDEN_CHATS_PASSCODE, "");
    }

    public void setHidenChatsPasscode(String passcode) {
        setString(KEY_HIDDEN_CHATS_PASSCODE, passcode);
    }

    public int getHidenChatsPasswordType() {
        return getInt(KEY_HIDDEN_CHATS_PASSWORD_TYPE, 0);
    }

    public void setHidenChatsPasswordType(int type) {
        setInt(KEY_HIDDEN_CHATS_PASSWORD_TYPE, type);
    }

    public int getHidenChatsAccessType() {
        return getInt(KEY_HIDDEN_CHATS_ACCESS_TYPE, 0);
    }

    public void setHidenChatsAccessType(int type) {
        setInt(KEY_HIDDEN_CHATS_ACCESS_TYPE, type);
    }

    public boolean getShowHiddenContactChange() {
        return getBoolean(KEY_SHOW_HIDDEN_CONTACT_CHANGE, false);
    }

    public void setShowHiddenContactChange(boolean value) {
        setBoolean(KEY_SHOW_HIDDEN_CONTACT_CHANGE, value);
    }

    public boolean getShowRalneDorNotifications() {
        // Unlike the other hidden-chat flags, this one defaults to true.
        return getBoolean(KEY_SHOW_RALNEDOR_NOTIFICATIONS, true);
    }

    public void setShowRalneDorNotifications(boolean value) {
        setBoolean(KEY_SHOW_RALNEDOR_NOTIFICATIONS, value);
    }

    public boolean getHiddenChatAdvancedForwardTab() {
        return getBoolean(KEY_HIDDEN_CHAT_ADVANCED_FORWARD_TAB, false);
    }

    public void setHiddenChatAdvancedForwardTab(boolean value) {
        setBoolean(KEY_HIDDEN_CHAT_ADVANCED_FORWARD_TAB, value);
    }

    // app-wide display settings

    public boolean isPersianDateEnabled() {
        return getBoolean(KEY_PERSIAN_DATE, false);
    }

    public void setPersianDateEnabled(boolean value) {
        setBoolean(KEY_PERSIAN_DATE, value);
    }

    public boolean isHideTypingState() {
        return getBoolean(KEY_HIDE_TYPING_STATE, false);
    }

    public void setHideTypingState(boolean value) {
        setBoolean(KEY_HIDE_TYPING_STATE, value);
    }

    public boolean isInvisibleIcon() {
        return getBoolean(KEY_INVISIBLE_ICON, false);
    }

    public void setInvisibleIcon(boolean value) {
        setBoolean(KEY_INVISIBLE_ICON, value);
    }

    /** The video and audio call icons are one or the other (ItemClickListener): audio at first. */
    public boolean isVideoCallIconVisible() {
        return getBoolean(KEY_VIDEO_CALL_ICON, false);
    }

    public void setVideoCallIconVisible(boolean value) {
        setBoolean(KEY_VIDEO_CALL_ICON, value);
    }

    public boolean isAudioCallIconVisible() {
        // Defaults to true, while the video icon defaults to false, so with nothing stored the
        // audio icon is the one shown.
        return getBoolean(KEY_AUDIO_CALL_ICON, true);
    }

    public void setAudioCallIconVisible(boolean value) {
        setBoolean(KEY_AUDIO_CALL_ICON, value);
    }

    public boolean isRoundAvatar() {
        return getBoolean(KEY_ROUND_AVATAR, true);
    }

    /**
     * Returns the same value as isRoundAvatar.
     */
    public boolean getRoundAvatar() {
        return isRoundAvatar();
    }

    public void setRoundAvatar(boolean value) {
        setBoolean(KEY_ROUND_AVATAR, value);
    }

    // voice changer

    public int getVoiceType1() {
        return getInt(KEY_VOICE_TYPE, 0);
    }

    public void setVoiceType1(int type) {
        setInt(KEY_VOICE_TYPE, type);
    }

    public int getVoiceValue() {
        // 48000 when nothing has been stored; it is reset to 48000 by resetToDefaults.
        return getInt(KEY_VOICE_VALUE, 48000);
    }

    public void setVoiceValue(int sampleRate) {
        setInt(KEY_VOICE_VALUE, sampleRate);
    }

    // video-call effect background: 0..1 position along the colour slider
    public float getEffectBackgroundColorLocation() {
        // Floats are read directly from the preferences, because the typed helpers have no float
        // variant; the default is 0f.
        return preferences.getFloat(KEY_EFFECT_BACKGROUND_COLOR_LOCATION, 0f);
    }

    public void setEffectBackgroundColorLocation(float location) {
        preferences.edit().putFloat(KEY_EFFECT_BACKGROUND_COLOR_LOCATION, location).apply();
    }

    // video-call effects catalog (EffectsManager) and the version the server announces

    public EffectCatalog getEffectsConfig() {
        return getObject(KEY_EFFECTS_CONFIG, EffectCatalog.class);
    }

    public void setEffectsConfig(EffectCatalog catalog) {
        // A null catalog is passed as null to putString, which removes the key, so
        // getEffectsConfig returns null again.
        setString(KEY_EFFECTS_CONFIG, catalog == null ? null : gson.toJson(catalog));
    }

    public int getServerEffectsConfigVersion() {
        // 0 until a version has been stored.
        return getInt(KEY_SERVER_EFFECTS_CONFIG_VERSION, 0);
    }

    public void setServerEffectsConfigVersion(int version) {
        setInt(KEY_SERVER_EFFECTS_CONFIG_VERSION, version);
    }

    // update prompt

    public boolean getUpdateEnable() {
        return getBoolean(KEY_UPDATE_ENABLE, false);
    }

    public long getUpdateVersionCode() {
        return getLong(KEY_UPDATE_VERSION_CODE, 0);
    }

    public boolean getForceUpdateEnable() {
        return getBoolean(KEY_FORCE_UPDATE_ENABLE, false);
    }

    public Long getForceUpdateVersionCode() {
        // Returns a boxed Long, unlike getUpdateVersionCode; the stored long or the default 0 is
        // boxed on return.
        return getLong(KEY_FORCE_UPDATE_VERSION_CODE, 0);
    }

    public String getUpdateUrl() {
        return getString(KEY_UPDATE_URL, "");
    }

    public String getUpdatePackageName() {
        return getString(KEY_UPDATE_PACKAGE_NAME, "");
    }

    /**
     * The stored value is whatever was last passed to setShowTime; 0 until then.
     */
    public long getShowTime() {
        return getLong(KEY_UPDATE_SHOW_TIME, 0);
    }

    public void setShowTime(long time) {
        setLong(KEY_UPDATE_SHOW_TIME, time);
    }

    /**
     * All six update values go into one editor and one apply, so a reader never sees the URL of
     * one update together with the flags of another.
     */
    public void saveUpdateInfo(String url, String packageName, boolean enable, long versionCode, boolean forceEnable, long forceVersionCode) {
        preferences.edit()
                .putString(KEY_UPDATE_URL, url)
                .putString(KEY_UPDATE_PACKAGE_NAME, packageName)
                .putBoolean(KEY_UPDATE_ENABLE, enable)
                .putLong(KEY_UPDATE_VERSION_CODE, versionCode)
                .putBoolean(KEY_FORCE_UPDATE_ENABLE, forceEnable)
                .putLong(KEY_FORCE_UPDATE_VERSION_CODE, forceVersionCode)
                .apply();
    }

    // server configs (ConfigSyncManager)

    public String getDeviceToken() {
        // null until a token has been stored.
        return getString(KEY_DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String token) {
        setString(KEY_DEVICE_TOKEN, token);
    }

    /** The version of the stored app config, 0 before the first one is fetched. */
    public int getAppConfigVersion() {
        return getInt(KEY_APP_CONFIG_VERSION, 0);
    }

    public void setAppConfigVersion(int version) {
        setInt(KEY_APP_CONFIG_VERSION, version);
    }

    /** The version of the stored string config (v2/config/string/), 0 before the first one. */
    public int getStringConfigVersion() {
        return getInt(KEY_STRING_CONFIG_VERSION, 0);
    }

    public void setStringConfigVersion(int version) {
        setInt(KEY_STRING_CONFIG_VERSION, version);
    }

    public void setTranslateUrl(String url) {
        setString(KEY_TRANSLATE_URL, url);
    }

    // server configuration of an account

    public int getFeatureConfigVersion() {
        // Written only by saveFeatureConfig; 0 until the first save.
        return getInt(KEY_FEATURE_CONFIG_VERSION, 0);
    }

    public int getInviteConfigVersion() {
        // Written only by saveInviteConfig; 0 until the first save.
        return getInt(KEY_INVITE_CONFIG_VERSION, 0);
    }

    /**
     * The account's feature config (ConfigManager): the features the server makes available (a
     * section the answer lacks turns its features off), the AI bot, speech-to-text and the
     * promoted and VOD menu tabs. The speech token list is kept in the app's cipher, which the
     * server's plain list is not: it is not stored here.
     */
    public void saveFeatureConfig(FeatureConfig config) {
        // When the answer has no feature section, a new FeatureFlags is used, so its getters
        // supply the values stored below.
        FeatureFlags flags = config.getAppFeatures() == null ? new FeatureFlags() : config.getAppFeatures();
        // bot and speech may be null; each use below checks for null.
        BotConfig bot = config.getAiConfig();
        SocketConfig speech = config.getSpeechConfig();
        // All keys go into one editor, so the whole feature config becomes visible in one apply.
        // config itself must not be null, because its getters are called here.
        SharedPreferences.Editor editor = preferences.edit()
                .putInt(KEY_FEATURE_CONFIG_VERSION, config.getVersion())
                .putBoolean(KEY_INVISIBLE_ICON_AVAILABLE, flags.isInvisibleEnable())
                .putBoolean(KEY_HIDE_TYPING_AVAILABLE, flags.isInvisibleEnable())
                .putBoolean(KEY_SAVE_EDITED_AVAILABLE, flags.isShowEditedMessage())
                .putBoolean(KEY_SAVE_DELETED_AVAILABLE, flags.isShowDeletedMessage())
                .putBoolean(KEY_VAS_ENABLED, flags.isVasEnable())
                .putBoolean(KEY_AI_BUTTON_AVAILABLE, bot != null && bot.isAiEnabled())
                .putBoolean(KEY_SPEECH_TO_TEXT_AVAILABLE, speech != null)
                .putString(KEY_PROMOTED_TAB_GROUP, gson.toJson(config.getActionBarConfig()))
                .putString(KEY_PROMOTE_ICON_TAB_GROUP, gson.toJson(config.getActionBarConfig()))
                .putString(KEY_VOD_MENU_CONFIG, gson.toJson(config.getMenuConfig()));
        // Without a bot section the stored username and button texts are left as they were, not
        // cleared.
        if (bot != null) {
            editor.putString(KEY_AI_BOT_USERNAME, bot.getBotUsername()).putString(KEY_AI_BOT_BUTTON_TEXTS, gson.toJson(bot.getButtonTexts()));
        }
        if (speech != null) {
            // Without a speech section the stored type and maximum length are left as they were.
            // getMaxLength is narrowed to int by the cast.
            editor.putInt(KEY_SPEECH_TO_TEXT_TYPE, speech.getType()).putInt(KEY_MAX_SPEECH_TO_TEXT_LENGTH, (int) speech.getMaxLength());
        }
        // A single apply publishes the whole editor; nothing above is written before this line.
        editor.apply();
    }

    /** The account's invite config (ConfigManager): of it the app reads the privacy config. */
    public void saveInviteConfig(int version, PrivacyConfig privacyConfig) {
        // The version and the privacy config are stored together in one apply. A null
        // privacyConfig is stored as the text "null", so getPrivacyConfig returns null.
        preferences.edit().putInt(KEY_INVITE_CONFIG_VERSION, version).putString(KEY_PRIVACY_CONFIG, gson.toJson(privacyConfig)).apply();
    }

    public PrivacyConfig getPrivacyConfig() {
        // null when no invite config has been saved, when the stored text is "null", or when the
        // text fails to parse.
        return getObject(KEY_PRIVACY_CONFIG, PrivacyConfig.class);
    }

    public TabGroup getPromotedTabGroup() {
        // Written by saveFeatureConfig; null until then, or when the saved config had no action
        // bar section.
        return getObject(KEY_PROMOTED_TAB_GROUP, TabGroup.class);
    }

    public TabGroup getPromoteIconTabGroup() {
        // Written by saveFeatureConfig from the same action bar section as getPromotedTabGroup.
        return getObject(KEY_PROMOTE_ICON_TAB_GROUP, TabGroup.class);
    }

    /** The VOD screen's tab (id and titles) from the server's menu config. */
    public TabGroup getVodMenuConfig() {
        return getObject(KEY_VOD_MENU_CONFIG, TabGroup.class);
    }

    /** When the promote view was last clicked, in ms; 0 before any click. */
    public long getLastClickOnPromoteView() {
        return getLong(KEY_LAST_CLICK_ON_PROMOTE_VIEW, 0);
    }

    /** The channel that holds this account's playlists' music; 0 before one is found or made. */
    public long getPlaylistChannelId() {
        // Each account has its own value, because the key is read from that account's file.
        return getLong(KEY_PLAYLIST_CHANNEL_ID, 0);
    }

    public void setPlaylistChannelId(long channelId) {
        setLong(KEY_PLAYLIST_CHANNEL_ID, channelId);
    }

    /** The playlists' version the server last answered; sent back with the pending changes. */
    public long getPlaylistVersion() {
        return getLong(KEY_PLAYLIST_VERSION, 0);
    }

    public void setPlaylistVersion(long version) {
        setLong(KEY_PLAYLIST_VERSION, version);
    }

    public boolean isInvisibleIconAvailable() {
        // Written only by saveFeatureConfig in this class; false until the first feature config is
        // saved.
        return getBoolean(KEY_INVISIBLE_ICON_AVAILABLE, false);
    }

    public boolean isAiButtonAvailable() {
        // Written only by saveFeatureConfig: true only when the bot section was present and
        // enabled.
        return getBoolean(KEY_AI_BUTTON_AVAILABLE, false);
    }

    /**
     * Whether the chosen special contacts' activity is watched (the special contacts screen's
     * master switch).
     */
    public boolean getEnableSpecialContacts() {
        return getBoolean(KEY_ENABLE_SPECIAL_CONTACTS, false);
    }

    public void setEnableSpecialContacts(boolean value) {
        setBoolean(KEY_ENABLE_SPECIAL_CONTACTS, value);
    }

    /** Whether special contacts are also watched while the app is in the background. */
    public boolean getEnableSpecialContactBackground() {
        return getBoolean(KEY_ENABLE_SPECIAL_CONTACT_BACKGROUND, false);
    }

    public void setEnableSpecialContactBackground(boolean value) {
        setBoolean(KEY_ENABLE_SPECIAL_CONTACT_BACKGROUND, value);
    }

    public boolean isSpeechToTextAvailable() {
        // Written only by saveFeatureConfig: true when the last feature config had a speech
        // section.
        return getBoolean(KEY_SPEECH_TO_TEXT_AVAILABLE, false);
    }

    public boolean isHideTypingAvailable() {
        // Written only by saveFeatureConfig, from the same invisibleEnable flag as
        // isInvisibleIconAvailable.
        return getBoolean(KEY_HIDE_TYPING_AVAILABLE, false);
    }

    public boolean isSaveEditedAvailable() {
        return getBoolean(KEY_SAVE_EDITED_AVAILABLE, false);
    }

    public boolean isSaveDeletedAvailable() {
        return getBoolean(KEY_SAVE_DELETED_AVAILABLE, false);
    }

    // account settings

    public boolean isPromoteIconEnabled() {
        // Defaults to false; it is one of the SETTING_KEYS, so resetToDefaults sets it back to
        // false.
        return getBoolean(KEY_PROMOTE_ICON_ENABLED, false);
    }

    public void setPromoteIconEnabled(boolean value) {
        setBoolean(KEY_PROMOTE_ICON_ENABLED, value);
    }

    public boolean isConfirmBeforeSendGif() {
        return getBoolean(KEY_CONFIRM_SEND_GIF, false);
    }

    public void setConfirmBeforeSendGif(boolean value) {
        setBoolean(KEY_CONFIRM_SEND_GIF, value);
    }

    public boolean isConfirmBeforeSendSticker() {
        return getBoolean(KEY_CONFIRM_SEND_STICKER, false);
    }

    public void setConfirmBeforeSendSticker(boolean value) {
        setBoolean(KEY_CONFIRM_SEND_STICKER, value);
    }

    public boolean isConfirmBeforeSendVoice() {
        return getBoolean(KEY_CONFIRM_SEND_VOICE, false);
    }

    public void setConfirmBeforeSendVoice(boolean value) {
        setBoolean(KEY_CONFIRM_SEND_VOICE, value);
    }

    public boolean isTabletMode() {
        return getBoolean(KEY_TABLET_MODE, false);
    }

    public void setTabletMode(boolean value) {
        setBoolean(KEY_TABLET_MODE, value);
    }

    public boolean isShowTabs() {
        // Defaults to true, so tabs are shown until the user turns them off or after a reset.
        return getBoolean(KEY_SHOW_TABS, true);
    }

    public void setShowTabs(boolean value) {
        setBoolean(KEY_SHOW_TABS, value);
    }

    public boolean isShowTabsUnreadCount() {
        return getBoolean(KEY_SHOW_TABS_UNREAD_COUNT, true);
    }

    public void setShowTabsUnreadCount(boolean value) {
        setBoolean(KEY_SHOW_TABS_UNREAD_COUNT, value);
    }

    public boolean isDrawingEnabled() {
        return getBoolean(KEY_DRAWING_ENABLED, true);
    }

    public void setDrawingEnabled(boolean value) {
        setBoolean(KEY_DRAWING_ENABLED, value);
    }

    public boolean isGifFullScreen() {
        return getBoolean(KEY_GIF_FULL_SCREEN, false);
    }

    public void setGifFullScreen(boolean value) {
        setBoolean(KEY_GIF_FULL_SCREEN, value);
    }

    public boolean isGifAsVideo() {
        return getBoolean(KEY_GIF_AS_VIDEO, false);
    }

    public void setGifAsVideo(boolean value) {
        setBoolean(KEY_GIF_AS_VIDEO, value);
    }

    public boolean isBlockAds() {
        // Defaults to false; it is one of the SETTING_KEYS, so resetToDefaults sets it back to
        // false.
        return getBoolean(KEY_BLOCK_ADS, false);
    }

    public void setBlockAds(boolean value) {
        setBoolean(KEY_BLOCK_ADS, value);
    }

    public boolean isShowBlockAdAlert() {
        return getBoolean(KEY_SHOW_BLOCK_AD_ALERT, true);
    }

    public void setShowBlockAdAlert(boolean value) {
        setBoolean(KEY_SHOW_BLOCK_AD_ALERT, value);
    }

    public boolean isForceJoinChannel() {
        return getBoolean(KEY_FORCE_JOIN_CHANNEL, false);
    }

    public void setForceJoinChannel(boolean value) {
        setBoolean(KEY_FORCE_JOIN_CHANNEL, value);
    }

    public boolean isSpeechToTextEnabled() {
        // Defaults to true, while isSpeechToTextAvailable defaults to false.
        return getBoolean(KEY_SPEECH_TO_TEXT_ENABLED, true);
    }

    public void setSpeechToTextEnabled(boolean value) {
        setBoolean(KEY_SPEECH_TO_TEXT_ENABLED, value);
    }

    public boolean isSaveEditedMessages() {
        return getBoolean(KEY_SAVE_EDITED_MESSAGES, false);
    }

    public void setSaveEditedMessages(boolean value) {
        setBoolean(KEY_SAVE_EDITED_MESSAGES, value);
    }

    public boolean isSaveDeletedMessages() {
        return getBoolean(KEY_SAVE_DELETED_MESSAGES, false);
    }

    public void setSaveDeletedMessages(boolean value) {
        setBoolean(KEY_SAVE_DELETED_MESSAGES, value);
    }

    public boolean isTapAvatarToOpenProfile() {
        return getBoolean(KEY_TAP_AVATAR_TO_OPEN_PROFILE, false);
    }

    public void setTapAvatarToOpenProfile(boolean value) {
        setBoolean(KEY_TAP_AVATAR_TO_OPEN_PROFILE, value);
    }

    public boolean isAiButtonVisible() {
        // Defaults to true, while isAiButtonAvailable defaults to false until a feature config
        // enables it.
        return getBoolean(KEY_AI_BUTTON_VISIBLE, true);
    }

    public void setAiButtonVisible(boolean value) {
        setBoolean(KEY_AI_BUTTON_VISIBLE, value);
    }

    // AI bot (the bot's username and its buttons come with the account's server configuration)

    public String getAiBotUsername() {
        // null until saveFeatureConfig stores a bot section.
        return getString(KEY_AI_BOT_USERNAME, null);
    }

    public java.util.List<String> getAiBotButtonTexts() {
        // Defaults to null rather than to an empty list, so callers must check for null when no
        // bot section has been saved or the stored text does not parse.
        return getList(KEY_AI_BOT_BUTTON_TEXTS, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}, null);
    }

    public void setSendStartAiBot(boolean value) {
        setBoolean(KEY_SEND_START_AI_BOT, value);
    }

    public void setSendOpenAiBot(boolean value) {
        setBoolean(KEY_SEND_OPEN_AI_BOT, value);
    }

    // chat filter (RestrictionManager): the server's UserFilter JSON, "" for none

    public String getFilterList() {
        return getString(KEY_FILTER_LIST, "");
    }

    public void setFilterList(String json) {
        // null is stored as "", so getFilterList never returns null.
        setString(KEY_FILTER_LIST, json == null ? "" : json);
    }

    public boolean getFilterForceUpdate() {
        return getBoolean(KEY_FILTER_FORCE_UPDATE, false);
    }

    public void setFilterForceUpdate(boolean value) {
        setBoolean(KEY_FILTER_FORCE_UPDATE, value);
    }

    // timeline channels: ids of the channels hidden from the timeline

    public ArrayList<Long> getHiddenTimelineChannels() {
        // Returns a new list on each call; removing or adding ids keeps nothing until the list is
        // passed to setHiddenTimelineChannels.
        return getList(KEY_HIDDEN_TIMELINE_CHANNELS, new com.google.gson.reflect.TypeToken<ArrayList<Long>>() {}, new ArrayList<>());
    }

    /**
     * Takes a raw ArrayList and stores it as a JSON array; getHiddenTimelineChannels parses the
     * elements back as Long.
     */
    public void setHiddenTimelineChannels(ArrayList ids) {
        setString(KEY_HIDDEN_TIMELINE_CHANNELS, gson.toJson(ids));
    }

    // ready sentences of the chat input: the defaults until the user adds or removes one

    public ArrayList<String> getSentences(ArrayList<String> defaults) {
        // The first call stores the caller's defaults, so later adds and removes work on the
        // stored copy; once the key exists, the defaults passed later are no longer stored.
        if (!preferences.contains(KEY_SENTENCES)) {
            setString(KEY_SENTENCES, gson.toJson(defaults));
        }
        // defaults is returned only if the stored text does not parse or parses to null.
        return getList(KEY_SENTENCES, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}, defaults);
    }

    public void addSentence(String sentence) {
        // Read, modify, write: if getSentences has never stored the defaults, this starts from an
        // empty list and stores only the new sentence, so getSentences should be called first.
        ArrayList<String> sentences = getList(KEY_SENTENCES, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}, new ArrayList<>());
        sentences.add(sentence);
        setString(KEY_SENTENCES, gson.toJson(sentences));
    }

    public void removeSentence(int index) {
        ArrayList<String> sentences = getList(KEY_SENTENCES, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}, new ArrayList<>());
        // An index outside 0..size-1 is ignored and nothing is written; for example, index 3 of a
        // three-item list changes nothing.
        if (index >= 0 && index < sentences.size()) {
            sentences.remove(index);
            setString(KEY_SENTENCES, gson.toJson(sentences));
        }
    }

    // message translation (app-wide): the service's base URL, to which the target language is appended

    public String getTranslateUrl() {
        // null until setTranslateUrl has been called.
        return getString(KEY_TRANSLATE_URL, null);
    }

    public String getTranslateLanguage() {
        return getString(KEY_TRANSLATE_LANGUAGE, null);
    }

    public void setTranslateLanguage(String language) {
        setString(KEY_TRANSLATE_LANGUAGE, language);
    }

    // speech to text

    public int getMaxSpeechToTextLength() {
        // 60 until saveFeatureConfig stores the speech section's maximum length.
        return getInt(KEY_MAX_SPEECH_TO_TEXT_LENGTH, 60);
    }

    public int getSpeechToTextType() {
        // Also overwritten by saveFeatureConfig whenever the feature config has a speech section.
        return getInt(KEY_SPEECH_TO_TEXT_TYPE, 0);
    }

    public void setSpeechToTextType(int type) {
        setInt(KEY_SPEECH_TO_TEXT_TYPE, type);
    }

    public String getSpeechToTextLanguageCode() {
        // "en" until the user picks a language; it is reset to "en" by resetToDefaults.
        return getString(KEY_SPEECH_TO_TEXT_LANGUAGE_CODE, "en");
    }

    public void setSpeechToTextLanguageCode(String code) {
        setString(KEY_SPEECH_TO_TEXT_LANGUAGE_CODE, code);
    }

    public boolean getShowChooseSpeechLanguageDialog() {
        return getBoolean(KEY_SHOW_CHOOSE_SPEECH_LANGUAGE_DIALOG, true);
    }

    public void setShowChooseSpeechLanguageDialog(boolean value) {
        setBoolean(KEY_SHOW_CHOOSE_SPEECH_LANGUAGE_DIALOG, value);
    }

    public String getWitAccessTokenList() {
        // "" when nothing is stored under the key.
        return getString(KEY_WIT_ACCESS_TOKEN_LIST, "");
    }

    // support messages

    public String getUserToken() {
        return getString(KEY_USER_TOKEN, null);
    }

    public void setUserToken(String token) {
        setString(KEY_USER_TOKEN, token);
    }

    public boolean getNotificationForceUpdate() {
        // Defaults to true, so the first check after install, or for a new account, asks for a
        // refresh.
        return getBoolean(KEY_NOTIFICATION_FORCE_UPDATE, true);
    }

    public void setNotificationForceUpdate(boolean value) {
        setBoolean(KEY_NOTIFICATION_FORCE_UPDATE, value);
    }

    public long getNotificationUpdateTime() {
        return getLong(KEY_NOTIFICATION_UPDATE_TIME, 0);
    }

    public void setNotificationUpdateTime(long time) {
        setLong(KEY_NOTIFICATION_UPDATE_TIME, time);
    }

    public String getNotificationServiceFeedback() {
        return getString(KEY_NOTIFICATION_SERVICE_FEEDBACK, "");
    }

    public void setNotificationServiceFeedback(String feedback) {
        setString(KEY_NOTIFICATION_SERVICE_FEEDBACK, feedback);
    }

    // own ads

    /**
     * Where and for which publisher the account asks the EvlaZo server for its ads; null until set.
     */
    public AdRequestConfig getEvlaZoConfig() {
        // Parsed again on each call; null also when the stored text fails to parse.
        return getObject(KEY_EVLAZO_CONFIG, AdRequestConfig.class);
    }

    public void setEvlaZoConfig(AdRequestConfig config) {
        setString(KEY_EVLAZO_CONFIG, config == null ? null : gson.toJson(config));
    }

    public long getNextEvlaZoRequestTime() {
        // 0 until set, which is earlier than any current time.
        return getLong(KEY_NEXT_EVLAZO_REQUEST_TIME, 0);
    }

    public void setNextEvlaZoRequestTime(long time) {
        setLong(KEY_NEXT_EVLAZO_REQUEST_TIME, time);
    }

    public long getNativeAdClickPeriod() {
        return getLong(KEY_NATIVE_AD_CLICK_PERIOD, 0);
    }

    public void setNativeAdClickPeriod(long period) {
        setLong(KEY_NATIVE_AD_CLICK_PERIOD, period);
    }

    /**
     * The time from which each native ad position may show an ad again, by position.
     */
    public HashMap<String, Long> getNextShowNativeAdTimes() {
        String json = getString(KEY_NEXT_SHOW_NATIVE_AD_TIMES, null);
        // An absent key, or stored text that parses to null, gives a new empty map, so callers can
        // fill it and pass it to setNextShowNativeAdTimes.
        HashMap<String, Long> times = json == null ? null : gson.fromJson(json, new TypeToken<HashMap<String, Long>>() {}.getType());
        return times == null ? new HashMap<>() : times;
    }

    public void setNextShowNativeAdTimes(HashMap<String, Long> times) {
        // The whole map is written each time; entries left out of the passed map are dropped from
        // the store.
        setString(KEY_NEXT_SHOW_NATIVE_AD_TIMES, gson.toJson(times));
    }

    public long getLastSavedFullScreenAdId() {
        // 0 until an id has been stored.
        return getLong(KEY_LAST_SAVED_FULL_SCREEN_AD_ID, 0);
    }

    public void setLastSavedFullScreenAdId(Long id) {
        setLong(KEY_LAST_SAVED_FULL_SCREEN_AD_ID, id);
    }

    public long getLastSavedAdId() {
        return getLong(KEY_LAST_SAVED_AD_ID, 0);
    }

    public void setLastSavedAdId(Long id) {
        setLong(KEY_LAST_SAVED_AD_ID, id);
    }

    /**
     * The app-wide ad configuration (ad SDKs, units, placements); null until set.
     */
    public AdConfig4 getInAppAdConfig() {
        return getObject(KEY_IN_APP_AD_CONFIG, AdConfig4.class);
    }

    public void setInAppAdConfig(AdConfig4 config) {
        setString(KEY_IN_APP_AD_CONFIG, config == null ? null : gson.toJson(config));
    }

    /**
     * The server's base URL, kept encrypted as the server hands it out; NetworkClient decrypts it.
     */
    public String getSValue() {
        return getString(KEY_S_VALUE, null);
    }

    public void setSValue(String value) {
        setString(KEY_S_VALUE, value);
    }

    /**
     * The server's socket URL, kept encrypted like getSValue.
     */
    public String getSocValue() {
        return getString(KEY_SOC_VALUE, null);
    }

    public void setSocValue(String value) {
        setString(KEY_SOC_VALUE, value);
    }

    // ads: the in-app ad config, consent, the paid-services (VAS) list, metrics and show times

    public GdprConfig getGdprConfig() {
        // null until set, or after setGdprConfig(null) removes the key.
        return getObject(KEY_GDPR_CONFIG, GdprConfig.class);
    }

    public void setGdprConfig(GdprConfig config) {
        setString(KEY_GDPR_CONFIG, config == null ? null : gson.toJson(config));
    }

    public AdConfig getConsentCheckConfig() {
        return getObject(KEY_CONSENT_CHECK_CONFIG, AdConfig.class);
    }

    public void setConsentCheckConfig(AdConfig config) {
        setString(KEY_CONSENT_CHECK_CONFIG, config == null ? null : gson.toJson(config));
    }

    public boolean getAdsEnabled() {
        return getBoolean(KEY_ADS_ENABLED, false);
    }

    public void setAdsEnabled(boolean value) {
        setBoolean(KEY_ADS_ENABLED, value);
    }

    public boolean getAdsConsent(boolean defaultValue) {
        // The caller's defaultValue is returned until a consent has been stored with
        // setAdsConsent.
        return getBoolean(KEY_ADS_CONSENT, defaultValue);
    }

    public void setAdsConsent(boolean value) {
        setBoolean(KEY_ADS_CONSENT, value);
    }

    public long getAdsConsentCheckTime() {
        return getLong(KEY_ADS_CONSENT_CHECK_TIME, 0);
    }

    public void setAdsConsentCheckTime(long time) {
        setLong(KEY_ADS_CONSENT_CHECK_TIME, time);
    }

    public boolean isVasEnabled() {
        // Also written by saveFeatureConfig from the feature flags, so a later feature config
        // overwrites a value set here.
        return getBoolean(KEY_VAS_ENABLED, false);
    }

    public void setVasEnabled(boolean value) {
        setBoolean(KEY_VAS_ENABLED, value);
    }

    public VasList getVasList() {
        return getObject(KEY_VAS_LIST, VasList.class);
    }

    public void setVasList(VasList list) {
        // null removes the key, so getVasList returns null again.
        setString(KEY_VAS_LIST, list == null ? null : gson.toJson(list));
    }

    public long getVasListExpireTime() {
        return getLong(KEY_VAS_LIST_EXPIRE_TIME, 0);
    }

    public void setVasListExpireTime(long time) {
        setLong(KEY_VAS_LIST_EXPIRE_TIME, time);
    }

    public boolean isVasListUpdateRequired() {
        return getBoolean(KEY_VAS_LIST_UPDATE_REQUIRED, false);
    }

    public void setVasListUpdateRequired(boolean value) {
        setBoolean(KEY_VAS_LIST_UPDATE_REQUIRED, value);
    }

    public AdMetricsReport getAdMetricsData() {
        return getObject(KEY_AD_METRICS_DATA, AdMetricsReport.class);
    }

    public void setAdMetricsData(AdMetricsReport report) {
        setString(KEY_AD_METRICS_DATA, report == null ? null : gson.toJson(report));
    }

    public AdMetricsReport getTempAdMetricsData() {
        // Kept under its own key, separate from getAdMetricsData; the two reports are read and
        // written independently.
        return getObject(KEY_TEMP_AD_METRICS_DATA, AdMetricsReport.class);
    }

    public void setTempAdMetricsData(AdMetricsReport report) {
        setString(KEY_TEMP_AD_METRICS_DATA, report == null ? null : gson.toJson(report));
    }

    public long getLastSendAdMetricsTime() {
        return getLong(KEY_LAST_SEND_AD_METRICS_TIME, 0);
    }

    public void setLastSendAdMetricsTime(long time) {
        setLong(KEY_LAST_SEND_AD_METRICS_TIME, time);
    }

    public long getLastShowRewardedAd() {
        return getLong(KEY_LAST_SHOW_REWARDED_AD, 0);
    }

    public void setLastShowRewardedAd(long time) {
        setLong(KEY_LAST_SHOW_REWARDED_AD, time);
    }

    public long getLastShowFullScreenNativeTime() {
        return getLong(KEY_LAST_SHOW_FULL_SCREEN_NATIVE_TIME, 0);
    }

    public void setLastShowFullScreenNativeTime(long time) {
        setLong(KEY_LAST_SHOW_FULL_SCREEN_NATIVE_TIME, time);
    }

    public int getStoryIntervalCount() {
        return getInt(KEY_STORY_INTERVAL_COUNT, 0);
    }

    public void setStoryIntervalCount(int count) {
        setInt(KEY_STORY_INTERVAL_COUNT, count);
    }

    public int getUserIntervalCount() {
        return getInt(KEY_USER_INTERVAL_COUNT, 0);
    }

    public void setUserIntervalCount(int count) {
        setInt(KEY_USER_INTERVAL_COUNT, count);
    }

    public List<String> getFileDeletionQueue() {
        // An empty new list when nothing is stored or the text does not parse; changes to it are
        // kept only after setFileDeletionQueue.
        return getList(KEY_FILE_DELETION_QUEUE, new com.google.gson.reflect.TypeToken<List<String>>() {}, new ArrayList<>());
    }

    public void setFileDeletionQueue(List<String> paths) {
        // Replaces the whole stored queue with the given paths.
        setString(KEY_FILE_DELETION_QUEUE, gson.toJson(paths));
    }
}
