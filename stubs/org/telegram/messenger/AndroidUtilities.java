/*
 * Stand-in for the messenger core's AndroidUtilities: the helpers the app's code calls.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Hashtable;

import app.font.FontManager;

public class AndroidUtilities {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /** The dialog list's width once laid out (0 before), which its rows measure against. */
    public static int dialogWith;
    /** The dp inset of the dialog rows' text and divider from the leading edge. */
    public static int leftBaseline = 72;
    public static int statusBarHeight = 0;
    public static android.graphics.Point displaySize = new android.graphics.Point(
            Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    /** A scratch rect for drawing code; set right before each use. */
    public static final android.graphics.RectF rectTmp = new android.graphics.RectF();
    public static int navigationBarHeight = 0;

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    private static Typeface appTypeface;

    /** Takes the screen size of the context's display into displaySize. */
    public static void checkDisplaySize(android.content.Context context, Configuration newConfiguration) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isInMultiwindow;

    /** The height of a one-pixel divider. */
    public static int getShadowHeight() {
        return Math.max(1, (int) Math.ceil(density / 2));
    }

    /** Puts the text on the clipboard. */
    public static void addToClipboard(CharSequence text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ApplicationLoader.applicationContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("label", text));
    }

    /** Marks the text's web links (Linkify's mask). */
    public static boolean addLinks(android.text.Spannable text, int mask) {
        return android.text.util.Linkify.addLinks(text, mask);
    }

    /** The text without its web links. */
    public static CharSequence removeUrl(CharSequence text) {
        return text == null ? null : android.util.Patterns.WEB_URL.matcher(text).replaceAll("").replaceAll(" {2,}", " ").trim();
    }

    public static boolean isTablet() {
        Configuration configuration = ApplicationLoader.applicationContext.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** A font file under assets/, loaded once. */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    FileLog.e("Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /** The app's font: the one chosen in the font settings (an empty path is the device font). */
    public static Typeface getTypeface() {
        Typeface typeface = appTypeface;
        if (typeface == null) {
            typeface = getDialogTypeface(FontManager.getInstance().getSelectedFont().getPath());
            appTypeface = typeface;
        }
        return typeface;
    }

    /** The bold face of the app's font. */
    public static Typeface bold() {
        return Typeface.create(getTypeface(), Typeface.BOLD);
    }

    /** The typeface of a font entry, for previews; an empty path is the device font. */
    public static Typeface getDialogTypeface(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return Typeface.DEFAULT;
        }
        return getTypeface(assetPath);
    }

    /** Makes getTypeface() read the chosen font again. */
    public static void refreshTypeface() {
        appTypeface = null;
    }

    public static void shakeView(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationX(0);
        shakeView(view, 2, 0);
    }

    private static void shakeView(View view, float x, int num) {
        if (num == 6) {
            view.setTranslationX(0);
            return;
        }
        view.animate().translationX(dp(x)).setDuration(50).withEndAction(() -> shakeView(view, num == 5 ? 0 : -x, num + 1)).start();
    }

    /** Whether the keyboard was asked to show for the view. */
    public static boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager != null && inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The screen's window shrinks above the keyboard. */
    public static void requestAdjustResize(android.app.Activity activity, int classGuid) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The screen (classGuid) goes: the window pans for the keyboard again. */
    public static void removeAdjustResize(android.app.Activity activity, int classGuid) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /** Centimetres in pixels, across (isX) or down the screen. */
    public static float getPixelsInCM(float cm, boolean isX) {
        android.util.DisplayMetrics metrics = ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
        return (cm / 2.54f) * (isX ? metrics.xdpi : metrics.ydpi);
    }

    /** How much the distance left (0 to 1 of a page) stretches a snap's duration. */
    public static float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    public static float density() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels without rounding. */
    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return density() * value;
    }

    /** dp to pixels, rounded down. */
    public static int dp2(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.floor(density() * value);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 without one). */
    public static android.graphics.Bitmap drawableToBitmap(android.graphics.drawable.Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int px2dp(int px) {
        return (int) Math.ceil(px / density);
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density() * value);
    }

    /** Pixels back to dp, rounded. */
    public static int px2dp(float px) {
        return Math.round(px / density);
    }

    public static float lerp(float a, float b, float f) {
        return a + f * (b - a);
    }

    /** The text with its part between ** shown as a link in the colour; a tap runs onClick. */
    public static CharSequence replaceSingleLink(String text, int color, Runnable onClick) {
        int start = text.indexOf("**");
        int end = start < 0 ? -1 : text.indexOf("**", start + 2);
        if (end < 0) {
            return text;
        }
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder(text);
        sb.delete(end, end + 2);
        sb.delete(start, start + 2);
        sb.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) {
                    onClick.run();
                }
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                ds.setColor(color);
            }
        }, start, end - 2, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** A new file in the app's pictures folder, named by the time. */
    public static java.io.File generatePicturePath() {
        java.io.File dir = ApplicationLoader.applicationContext.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = ApplicationLoader.getFilesDirFixed();
        }
        dir.mkdirs();
        return new java.io.File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Tells the media scanner about a new file, so the gallery lists it. */
    public static void addMediaToGallery(String path) {
        if (path != null) {
            android.media.MediaScannerConnection.scanFile(ApplicationLoader.applicationContext, new String[]{path}, null, null);
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    /** The text with each **part** shown bold (the markers removed). */
    public static android.text.SpannableStringBuilder replaceTags(String str) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder();
        if (str == null) {
            return builder;
        }
        int start = 0;
        while (true) {
            int open = str.indexOf("**", start);
            int close = open < 0 ? -1 : str.indexOf("**", open + 2);
            if (close < 0) {
                builder.append(str.substring(start));
                return builder;
            }
            builder.append(str, start, open);
            int from = builder.length();
            builder.append(str, open + 2, close);
            builder.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), from, builder.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = close + 2;
        }
    }
}
