/*
 * Stand-in for the messenger core's Theme: one colour per key, the shared divider paint and the
 * themed drawables. The obfuscated names the app's code uses (Y1, T2, d1, x3 and the short key
 * names) answer for the plain ones.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;

import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.AndroidUtilities;

public class Theme {

    private static int keyCount = 0;

    public static final int key_windowBackgroundWhite = keyCount++;
    public static final int key_windowBackgroundGray = keyCount++;
    public static final int key_windowBackgroundGrayShadow = keyCount++;
    public static final int key_divider = keyCount++;
    public static final int key_listSelector = keyCount++;
    public static final int key_windowBackgroundWhiteBlackText = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText3 = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText4 = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText6 = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText7 = keyCount++;
    public static final int key_windowBackgroundWhiteValueText = keyCount++;
    public static final int key_windowBackgroundWhiteBlueHeader = keyCount++;
    public static final int key_windowBackgroundWhiteGrayIcon = keyCount++;
    public static final int key_windowBackgroundWhiteInputField = keyCount++;
    public static final int key_windowBackgroundWhiteInputFieldActivated = keyCount++;
    public static final int key_switchTrack = keyCount++;
    public static final int key_switchTrackChecked = keyCount++;
    public static final int key_actionBarDefault = keyCount++;
    public static final int key_actionBarDefaultIcon = keyCount++;
    public static final int key_actionBarDefaultSelector = keyCount++;
    public static final int key_actionBarDefaultSubmenuBackground = keyCount++;
    public static final int key_actionBarDefaultSubmenuItem = keyCount++;
    public static final int key_actionBarDefaultSubmenuItemIcon = keyCount++;
    public static final int key_actionBarListGlow = keyCount++;
    public static final int key_settingsHeaderIcon = keyCount++;
    public static final int key_settingsHeaderSelector = keyCount++;
    public static final int key_settingsTitle = keyCount++;
    public static final int key_dialogButtonSelector = keyCount++;
    public static final int key_text_RedRegular = keyCount++;
    public static final int key_windowBackgroundWhiteGreenText = keyCount++;
    public static final int key_windowBackgroundWhiteBlueText4 = keyCount++;
    public static final int key_windowBackgroundWhiteBlueButton = keyCount++;
    public static final int key_windowBackgroundWhiteBlueIcon = keyCount++;
    public static final int key_windowBackgroundWhiteLinkText = keyCount++;
    public static final int key_windowBackgroundWhiteGrayText2 = keyCount++;
    public static final int key_windowBackgroundWhiteBlueText = keyCount++;
    public static final int key_actionBarDefaultSearch = keyCount++;
    public static final int key_actionBarDefaultSearchPlaceholder = keyCount++;
    public static final int key_actionBarDefaultTitle = keyCount++;
    public static final int key_actionBarDefaultSubtitle = keyCount++;
    public static final int key_avatar_text = keyCount++;
    public static final int key_avatar_backgroundRed = keyCount++;
    public static final int key_avatar_backgroundOrange = keyCount++;
    public static final int key_avatar_backgroundViolet = keyCount++;
    public static final int key_avatar_backgroundGreen = keyCount++;
    public static final int key_avatar_backgroundCyan = keyCount++;
    public static final int key_avatar_backgroundBlue = keyCount++;
    public static final int key_avatar_backgroundPink = keyCount++;
    public static final int key_stickers_menu = keyCount++;
    public static final int key_stickers_menuSelector = keyCount++;
    public static final int key_checkbox = keyCount++;
    public static final int key_checkboxCheck = keyCount++;
    public static final int key_checkboxDisabled = keyCount++;
    public static final int key_checkboxSquareBackground = keyCount++;
    public static final int key_emptyListTitle = keyCount++;
    public static final int key_emptyListSubtitle = keyCount++;
    public static final int key_dialogTextBlack = keyCount++;
    public static final int key_badgeRing = keyCount++;
    public static final int key_chat_recordTime = keyCount++;
    public static final int key_chat_messagePanelIcons = keyCount++;
    public static final int key_chat_emojiPanelBackspace = keyCount++;
    public static final int key_chat_messagePanelVoiceBackground = keyCount++;
    public static final int key_chat_messagePanelVoiceShadow = keyCount++;
    public static final int key_chat_messagePanelVoicePressed = keyCount++;
    public static final int key_progressCircle = keyCount++;
    public static final int key_itemBorder = keyCount++;
    public static final int key_itemBorderSelected = keyCount++;
    public static final int key_emptyListPlaceholder = keyCount++;

    // the names the app's code uses
    public static final int s6 = key_windowBackgroundWhite;
    public static final int p7 = key_windowBackgroundGray;
    public static final int q7 = key_windowBackgroundGrayShadow;
    public static final int s7 = key_divider;
    public static final int x6 = key_listSelector;
    public static final int V6 = key_windowBackgroundWhiteBlackText;
    public static final int O6 = key_windowBackgroundWhiteGrayText;
    public static final int P6 = key_windowBackgroundWhiteGrayText3;
    public static final int Q6 = key_windowBackgroundWhiteGrayText4;
    public static final int S6 = key_windowBackgroundWhiteGrayText6;
    public static final int T6 = key_windowBackgroundWhiteGrayText7;
    public static final int X6 = key_windowBackgroundWhiteValueText;
    public static final int a7 = key_windowBackgroundWhiteBlueHeader;
    public static final int B6 = key_windowBackgroundWhiteGrayIcon;
    public static final int z6 = key_windowBackgroundWhiteInputField;
    public static final int A6 = key_windowBackgroundWhiteInputFieldActivated;
    public static final int b7 = key_switchTrack;
    public static final int c7 = key_switchTrackChecked;
    public static final int K8 = key_actionBarDefault;
    public static final int P8 = key_actionBarDefaultIcon;
    public static final int I8 = key_actionBarDefaultSelector;
    public static final int V8 = key_actionBarDefaultSubmenuBackground;
    public static final int T8 = key_actionBarDefaultSubmenuItem;
    public static final int U8 = key_actionBarDefaultSubmenuItemIcon;
    public static final int H8 = key_actionBarListGlow;
    public static final int v8 = key_settingsHeaderIcon;
    public static final int u8 = key_settingsHeaderSelector;
    public static final int Jh = key_settingsTitle;
    public static final int E7 = key_text_RedRegular;
    public static final int F6 = key_windowBackgroundWhiteBlueText4;
    public static final int J6 = key_windowBackgroundWhiteBlueButton;
    public static final int K6 = key_windowBackgroundWhiteBlueIcon;
    public static final int Y6 = key_windowBackgroundWhiteLinkText;
    public static final int N6 = key_windowBackgroundWhiteGrayText2;
    public static final int C6 = key_windowBackgroundWhiteBlueText;
    public static final int L8 = key_actionBarDefaultSearch;
    public static final int M8 = key_actionBarDefaultSearchPlaceholder;
    public static final int N8 = key_actionBarDefaultTitle;
    public static final int O8 = key_actionBarDefaultSubtitle;
    public static final int Y7 = key_avatar_text;
    public static final int d8 = key_avatar_backgroundRed;
    public static final int e8 = key_avatar_backgroundOrange;
    public static final int f8 = key_avatar_backgroundViolet;
    public static final int g8 = key_avatar_backgroundGreen;
    public static final int h8 = key_avatar_backgroundCyan;
    public static final int i8 = key_avatar_backgroundBlue;
    public static final int j8 = key_avatar_backgroundPink;
    public static final int ii = key_stickers_menu;
    public static final int ji = key_stickers_menuSelector;
    public static final int l7 = key_checkbox;
    public static final int m7 = key_checkboxCheck;
    public static final int n7 = key_checkboxDisabled;
    public static final int o7 = key_checkboxSquareBackground;
    public static final int B9 = key_emptyListTitle;
    public static final int v9 = key_emptyListSubtitle;
    public static final int y5 = key_dialogTextBlack;
    public static final int C5 = key_windowBackgroundWhiteBlueText4;
    public static final int Kj = key_badgeRing;
    public static final int Bf = key_chat_recordTime;
    public static final int me = key_chat_messagePanelIcons;
    public static final int gf = key_chat_emojiPanelBackspace;
    public static final int rf = key_chat_messagePanelVoiceBackground;
    public static final int Dl = key_chat_messagePanelVoiceShadow;
    public static final int qf = key_chat_messagePanelVoicePressed;
    public static final int key_cardBackground = keyCount++;
    public static final int key_chats_messageLink = keyCount++;
    // the app's own full-screen ads: card background (light and dark theme) and button colours
    public static final int key_dialogBackground = keyCount++;
    public static final int key_sheet_scrollUp = keyCount++;
    public static final int key_sheetScrollUp = key_sheet_scrollUp;
    public static final int key_dialogTextBlue = keyCount++;
    public static final int key_dialogTextLink = keyCount++;
    public static final int key_dialogIcon = keyCount++;
    public static final int key_emptyListText = keyCount++;
    public static final int key_emptyListIcon = keyCount++;
    public static final int key_dialogShadowLine = keyCount++;
    public static final int key_dialogBackgroundGray = keyCount++;
    /** Behind the animation at the top of a dialog. */
    public static final int key_dialogTopBackground = keyCount++;
    public static final int a6 = key_dialogTopBackground;
    public static final int key_featuredStickers_addButton = keyCount++;
    public static final int key_featuredStickers_buttonText = keyCount++;
    public static final int w5 = key_dialogBackground;
    public static final int Wi = key_sheet_scrollUp;
    public static final int k6 = key_dialogShadowLine;
    public static final int x5 = key_dialogBackgroundGray;
    public static final int w8 = key_windowBackgroundGray;
    public static final int ci = key_featuredStickers_addButton;
    public static final int gi = key_featuredStickers_buttonText;
    public static final int x9 = key_chats_messageLink;
    public static final int wl = key_windowBackgroundWhiteLinkText;

    private static final SparseIntArray colors = new SparseIntArray();

    static {
        colors.put(key_windowBackgroundWhite, 0xffffffff);
        colors.put(key_emptyListPlaceholder, 0xff959595);
        colors.put(key_windowBackgroundGray, 0xfff0f0f0);
        colors.put(key_windowBackgroundGrayShadow, 0xff000000);
        colors.put(key_divider, 0xffd9d9d9);
        colors.put(key_listSelector, 0x0f000000);
        colors.put(key_windowBackgroundWhiteBlackText, 0xff222222);
        colors.put(key_windowBackgroundWhiteGrayText, 0xff838c96);
        colors.put(key_windowBackgroundWhiteGrayText3, 0xff999999);
        colors.put(key_windowBackgroundWhiteGrayText4, 0xff808080);
        colors.put(key_windowBackgroundWhiteGrayText6, 0xff757575);
        colors.put(key_windowBackgroundWhiteGrayText7, 0xffc6c6c6);
        colors.put(key_windowBackgroundWhiteValueText, 0xff3a8cce);
        colors.put(key_windowBackgroundWhiteBlueHeader, 0xff3a95d5);
        colors.put(key_windowBackgroundWhiteGrayIcon, 0xff81868b);
        colors.put(key_windowBackgroundWhiteInputField, 0xffdbdbdb);
        colors.put(key_windowBackgroundWhiteInputFieldActivated, 0xff37a9f0);
        colors.put(key_switchTrack, 0xffa0acb6);
        colors.put(key_switchTrackChecked, 0xff52ade9);
        colors.put(key_actionBarDefault, 0xff527da3);
        colors.put(key_actionBarDefaultIcon, 0xffffffff);
        colors.put(key_actionBarDefaultSelector, 0xff406d94);
        colors.put(key_actionBarDefaultSubmenuBackground, 0xffffffff);
        colors.put(key_actionBarDefaultSubmenuItem, 0xff222222);
        colors.put(key_actionBarDefaultSubmenuItemIcon, 0xff676b70);
        colors.put(key_actionBarListGlow, 0xff5b95c2);
        colors.put(key_settingsHeaderIcon, 0xff4a4a4a);
        colors.put(key_settingsHeaderSelector, 0x20000000);
        colors.put(key_settingsTitle, 0xff222222);
        colors.put(key_dialogButtonSelector, 0x0f000000);
        colors.put(key_text_RedRegular, 0xffcc2929);
        colors.put(key_windowBackgroundWhiteGreenText, 0xff26972c);
        colors.put(key_windowBackgroundWhiteBlueText4, 0xff4092cd);
        colors.put(key_windowBackgroundWhiteBlueButton, 0xff1e88d3);
        colors.put(key_windowBackgroundWhiteBlueIcon, 0xff3a8cce);
        colors.put(key_windowBackgroundWhiteLinkText, 0xff2678b6);
        colors.put(key_windowBackgroundWhiteGrayText2, 0xff8a8a8a);
        colors.put(key_windowBackgroundWhiteBlueText, 0xff3a95d5);
        colors.put(key_actionBarDefaultSearch, 0xffffffff);
        colors.put(key_actionBarDefaultSearchPlaceholder, 0x88ffffff);
        colors.put(key_actionBarDefaultTitle, 0xffffffff);
        colors.put(key_actionBarDefaultSubtitle, 0xffd5e8f7);
        colors.put(key_avatar_text, 0xffffffff);
        colors.put(key_avatar_backgroundRed, 0xffe56555);
        colors.put(key_avatar_backgroundOrange, 0xfff28c48);
        colors.put(key_avatar_backgroundViolet, 0xff8e85ee);
        colors.put(key_avatar_backgroundGreen, 0xff76c84d);
        colors.put(key_avatar_backgroundCyan, 0xff5fbed5);
        colors.put(key_avatar_backgroundBlue, 0xff549cdd);
        colors.put(key_avatar_backgroundPink, 0xfff2749a);
        colors.put(key_stickers_menu, 0xffb6bdc5);
        colors.put(key_stickers_menuSelector, 0x1f000000);
        colors.put(key_checkbox, 0xff5ec245);
        colors.put(key_checkboxCheck, 0xffffffff);
        colors.put(key_checkboxDisabled, 0xffb0b9c2);
        colors.put(key_checkboxSquareBackground, 0xff43a0df);
        colors.put(key_emptyListTitle, 0xff222222);
        colors.put(key_emptyListSubtitle, 0xff8a8a8a);
        colors.put(key_dialogTextBlack, 0xff222222);
        colors.put(key_badgeRing, 0xff3a95d5);
        colors.put(key_chat_recordTime, 0xff4d4c4b);
        colors.put(key_chat_messagePanelIcons, 0xff8e959b);
        colors.put(key_chat_emojiPanelBackspace, 0xff8e959b);
        colors.put(key_chat_messagePanelVoiceBackground, 0xff5795cc);
        colors.put(key_chat_messagePanelVoiceShadow, 0x405795cc);
        colors.put(key_chat_messagePanelVoicePressed, 0xffffffff);
        colors.put(key_progressCircle, 0xff1c93e3);
        colors.put(key_itemBorder, 0xffffffff);
        colors.put(key_itemBorderSelected, 0xff6952ff);
        colors.put(key_cardBackground, 0xffffffff);
        colors.put(key_chats_messageLink, 0xff3a8cce);
        colors.put(key_dialogBackground, 0xffffffff);
        colors.put(key_sheet_scrollUp, 0xffe1e4e8);
        colors.put(key_dialogTextBlue, 0xff2f8cc9);
        colors.put(key_dialogTextLink, 0xff2678b6);
        colors.put(key_dialogIcon, 0xff676b70);
        colors.put(key_emptyListText, 0xff8a8a8a);
        colors.put(key_emptyListIcon, 0xffa0a0a0);
        colors.put(key_dialogShadowLine, 0x12000000);
        colors.put(key_dialogBackgroundGray, 0xfff0f0f0);
        colors.put(key_dialogTopBackground, 0xff56a2e0);
        colors.put(key_featuredStickers_addButton, 0xff50a8eb);
        colors.put(key_featuredStickers_buttonText, 0xffffffff);
    }

    public static Paint dividerPaint;
    /** A paint for one-off shapes (the core's dialogs_onlineCirclePaint), named v0 in the app's code. */
    public static final Paint v0 = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the name the app's code uses for dividerPaint
    public static Paint m0;

    // the VOD catalog's and the playlists' colours: own keys, then the names their code uses
    public static final int key_windowBackgroundWhiteHintText = keyCount++;
    public static final int key_windowBackgroundWhiteLinkSelection = keyCount++;
    public static final int key_featuredStickers_addButtonPressed = keyCount++;
    public static final int key_rating_star = keyCount++;
    public static final int key_rating_starEmpty = keyCount++;
    public static final int key_windowBackground = key_windowBackgroundWhite;
    public static final int key_listBackground = key_windowBackgroundWhite;
    public static final int key_listGlow = key_actionBarListGlow;
    public static final int key_nameText = key_windowBackgroundWhiteBlackText;
    public static final int key_statusText = key_windowBackgroundWhiteGrayText3;
    public static final int key_secondaryText = key_windowBackgroundWhiteGrayText2;
    public static final int key_emptyTitle = key_emptyListTitle;
    public static final int key_emptyText = key_emptyListSubtitle;
    public static final int key_destructiveText = key_text_RedRegular;
    public static final int key_actionBarBackground = key_actionBarDefault;
    public static final int key_actionBarIcon = key_actionBarDefaultIcon;
    public static final int key_actionBarTitle = key_actionBarDefaultTitle;
    public static final int key_actionBarSelector = key_actionBarDefaultSelector;
    public static final int key_tabLine = key_actionBarDefaultTitle;
    public static final int key_tabActiveText = key_actionBarDefaultTitle;
    public static final int key_tabInactiveText = key_actionBarDefaultSubtitle;
    public static final int key_tabSelector = key_actionBarDefaultSelector;
    public static final int key_floatingButton = key_featuredStickers_addButton;
    public static final int key_floatingButtonPressed = key_featuredStickers_addButtonPressed;
    public static final int key_floatingButtonIcon = key_featuredStickers_buttonText;
    public static final int key_playerBackground = key_windowBackgroundWhite;
    public static final int key_playerButton = key_windowBackgroundWhiteGrayIcon;
    public static final int key_playerTitle = key_windowBackgroundWhiteBlackText;
    public static final int key_playerPerformer = key_windowBackgroundWhiteGrayText2;
    public static final int key_playerClose = key_windowBackgroundWhiteGrayIcon;
    public static final int key_playerAltBackground = key_actionBarDefault;
    public static final int key_playerAltTitle = key_actionBarDefaultTitle;
    public static final int U6 = key_windowBackgroundWhiteGrayText2;
    public static final int W6 = key_windowBackgroundWhiteHintText;
    public static final int Z6 = key_windowBackgroundWhiteLinkSelection;
    public static final int L6 = key_windowBackgroundWhiteGreenText;
    public static final int ea = key_featuredStickers_addButton;
    public static final int fa = key_featuredStickers_addButtonPressed;
    public static final int da = key_featuredStickers_buttonText;
    public static final int B5 = key_rating_star;
    public static final int I5 = key_rating_starEmpty;
    public static final int m9 = key_windowBackgroundWhiteBlackText;
    public static final int l9 = key_windowBackgroundWhiteGrayText;
    public static final int F9 = key_windowBackgroundWhiteGrayText;
    public static final int E9 = key_windowBackgroundWhiteBlueText;
    public static final int I9 = key_windowBackgroundWhite;
    public static final int k9 = key_windowBackgroundWhiteBlueButton;
    public static final int o9 = key_windowBackgroundWhiteBlueText;
    public static final int p9 = key_windowBackgroundWhiteGrayIcon;
    public static final int q9 = key_windowBackgroundWhiteGrayIcon;
    public static final int H9 = key_divider;
    public static final int t8 = key_actionBarDefault;
    public static final int w6 = key_actionBarListGlow;
    public static final int t7 = key_windowBackgroundGray;
    public static final int r7 = key_windowBackgroundWhiteGrayText;
    public static final int x7 = key_checkbox;
    public static final int z7 = key_checkboxCheck;
    public static final int Bg = key_windowBackgroundWhiteBlueText;
    public static final int Cg = key_windowBackgroundWhiteBlueText;
    public static final int P5 = key_actionBarListGlow;
    public static final int Q8 = key_actionBarDefault;
    public static final int R8 = key_actionBarDefaultSearch;
    public static final int S8 = key_actionBarDefaultSearchPlaceholder;
    public static final int X8 = key_actionBarDefaultTitle;
    public static final int Y8 = key_actionBarDefaultSubtitle;
    public static final int Z8 = key_actionBarDefaultTitle;
    public static final int ug = key_windowBackgroundWhiteGrayText;
    public static final int xc = key_featuredStickers_addButton;

    static {
        colors.put(key_windowBackgroundWhiteHintText, 0xff979797);
        colors.put(key_windowBackgroundWhiteLinkSelection, 0x3362a9e3);
        colors.put(key_featuredStickers_addButtonPressed, 0xff2b8cd6);
        colors.put(key_rating_star, 0xffffb300);
        colors.put(key_rating_starEmpty, 0xffdadada);
    }

    // the VOD rows' paints and icons: K0 the count badge, w0 the row background, x0 the divider,
    // n0 the shared overlay paint, c1/l1 the duration and viewer icons (I1/J1 the same)
    public static android.text.TextPaint K0;
    public static Paint w0, x0, n0;
    public static Drawable c1, l1, I1, J1;
    public static android.text.TextPaint audioTitlePaint, audioSubtitlePaint;

    // made when the class loads, before the app may have a context: sizes use the system density
    private static void createVodResources() {
        K0 = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
        K0.setColor(getColor(key_windowBackgroundWhiteGrayText));
        w0 = new Paint();
        w0.setColor(getColor(key_windowBackgroundWhite));
        x0 = new Paint();
        x0.setColor(getColor(key_divider));
        n0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        n0.setColor(getColor(key_windowBackgroundWhiteGrayText));
        // c1/I1 and l1/J1 are solid grey 12 dp squares here, not drawn glyphs as in the core; each
        // pair is one object, so setBounds on c1 also sizes I1.
        c1 = I1 = new ColorDrawable(getColor(key_windowBackgroundWhiteGrayIcon));
        c1.setBounds(0, 0, (int) Math.ceil(12 * AndroidUtilities.density), (int) Math.ceil(12 * AndroidUtilities.density));
        l1 = J1 = new ColorDrawable(getColor(key_windowBackgroundWhiteGrayIcon));
        l1.setBounds(0, 0, (int) Math.ceil(12 * AndroidUtilities.density), (int) Math.ceil(12 * AndroidUtilities.density));
        audioTitlePaint = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
        audioTitlePaint.setColor(getColor(key_windowBackgroundWhiteBlackText));
        audioTitlePaint.setTextSize(16 * AndroidUtilities.density);
        audioSubtitlePaint = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
        audioSubtitlePaint.setColor(getColor(key_windowBackgroundWhiteGrayText2));
        audioSubtitlePaint.setTextSize(13 * AndroidUtilities.density);
    }

    static {
        createVodResources();
    }

    /** A rounded placeholder background of the given radius in the list's background colour. */
    public static Drawable y1(int radius, android.view.View view, android.view.View container) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(getColor(key_windowBackgroundGray));
        return drawable;
    }

    static {
        createCommonResources();
    }

    private static void createCommonResources() {
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getColor(key_divider));
        m0 = dividerPaint;
    }

    /** The current theme's name and file URI (null: the default one). */
    public static String currentThemeName;
    public static String currentThemeUri;

    /** Takes the theme as the current one; its file is not read, as the theme engine is not rebuilt. */
    public static void applyTheme(String name, String uri) {
        currentThemeName = name;
        currentThemeUri = uri;
    }

    /** The theme shown for a look (a theme link without apply); the current one stays. */
    public static String previewThemeName;
    public static String previewThemeUri;

    public static void previewTheme(String name, String uri) {
        previewThemeName = name;
        previewThemeUri = uri;
    }

    public static int getColor(int key) {
        // A key with no entry in colors gives opaque magenta (0xffff00ff) here, where the core
        // falls back to that key's default theme colour.
        return colors.get(key, 0xffff00ff);
    }

    /** The key's colour from the screen's own theme, or the app theme without one. */
    public static int getColor(int key, ResourcesProvider resourcesProvider) {
        return resourcesProvider != null ? resourcesProvider.getColor(key) : getColor(key);
    }

    /** Whether the theme's background is dark (the stand-in's one theme is light). */
    public static boolean isCurrentThemeDark() {
        // key_windowBackgroundWhite is 0xffffffff, with luminance 1, and applyTheme changes no
        // colours, so this is false in the stub; the core answers from the theme that is applied.
        return ColorUtils.calculateLuminance(getColor(key_windowBackgroundWhite)) < 0.5;
    }

    /** The pressed-state selector of a sheet row. */
    /** A background of the colour that shows the pressed colour while pressed. */
    public static Drawable x1(int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }

    public static Drawable createSelectorWithBackgroundDrawable(int backgroundColor, int color) {
        // Same flat pressed fill as x1, with no ripple, where the core ripples over the background
        // colour.
        return x1(backgroundColor, color);
    }

    public static Drawable createListSelectorDrawable(int color) {
        return getSelectorDrawable(color, 0);
    }

    public static Drawable C2(boolean whiteBackground) {
        return getSelectorDrawable(getColor(key_listSelector), whiteBackground ? 1 : 0);
    }

    public static int Y1(int key) {
        return getColor(key);
    }

    public static boolean g3() {
        return isCurrentThemeDark();
    }

    /** A rounded rectangle in the colour that ripples in the pressed colour. */
    public static Drawable C1(int radius, int color, int pressedColor) {
        GradientDrawable content = new GradientDrawable();
        content.setCornerRadius(radius);
        content.setColor(color);
        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(radius);
        mask.setColor(0xffffffff);
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(pressedColor), content, mask);
    }

    public static Drawable createSimpleSelectorRoundRectDrawable(int radius, int color, int pressedColor) {
        return C1(radius, color, pressedColor);
    }

    /** A circle of the size (px) in the colour that ripples in the pressed colour (a floating button). */
    public static Drawable B1(int size, int color, int pressedColor) {
        GradientDrawable content = new GradientDrawable();
        content.setShape(GradientDrawable.OVAL);
        content.setSize(size, size);
        content.setColor(color);
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(pressedColor), content, null);
    }

    public static Drawable createCircleSelectorDrawable(int size, int color, int pressedColor) {
        return B1(size, color, pressedColor);
    }

    /** A circle of the size (dp) in the colour. */
    public static Drawable P0(int size, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(AndroidUtilities.dp(size), AndroidUtilities.dp(size));
        return drawable;
    }

    /** The colour with its alpha multiplied by the factor. */
    public static int multAlpha(int color, float factor) {
        return (color & 0x00ffffff) | ((int) (android.graphics.Color.alpha(color) * Math.max(0f, Math.min(1f, factor))) << 24);
    }

    public static int v3(int color, float factor) {
        return multAlpha(color, factor);
    }

    public static int Z1(int key, ResourcesProvider resourcesProvider) {
        return getColor(key, resourcesProvider);
    }

    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The shared fill paint, set to the colour (for drawing right away). */
    public static Paint M1(int color) {
        fillPaint.setColor(color);
        return fillPaint;
    }

    /** The paint of the shade drawn under an avatar. */
    public static final Paint U0 = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        U0.setColor(0x14000000);
    }

    /** A rounded rectangle in the colour. */
    public static Drawable o1(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A view that applies the theme's colours again in p(), e.g. after the theme changed. */
    public interface q_2 {
        void p();
    }

    /** The avatar placeholders of special users (theming only names them here). */
    public static Drawable[] avatarDrawables = new Drawable[0];
    /**
     * avatarDrawables and t0 are one empty array, so reading any slot throws
     * ArrayIndexOutOfBoundsException here; the core keeps a drawable in each slot.
     */
    public static Drawable[] t0 = avatarDrawables;

    /** A round ripple in the colour, e.g. behind an icon button. */
    public static Drawable createSelectorDrawable(int color) {
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(0xffffffff);
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(color), null, mask);
    }

    /** A ripple in the colour; maskType 7 is a rounded rect of the radius, others a plain rect. */
    public static Drawable createSelectorDrawable(int color, int maskType, int radius) {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(0xffffffff);
        mask.setCornerRadius(maskType == 7 ? radius : 0);
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(color), null, mask);
    }

    public static Drawable createSelectorDrawable(int color, int maskType) {
        return maskType == 1 ? createSelectorDrawable(color) : createSelectorDrawable(color, maskType, 0);
    }

    public static Drawable u1(int color, int maskType) {
        return createSelectorDrawable(color, maskType);
    }

    public static Drawable t1(int color) {
        return createSelectorDrawable(color);
    }

    /** The round background of the live-stream screen's buttons, and the filter that tints it. */
    public static Drawable liveButtonBackground = createCircle(0x66000000);
    public static android.graphics.ColorFilter colorFilter = new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_ATOP);

    private static Drawable createCircle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /** Colours of a screen or dialog that has its own theme. */
    public interface ResourcesProvider {
        int getColor(int key);
    }

    /** A background that shows the colour while the view is pressed. */
    public static Drawable getSelectorDrawable(int color, int backgroundType) {
        // backgroundType is ignored and the resting state is transparent, so C2(true) shows no
        // white background. A press shows a flat colour rather than the core's ripple.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        drawable.addState(new int[0], new ColorDrawable(0));
        return drawable;
    }

    /** A drawable resource tinted with the key's colour. */
    public static Drawable getThemedDrawable(Context context, int resId, int colorKey) {
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(colorKey), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    public static Drawable getThemedDrawableByKey(Context context, int resId, int colorKey) {
        return getThemedDrawable(context, resId, colorKey);
    }

    public static Drawable T2(Context context, int resId, int colorKey) {
        return getThemedDrawable(context, resId, colorKey);
    }

    /** The underline of an input field, in the field colour or the activated colour. */
    public static Drawable createEditTextDrawable(Context context, boolean alert) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0);
        // setStroke outlines all four sides of the rectangle, so the field gets a box instead of
        // the underline the core draws.
        drawable.setStroke(AndroidUtilities.dp(1), getColor(alert ? key_windowBackgroundWhiteInputFieldActivated : key_windowBackgroundWhiteInputField));
        return drawable;
    }

    public static Drawable d1(Context context, boolean alert) {
        return createEditTextDrawable(context, alert);
    }

    /** Builds the shared paints again, e.g. after the app's font changed. */
    public static void reloadAllResources() {
        // Only dividerPaint and m0 are rebuilt. The VOD paints, the dialog-row paints and the
        // other shared paints keep the colours and sizes they were made with, while the core
        // reloads all of its themed resources.
        createCommonResources();
    }

    public static void x3() {
        reloadAllResources();
    }

    // the dialog list's row paints and icons, in two text sizes each ([0] two-line rows, [1] larger),
    // made once by createDialogsResources; the app's code uses the obfuscated names below
    public static android.text.TextPaint[] dialogs_namePaint;
    public static android.text.TextPaint[] dialogs_nameSecondaryPaint;
    public static android.text.TextPaint[] dialogs_messagePaint;
    public static android.text.TextPaint[] dialogs_messagePrintingPaint;
    public static android.text.TextPaint dialogs_buttonTextPaint;
    public static Paint dialogs_buttonPaint;
    public static Paint dialogs_buttonAccentPaint;
    public static Drawable dialogs_adIconDrawable;
    public static Drawable dialogs_closeDrawable;
    public static android.text.TextPaint[] D0, E0, H0, J0;
    public static android.text.TextPaint N0;
    public static Paint y0, A0;
    public static Drawable G1, F1;

    /** The accent colours a sponsored message row picks from (one per avatar colour key). */
    public static final int[] sponsoredColors = {key_avatar_backgroundRed, key_avatar_backgroundOrange,
            key_avatar_backgroundViolet, key_avatar_backgroundGreen, key_avatar_backgroundCyan,
            key_avatar_backgroundBlue, key_avatar_backgroundPink};

    public static void createDialogsResources(Context context) {
        if (dialogs_namePaint != null) {
            return;
        }
        dialogs_namePaint = textPaints(key_windowBackgroundWhiteBlackText, true);
        dialogs_nameSecondaryPaint = textPaints(key_windowBackgroundWhiteBlueText, true);
        dialogs_messagePaint = textPaints(key_windowBackgroundWhiteGrayText, false);
        dialogs_messagePrintingPaint = textPaints(key_windowBackgroundWhiteBlueText, false);
        dialogs_buttonTextPaint = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
        dialogs_buttonTextPaint.setColor(0xffffffff);
        dialogs_buttonTextPaint.setTextSize(AndroidUtilities.dp(13));
        dialogs_buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialogs_buttonPaint.setColor(getColor(key_windowBackgroundWhiteGrayText));
        dialogs_buttonAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialogs_buttonAccentPaint.setColor(getColor(key_windowBackgroundWhiteBlueButton));
        // The ad icon and the close icon are a plain rounded square and a circle here, not the
        // core's icon drawables.
        dialogs_adIconDrawable = shape(GradientDrawable.RECTANGLE, getColor(key_windowBackgroundWhiteBlueIcon), 16);
        dialogs_closeDrawable = shape(GradientDrawable.OVAL, getColor(key_windowBackgroundWhiteGrayIcon), 24);
        D0 = dialogs_namePaint;
        E0 = dialogs_nameSecondaryPaint;
        H0 = dialogs_messagePaint;
        J0 = dialogs_messagePrintingPaint;
        N0 = dialogs_buttonTextPaint;
        y0 = dialogs_buttonPaint;
        A0 = dialogs_buttonAccentPaint;
        G1 = dialogs_adIconDrawable;
        F1 = dialogs_closeDrawable;
    }

    public static void b1(Context context) {
        createDialogsResources(context);
    }

    private static android.text.TextPaint[] textPaints(int colorKey, boolean bold) {
        android.text.TextPaint[] paints = new android.text.TextPaint[2];
        for (int a = 0; a < 2; a++) {
            paints[a] = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
            paints[a].setColor(getColor(colorKey));
            paints[a].linkColor = getColor(key_chats_messageLink);
            paints[a].setTextSize(AndroidUtilities.dp(a == 0 ? 16 : 17) - (bold ? 0 : AndroidUtilities.dp(1)));
            if (bold) {
                paints[a].setTypeface(AndroidUtilities.bold());
            }
        }
        return paints;
    }

    private static Drawable shape(int shape, int color, int sizeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setCornerRadius(shape == GradientDrawable.RECTANGLE ? AndroidUtilities.dp(3) : 0);
        drawable.setSize(AndroidUtilities.dp(sizeDp), AndroidUtilities.dp(sizeDp));
        return drawable;
    }
}
