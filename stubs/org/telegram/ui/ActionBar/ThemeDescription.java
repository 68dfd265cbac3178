/*
 * Stand-in for the messenger core's ThemeDescription: which view (and which of its cells, fields,
 * paints or drawables) takes which theme colour, for the theme editor. The flag names the app's
 * code uses are the core's short names.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Only holds its constructor arguments in final fields. The core's ThemeDescription also applies a
 * picked colour to the described view, cells, paints and drawables, and calls the delegate; this
 * stub has nothing that applies a colour or calls didSetColor.
 */
public class ThemeDescription {

    public interface ThemeDescriptionDelegate {
        void didSetColor();
    }

    public static final int FLAG_BACKGROUND = 1;
    public static final int FLAG_TEXTCOLOR = 4;
    public static final int FLAG_IMAGECOLOR = 8;
    public static final int FLAG_CELLBACKGROUNDCOLOR = 16;
    public static final int FLAG_BACKGROUNDFILTER = 32;
    public static final int FLAG_AB_ITEMSCOLOR = 64;
    public static final int FLAG_AB_SELECTORCOLOR = 256;
    public static final int FLAG_AB_SUBMENUITEM = 512;
    public static final int FLAG_AB_SUBMENUBACKGROUND = 1024;
    public static final int FLAG_LISTGLOWCOLOR = 2048;
    public static final int FLAG_SELECTOR = 4096;
    public static final int FLAG_CHECKTAG = 8192;
    public static final int FLAG_DRAWABLESELECTEDSTATE = 16384;
    public static final int FLAG_AB_TITLECOLOR = 32768;
    public static final int FLAG_AB_SEARCHPLACEHOLDER = 65536;
    public static final int FLAG_AB_SEARCH = 131072;
    public static final int FLAG_AB_SUBTITLECOLOR = 262144;
    public static final int FLAG_LINKCOLOR = 524288;
    public static final int FLAG_USEBACKGROUNDDRAWABLE = 1048576;
    public static final int FLAG_PROGRESSBAR = 2097152;
    public static final int FLAG_HINTTEXTCOLOR = 4194304;
    public static final int FLAG_AB_AM_BACKGROUND = 8388608;
    public static final int FLAG_FASTSCROLL = 16777216;
    public static final int FLAG_CHECKBOX = 33554432;
    public static final int FLAG_CHECKBOXCHECK = 67108864;
    public static final int FLAG_SECONDARY = 134217728;

    // the names the app's code uses
    public static final int q = FLAG_BACKGROUND;
    public static final int s = FLAG_TEXTCOLOR;
    public static final int t = FLAG_IMAGECOLOR;
    public static final int u = FLAG_CELLBACKGROUNDCOLOR;
    public static final int v = FLAG_BACKGROUNDFILTER;
    public static final int w = FLAG_BACKGROUND;
    public static final int x = FLAG_AB_ITEMSCOLOR;
    public static final int y = FLAG_AB_SELECTORCOLOR;
    public static final int U = FLAG_AB_SUBMENUITEM;
    public static final int V = FLAG_AB_SUBMENUBACKGROUND;
    public static final int F = FLAG_LISTGLOWCOLOR;
    public static final int C = FLAG_SELECTOR;
    public static final int I = FLAG_CHECKTAG;
    public static final int G = FLAG_DRAWABLESELECTEDSTATE;
    public static final int z = FLAG_AB_TITLECOLOR;
    public static final int K = FLAG_AB_SEARCHPLACEHOLDER;
    public static final int L = FLAG_AB_SEARCH;
    public static final int M = FLAG_AB_SUBTITLECOLOR;
    public static final int r = FLAG_LINKCOLOR;
    public static final int H = FLAG_USEBACKGROUNDDRAWABLE;
    public static final int N = FLAG_HINTTEXTCOLOR;
    public static final int A = FLAG_AB_AM_BACKGROUND;
    public static final int B = FLAG_FASTSCROLL;
    public static final int D = FLAG_CHECKBOX;
    public static final int E = FLAG_CHECKBOXCHECK;
    public static final int R = FLAG_AB_SEARCH;
    public static final int Q = FLAG_AB_SEARCHPLACEHOLDER;

    public final Object viewToInvalidate;
    public final int changeFlags;
    public final Class[] listClasses;
    public final String[] listClassesFieldName;
    public final Paint[] paintToUpdate;
    public final Drawable[] drawablesToUpdate;
    public final ThemeDescriptionDelegate delegate;
    public final int currentKey;

    public ThemeDescription(Object view, int flags, Class[] classes, Paint paint, Drawable[] drawables, ThemeDescriptionDelegate themeDescriptionDelegate, int key) {
        this(view, flags, classes, null, paint != null ? new Paint[]{paint} : null, drawables, themeDescriptionDelegate, key);
    }

    public ThemeDescription(Object view, int flags, Class[] classes, String[] classesFields, Paint[] paint, Drawable[] drawables, ThemeDescriptionDelegate themeDescriptionDelegate, int key) {
        viewToInvalidate = view;
        changeFlags = flags;
        listClasses = classes;
        listClassesFieldName = classesFields;
        paintToUpdate = paint;
        drawablesToUpdate = drawables;
        delegate = themeDescriptionDelegate;
        currentKey = key;
    }
}
