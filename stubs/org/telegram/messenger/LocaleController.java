/*
 * Stand-in for the messenger core's LocaleController: strings come from the app's resources.
 */
package org.telegram.messenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeMap;

public class LocaleController {

    public static String getString(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    public static String getString(String key, int resId) {
        return getString(resId);
    }

    public static boolean isRTL = false;

    private static volatile LocaleController Instance;

    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public static String formatString(String key, int resId, Object... args) {
        return ApplicationLoader.applicationContext.getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return ApplicationLoader.applicationContext.getString(resId, args);
    }

    /** The plural string resource named key, for the count. */
    public static String formatPluralString(String key, int count) {
        android.content.Context context = ApplicationLoader.applicationContext;
        int id = context.getResources().getIdentifier(key, "plurals", context.getPackageName());
        return context.getResources().getQuantityString(id, count, count);
    }

    /** The number with the separator between thousands; a million and more as "1.2M". */
    public static String formatNumberWithMillion(int number, char separator) {
        if (number >= 1_000_000) {
            return String.format(Locale.US, "%.1fM", number / 1_000_000f).replace(".0M", "M");
        }
        return String.format(Locale.US, "%,d", number).replace(',', separator);
    }

    /** A date (in seconds) as a chat list shows it: the time today, day and month this year, else the full date. */
    /** A chat date heading for a time in seconds: "d MMMM", with the year when it is not this year's. */
    public String formatDateChat(long date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        calendar.setTimeInMillis(date * 1000);
        String pattern = calendar.get(java.util.Calendar.YEAR) == year ? "d MMMM" : "d MMMM yyyy";
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(calendar.getTime());
    }

    /** The time-of-day format (a Number is taken as milliseconds). */
    public java.text.DateFormat getFormatterDay() {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
    }

    public static String stringForMessageListDate(long date) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(date * 1000);
        String pattern;
        if (now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR)) {
            pattern = "dd.MM.yy";
        } else if (now.get(java.util.Calendar.DAY_OF_YEAR) != then.get(java.util.Calendar.DAY_OF_YEAR)) {
            pattern = "MMM d";
        } else {
            pattern = "HH:mm";
        }
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /** A language the app can be shown in; shortName is its code, e.g. "en" or "pt_br". */
    public static class LocaleInfo {
        public String name;
        public String nameEnglish;
        public String shortName;
        public boolean builtIn;

        public String getLangCode() {
            return shortName.replace("_", "-");
        }

        public String getKey() {
            return shortName;
        }
    }

    /** The languages, English first and then by English name; built from the languages Java knows. */
    public ArrayList<LocaleInfo> languages = new ArrayList<>();

    private LocaleController() {
        LocaleInfo english = new LocaleInfo();
        english.name = "English";
        english.nameEnglish = "English";
        english.shortName = "en";
        english.builtIn = true;
        languages.add(english);
        TreeMap<String, LocaleInfo> others = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String code = locale.getLanguage();
            if (code.isEmpty() || code.equals("en") || !locale.getCountry().isEmpty() || others.containsKey(code)) {
                continue;
            }
            LocaleInfo info = new LocaleInfo();
            info.name = locale.getDisplayLanguage(locale);
            info.nameEnglish = locale.getDisplayLanguage(Locale.ENGLISH);
            info.shortName = code;
            others.put(code, info);
        }
        ArrayList<LocaleInfo> sorted = new ArrayList<>(others.values());
        Collections.sort(sorted, (x, y) -> x.nameEnglish.compareTo(y.nameEnglish));
        languages.addAll(sorted);
    }

    public LocaleInfo getCurrentLocaleInfo() {
        String code = getLanguage();
        for (LocaleInfo info : languages) {
            if (info.shortName.equals(code)) {
                return info;
            }
        }
        return languages.get(0);
    }

    public boolean isCurrentLocalLocale() {
        return false;
    }

    /** The language code of the app's current locale, e.g. "en". */
    public String getLanguage() {
        return ApplicationLoader.applicationContext.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
