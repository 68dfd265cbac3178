/*
 * Builds fragment arguments for the VOD tab from the account's stored menu config: the tab id and
 * a title chosen by language. If no config is stored, the Bundle is empty.
 */
package chat.media;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.LocalizedText;
import evvator.Vidofilm.Models.TabGroup;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.Iterator;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public abstract class TabBundles {
    public static Bundle buildTabArgs(int account) {
        Bundle args = new Bundle();

        try {
            TabGroup tab = SharedPreferencesManager.getInstance(account).getVodMenuConfig();
            if (tab != null) {
                args.putInt("tab_id", tab.getTabId());
                args.putString("title", resolveTabTitle(tab));
            }
        } catch (Exception e) {
            // The exception is reported to Crashlytics and not rethrown, so the caller gets
            // whatever keys were put before the failure.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return args;
    }

    /**
     * Title priority: a name in the app's current language wins at once. Otherwise the last
     * English name is used, otherwise the first name, and with no names at all the Iptv string
     * resource.
     */
    public static String resolveTabTitle(TabGroup tab) {
        String title = LocaleController.getString(R.string.Iptv);
        if (tab != null && tab.getNameList() != null && !tab.getNameList().isEmpty()) {
            title = ((LocalizedText)tab.getNameList().get(0)).getText();
            Iterator iterator = tab.getNameList().iterator();

            while(iterator.hasNext()) {
                LocalizedText name = (LocalizedText)iterator.next();
                if (LocaleController.getInstance().getLanguage().equals(name.getLanguage())) {
                    return name.getText();
                }

                if (name.getLanguage().equals("en")) {
                    title = name.getText();
                }
            }
        }

        return title;
    }
}
