/*
 * Stand-in for the messenger core's country picker screen under its obfuscated name: it lists the
 * countries of the app's assets/countries.txt (lines "code;ISO;name[;pattern]") by name; a tap
 * tells the delegate (r1) the picked country and closes the screen. f_2 is its Country: a the
 * name, c the calling code, d the ISO code.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;

public class nt extends BaseFragment {

    public static class f_2 {
        public String a;
        public String c;
        public String d;
    }

    public interface CountrySelectActivityDelegate {
        void didSelectCountry(f_2 country);
    }

    private CountrySelectActivityDelegate delegate;
    private final ArrayList<f_2> countries = new ArrayList<>();

    /** needPhoneCode: the rows are for a phone number's country. */
    public nt(boolean needPhoneCode) {
    }

    public void r1(CountrySelectActivityDelegate countrySelectActivityDelegate) {
        delegate = countrySelectActivityDelegate;
    }

    @Override
    public View createView(Context context) {
        createTextScreen(context, LocaleController.getString(R.string.ChooseCountry), "", Theme.key_windowBackgroundWhiteBlackText);
        countries.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] args = line.split(";");
                f_2 country = new f_2();
                country.c = args[0];
                country.d = args[1];
                country.a = args[2];
                countries.add(country);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        countries.sort(Comparator.comparing(country -> country.a));
        ArrayList<String> rows = new ArrayList<>();
        for (f_2 country : countries) {
            rows.add(country.a + "  +" + country.c);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (delegate != null) {
                delegate.didSelectCountry(countries.get(position));
            }
            finishFragment();
        });
        fragmentView = listView;
        return fragmentView;
    }
}
