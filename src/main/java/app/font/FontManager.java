/*
 * Keeps a static catalogue of selectable fonts and resolves the user's stored font id to one of
 * them. Each entry holds an id, a localized name, an asset path and three flags. getInstance
 * lazily creates one shared instance, and its constructor fills the list. getFonts and findFont
 * refill the list whenever it is empty. getSelectedFont reads the stored id from
 * SharedPreferencesManager and falls back to the first entry when no id matches. Because the list
 * is static, every instance and every caller of getFonts work on the same list object.
 */
package app.font;

import evvator.Vidofilm.Models.FontModel;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public class FontManager {

    /**
     * Raw list shared by all instances; entries are cast to FontModel on read, and getFonts hands
     * out this same object rather than a copy.
     */
    private static List fonts = new ArrayList<>();

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile FontManager instance = null;


    // Constructor, populates the fonts list with predefined fonts
    public FontManager() {
        // Because the list is static, constructing any further instance clears and rebuilds the
        // very list that earlier callers already hold.
        populateFonts();
    }

    // Method to find a font by ID, populates fonts if the list is empty; falls back to the first font
    private FontModel findFont(int id) {
        if (fonts == null || fonts.size() == 0) {
            populateFonts(); // Populate fonts if the list is empty
        }
        // Linear scan in list order, so if two entries ever shared an id the earlier one would
        // win.
        for (FontModel font : (List<FontModel>) fonts) {
            if (font.getId() == id) {
                return font;
            }
        }
        // No match falls back to the first entry: ids jump from 13 to 16 with 14 absent, so a
        // stored id of 14 resolves to the entry with id 0.
        return (FontModel) fonts.get(0);
    }

    // Lazy Double-Checked Locking for instance initialization (thread-safe)
    public static FontManager getInstance() {
        // Reads the volatile field once into a local so the common already-created path costs a
        // single volatile read.
        FontManager localInstance = instance;
        if (localInstance == null) {
            synchronized (FontManager.class) {
                // Re-read under the lock because another thread may have created the instance
                // between the first check and acquiring the lock.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new FontManager();
                }
            }
        }
        return localInstance;
    }

    // Method to populate the list of fonts
    private static void populateFonts() {

        // Cleared first so repeated calls rebuild the list instead of appending duplicate entries.
        fonts.clear();

        // Names are resolved through LocaleController at fill time, so they stay in the locale
        // that was active when the list was last populated.
        fonts.add(new FontModel(0, LocaleController.getString("DefaultFont", R.string.DefaultFont), "fonts/rmedium.ttf", true, true, true));
        fonts.add(new FontModel(1, LocaleController.getString("DeviceFont", R.string.DeviceFont), "", true, true, true));
        fonts.add(new FontModel(2, LocaleController.getString("ElMessiri", R.string.ElMessiri), "fonts/El_Messiri.ttf", true, true, true));
        fonts.add(new FontModel(3, LocaleController.getString("IBMPlex", R.string.IBMPlex), "fonts/IBM_Plex.ttf", true, true, true));
        fonts.add(new FontModel(4, LocaleController.getString("AfsanehFont", R.string.AfsanehFont), "fonts/Afsaneh.ttf", true, true, false));
        fonts.add(new FontModel(5, LocaleController.getString("Alegreya", R.string.Alegreya), "fonts/Alegreya.ttf", true, false, true));
        fonts.add(new FontModel(6, LocaleController.getString("AlumniSans", R.string.AlumniSans), "fonts/AlumniSans.ttf", true, false, true));
        fonts.add(new FontModel(7, LocaleController.getString("Caveat", R.string.Caveat), "fonts/Caveat.ttf", true, false, true));
        fonts.add(new FontModel(8, LocaleController.getString("Changa", R.string.Changa), "fonts/Changa.ttf", true, true, false));
        fonts.add(new FontModel(9, LocaleController.getString("HomaFont", R.string.HomaFont), "fonts/Homa.ttf", true, true, false));
        fonts.add(new FontModel(10, LocaleController.getString("Lemonada", R.string.Lemonada), "fonts/Lemonada.ttf", true, true, false));
        fonts.add(new FontModel(11, LocaleController.getString("Montserrat", R.string.Montserrat), "fonts/Montserrat.ttf", true, false, true));
        fonts.add(new FontModel(12, LocaleController.getString("MorvaridFont", R.string.MorvaridFont), "fonts/Morvarid.ttf", true, true, false));
        fonts.add(new FontModel(13, LocaleController.getString("YekanFont", R.string.YekanFont), "fonts/Yekan.ttf", true, true, false));
        fonts.add(new FontModel(15, LocaleController.getString("Dastnevis", R.string.Dastnevis), "fonts/Dastnevis.ttf", true, true, false));
        fonts.add(new FontModel(16, LocaleController.getString("IranSansBold", R.string.IranSansBold), "fonts/IranSansBold.ttf", true, true, true));

        fonts.add(new FontModel(17, LocaleController.getString("NeuchaRegular", R.string.NeuchaRegular), "fonts/NeuchaRegular.ttf", true, false, true));


    }

    public FontModel getSelectedFont() {
        // The stored id is read on every call, so a new value saved with setFontId is picked up on
        // the next call without any cache to reset.
        return findFont(SharedPreferencesManager.getDefaultInstance().getFontId());
    }

    public List getFonts() {
        if (fonts == null || fonts.size() == 0) {
            populateFonts();
        }
        return fonts;
    }
}
