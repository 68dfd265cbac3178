/*
 * Lets the user pick a speech-to-text language and then starts the platform speech recognizer in
 * it. When the per-account "show chooser" preference is on, it first fetches four localized
 * strings in three language packs (suggested, English, and the saved speech language) with
 * parallel requests. The last response to arrive on the UI thread builds a dialog of language
 * cells. Confirming saves the choice and can turn the chooser off; later calls go straight to the
 * recognizer with the stored code. The dialog fields and the three string maps are shared state
 * that is touched only on the UI thread.
 */
package org.telegram.VidofilmPackages.Speech;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.LinearLayout;
import android.widget.Toast;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.Vector;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Cells.LanguageCell;
import org.telegram.ui.Components.LayoutHelper;

public class SpeechInputManager {

    /**
     * Context used to build the dialog views and to show toasts.
     */
    private Context context;
    /**
     * Host fragment that opens the language list screen and receives the recognizer result.
     */
    private BaseFragment fragment;

    /**
     * Dialog currently on screen; showDialog dismisses it before showing a new one and clears it
     * in the dismiss listener.
     */
    private AlertDialog languageAlert;
    /**
     * Set to the chooser dialog when shown; the dismiss listener shows the "change later" toast
     * only while this still equals languageAlert.
     */
    private AlertDialog shownAlert;
    /**
     * True from the moment the three string requests are sent until showLanguageAlert runs; it
     * blocks a second fetch in the meantime.
     */
    private boolean languagePending;
    /**
     * Key-to-text maps from the language-pack responses; each is null until its response arrives,
     * and the dialog waits for all three.
     */
    private HashMap suggestedStrings;
    private HashMap englishStrings;
    private HashMap currentStrings;
    /**
     * Account index that selects the preferences, messages controller and connection used.
     */
    private int accountNum;

    public SpeechInputManager(Context context, BaseFragment fragment, int accountNum) {
        this.context = context;
        this.fragment = fragment;
        this.accountNum = accountNum;
    }

    /**
     * Returns the fetched text for key, or the bundled string when the map lacks it, for example
     * when its request failed and the map is empty. The map itself must be non-null.
     */
    private String getLocalizedString(HashMap localizedStrings, String key, int defaultString) {
        String localizedKey =  (String) localizedStrings.get(key);
        if(localizedKey == null){
            localizedKey = LocaleController.getString(key, defaultString);
        }
        return localizedKey;
    }

    /**
     * Maps a short language name to a BCP 47 tag for the recognizer, e.g. "fa" gives "fa-IR" and
     * "pt_br" gives "pt-BR". Any other name, such as "ja", is returned unchanged.
     */
    private String toLocaleTag(String shortName) {
        String lang = shortName;
        switch (lang) {
            case "en":
                return "en-US";
            case "fa":
                return "fa-IR";
            case "ar":
                return "ar-SA";
            case "de":
                return "de-DE";
            case "nl":
                return "nl-NL";
            case "hr":
                return "hr-HR";
            case "it":
                return "it-IT";
            case "ko":
                return "ko-KR";
            case "pl":
                return "pl-PL";
            case "pt_br":
                return "pt-BR";
            case "ro":
                return "ro-RO";
            case "ru":
                return "ru-RU";
            case "fi":
                return "fi-FI";
            case "sv":
                return "sv-SE";
            case "be":
                return "be-BY";
            case "nb":
                return "nb-NO";
            case "tr":
                return "tr-TR";
            case "sr":
                return "sr-RS";
            case "sk":
                return "sk-SK";
            case "uk":
                return "uk-UA";
            case "uz":
                return "uz-UZ";
            case "vi":
                return "vi-VN";
            case "fr":
                return "fr-FR";
            case "ca":
                return "ca-ES";
            case "id":
                return "id-ID";
            case "ms":
                return "ms-MY";
            case "hu":
                return "hu-HU";
            case "kk":
                return "kk-KZ";
            case "es":
                return "es-ES";
            case "cs":
                return "cs-CZ";
            case "he":
                return "he-IL";
            default:
                return lang;
        }
    }


    private void showLanguageAlert(final Context context, LocaleController.LocaleInfo suggested, LocaleController.LocaleInfo english, LocaleController.LocaleInfo current, String suggestedLangCode) {
        try {
            // Clearing the flag here lets a later checkAndShowLanguageAlert call start a new
            // fetch.
            languagePending = false;
            if(!suggested.builtIn) {
                LocaleController.getInstance().isCurrentLocalLocale();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Title uses the suggested language and the subtitle uses English, so both readers can
            // follow the prompt.
            builder.setTitle(getLocalizedString(suggestedStrings, "ChooseYourLanguage", R.string.ChooseYourLanguage));
            builder.setSubtitle(getLocalizedString(englishStrings, "ChooseYourLanguage", R.string.ChooseYourLanguage));

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // One cell per distinct language: 1 when all three are the same object, 2 when any two
            // match, 3 otherwise. For example, current == English with a different suggestion
            // gives 2 cells.
            final LanguageCell[] cell = new LanguageCell[suggested == current && suggested == english ? 1 : (suggested == english || suggested == current || english == current ? 2 : 3)];
            String englishName = getLocalizedString(suggestedStrings, "English", R.string.English);

            // Single-element array so the click lambdas can change the choice; it starts at
            // current, which matches the preselected cell 0.
            final LocaleController.LocaleInfo[] selectedLanguage = new LocaleController.LocaleInfo[]{current};
            LocaleController.LocaleInfo[] infos = new LocaleController.LocaleInfo[3];
            // Order is current, then suggested, then English. When suggested equals current,
            // English moves to slot 1 so a 2-cell dialog still shows two distinct languages.
            infos[0] = current;
            infos[1] = suggested == current ? english : suggested;
            infos[2] = english;

            for (int a = 0; a < cell.length; a++) {
                cell[a] = new LanguageCell(context);
                final LocaleController.LocaleInfo info = infos[a];
                // Only the English cell gets the English name as it reads in the suggested
                // language; the other cells get null.
                cell[a].setLanguage(info, info == english ? englishName : null, true);
                // The tag holds the cell index, which the click handler compares to move the
                // highlight.
                cell[a].setTag(a);
                cell[a].setBackgroundDrawable(Theme.getSelectorDrawable(Theme.getColor(Theme.key_dialogButtonSelector), 2));
                cell[a].setLanguageSelected(a == 0, false);
                linearLayout.addView(cell[a], LayoutHelper.createLinear(-1, 50));
                // Tapping a cell records its locale and highlights that cell alone.
                cell[a].setOnClickListener(view -> {
                    Integer which = (Integer) view.getTag();
                    selectedLanguage[0] = ((LanguageCell) view).getCurrentLocale();
                    for (int a1 = 0; a1 < cell.length; a1++) {
                        cell[a1].setLanguageSelected(a1 == which, true);
                    }
                });
            }

            LanguageCell cell2 = new LanguageCell(context);
            cell2.setValue(getLocalizedString(suggestedStrings, "ChooseYourLanguageOther", R.string.ChooseYourLanguageOther), getLocalizedString(englishStrings, "ChooseYourLanguageOther", R.string.ChooseYourLanguageOther));

            // Opens the full language screen instead. shownAlert is cleared before dismiss so the
            // dismiss listener skips the "change later" toast.
            cell2.setOnClickListener(view -> {
                shownAlert = null;
                fragment.presentFragment(new SpeechFragment());
                if (languageAlert != null) {
                    languageAlert.dismiss();
                    languageAlert = null;
                }
            });

            linearLayout.addView(cell2, LayoutHelper.createLinear(-1, 50));

            CheckBoxCell checkCell = new CheckBoxCell(context, 1, 23, null);
            checkCell.setText(LocaleController.getString("DontShowAgain", R.string.DontShowAgain), null, true, false);
            linearLayout.addView(checkCell, LayoutHelper.createLinear(-2, -2));
            // The checkbox is toggled by hand on each tap of the row.
            checkCell.setOnClickListener(view -> checkCell.setChecked(!checkCell.isChecked(), true));

            builder.setView(linearLayout);
            // On OK the chosen short name is stored as the speech language, the chooser is turned
            // off if "don't show again" is ticked, and recognition starts at once with that code.
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {

                SharedPreferencesManager.getInstance(accountNum).setSpeechToTextLanguageCode(selectedLanguage[0].shortName);
                if(checkCell.isChecked()) SharedPreferencesManager.getInstance(accountNum).setShowChooseSpeechLanguageDialog(false);

                launchRecognizer(selectedLanguage[0].shortName);
            });

            // Recording the shown dialog lets the dismiss listener tell this dialog apart from
            // others.
            shownAlert = showDialog(context, builder);
        } catch (Exception e) {
        }
    }

    /**
     * Entry point: with the chooser preference on, it forces the dialog even when the suggested
     * language is English. Otherwise it launches the recognizer with the stored code.
     */
    public void startSpeechRecognition() {
        if(SharedPreferencesManager.getInstance(accountNum).getShowChooseSpeechLanguageDialog()){
            checkAndShowLanguageAlert(context,true);
        }
        else {
            String code = SharedPreferencesManager.getInstance(accountNum).getSpeechToTextLanguageCode();
            launchRecognizer(code);
        }
    }

    /**
     * Builds a free-form recognition intent with the language tag from toLocaleTag.
     */
    public void launchRecognizer(String code) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, toLocaleTag(code));
        // Starts the intent only if some activity can handle it; otherwise a toast is shown.
        if (intent.resolveActivity(ApplicationLoader.applicationContext.getPackageManager()) != null) {
            // Request code 10 is what the fragment's activity-result handler receives with the
            // transcript.
            fragment.startActivityForResult(intent, 10);
        } else {
            Toast.makeText(context,"Your Device Don't Support Speech Input",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces any dialog on screen with the one built from builder and returns it, or null if
     * showing failed.
     */
    public AlertDialog showDialog(Context context, AlertDialog.Builder builder) {
        try {
            if (languageAlert != null) {
                languageAlert.dismiss();
                languageAlert = null;
            }
        } catch (Exception ignored) {}

        try {
            languageAlert = builder.show();
            // Touching outside the dialog cancels it, which also runs the dismiss listener below.
            languageAlert.setCanceledOnTouchOutside(true);
            languageAlert.setOnDismissListener(dialog -> {
                // True after OK or a cancel, since shownAlert still holds this dialog; false after
                // "other", which cleared shownAlert first.
                if (languageAlert != null && languageAlert == shownAlert) {
                    try {
                        LocaleController.LocaleInfo availableLanguage =  LocaleController.getInstance().getCurrentLocaleInfo();
                        // The toast uses English strings when the app locale is "en" and the
                        // suggested-language strings otherwise.
                        HashMap langPack = availableLanguage.shortName.equals("en") ? englishStrings : suggestedStrings;
                        Toast.makeText(context, getLocalizedString(langPack, "ChangeLanguageLater", R.string.ChangeLanguageLater), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                    shownAlert = null;
                }
                languageAlert = null;
            });
            return languageAlert;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Resolves the three locales and sends the string requests; the dialog opens later from a
     * response callback.
     */
    public void checkAndShowLanguageAlert(final Context context, boolean force) {
        try {
            // Returns early while a fetch is in flight or the main UI is paused.
            if (languagePending || ApplicationLoader.mainInterfacePaused) {
                return;
            }

            String sLang = MessagesController.getInstance(accountNum).suggestedLangCode;

            // Without force, a suggested language of English shows nothing.
            if (!force && "en".equals(sLang)){
                if (BuildVars.LOGS_ENABLED) FileLog.d("alert already showed for " + sLang);
                return;
            }

            final LocaleController.LocaleInfo[] infos = new LocaleController.LocaleInfo[3];
            String langCode;
            // Strips any region part, e.g. "pt-br" gives langCode "pt".
            if (sLang.contains("-")) {
                langCode = sLang.split("-")[0];
            } else {
                langCode = sLang;
            }
            String alias;
            // Legacy ISO codes "in", "iw" and "jw" also match their current names "id", "he" and
            // "jv".
            if ("in".equals(langCode)) {
                alias = "id";
            } else if ("iw".equals(langCode)) {
                alias = "he";
            } else if ("jw".equals(langCode)) {
                alias = "jv";
            } else {
                alias = null;
            }
            // The slots here are English, suggested and current; the loop ends early once all
            // three are filled.
            for (int a = 0; a < LocaleController.getInstance().languages.size(); a++) {
                LocaleController.LocaleInfo info = LocaleController.getInstance().languages.get(a);
                if (info.shortName.equals("en")) {
                    infos[0] = info;
                }
                // Matches the full code with underscores turned to hyphens ("pt_br" against
                // "pt-br"), the bare code, or the alias. A later match overwrites an earlier one
                // until the loop breaks.
                if (info.shortName.replace("_", "-").equals(sLang) || info.shortName.equals(langCode) || info.shortName.equals(alias)) {
                    infos[1] = info;
                }

                if (info.shortName.equals(SharedPreferencesManager.getInstance(accountNum).getSpeechToTextLanguageCode())){
                    infos[2] = info;
                }

                if (infos[0] != null && infos[1] != null && infos[2] != null) {
                    break;
                }
            }
            // If any of the three languages is not in the list, no dialog is shown.
            if (infos[0] == null || infos[1] == null || infos[2] == null) {
                return;
            }
            if (BuildVars.LOGS_ENABLED) {
                FileLog.d("show lang alert for " + infos[0].getKey() + " and " + infos[1].getKey());
            }

            // Clearing the maps makes the dialog wait for all three fresh responses, not data left
            // from an earlier call.
            this.suggestedStrings = null;
            this.englishStrings = null;
            this.currentStrings = null;

            languagePending = true;
            TLRPC.GetLangPackStringsRequest req = new TLRPC.GetLangPackStringsRequest(); // SUGGESTED LANG PACK
            req.langCode = infos[1].getLangCode();
            req.keys.add("English");
            req.keys.add("ChooseYourLanguage");
            req.keys.add("ChooseYourLanguageOther");
            req.keys.add("ChangeLanguageLater");
            // The callback runs off the UI thread. A failed or empty response still yields an
            // empty map, so the dialog falls back to bundled strings. The flag allows the request
            // without login.
            ConnectionsManager.getInstance(accountNum).sendRequest(req, (response, error) -> {
                HashMap<String, String> stringHashMap = new HashMap<>();
                if (response != null) {
                    Vector vector = (Vector) response;
                    for (int a = 0; a < vector.objects.size(); a++) {
                        TLRPC.LangPackString string = (TLRPC.LangPackString) vector.objects.get(a);
                        stringHashMap.put(string.key, string.value);
                    }
                }
                // Assignment and the readiness check run on the UI thread, so whichever of the
                // three responses lands last opens the dialog.
                AndroidUtilities.runOnUIThread(() -> {
                    suggestedStrings = stringHashMap;
                    if (englishStrings != null && suggestedStrings != null && currentStrings != null) {
                        // showLanguageAlert takes suggested, English and current, so the slots are
                        // passed as 1, 0, 2.
                        showLanguageAlert(context, infos[1], infos[0],infos[2], sLang);
                    }
                });
            }, ConnectionsManager.RequestFlagWithoutLogin);

            req = new TLRPC.GetLangPackStringsRequest(); // ENGLISH LANG PACK
            req.langCode = infos[0].getLangCode();
            req.keys.add("English");
            req.keys.add("ChooseYourLanguage");
            req.keys.add("ChooseYourLanguageOther");
            req.keys.add("ChangeLanguageLater");
            ConnectionsManager.getInstance(accountNum).sendRequest(req, (response, error) -> {
                HashMap<String, String> stringHashMap = new HashMap<>();
                if (response != null) {
                    Vector vector = (Vector) response;
                    for (int a = 0; a < vector.objects.size(); a++) {
                        TLRPC.LangPackString string = (TLRPC.LangPackString) vector.objects.get(a);
                        stringHashMap.put(string.key, string.value);
                    }
                }
                AndroidUtilities.runOnUIThread(() -> {
                    englishStrings = stringHashMap;
                    if (englishStrings != null && suggestedStrings != null && currentStrings != null) {
                        showLanguageAlert(context, infos[1], infos[0],infos[2], sLang);
                    }
                });
            }, ConnectionsManager.RequestFlagWithoutLogin);


            req = new TLRPC.GetLangPackStringsRequest(); // CURRENT LANG PACK ( LANGUAGE THAT USER SELECTED AS SPEECH TO TEXT LANGUAGE)
            req.langCode = infos[2].getLangCode();
            req.keys.add("English");
            req.keys.add("ChooseYourLanguage");
            req.keys.add("ChooseYourLanguageOther");
            req.keys.add("ChangeLanguageLater");
            ConnectionsManager.getInstance(accountNum).sendRequest(req, (response, error) -> {
                HashMap<String, String> stringHashMap = new HashMap<>();
                if (response != null) {
                    Vector vector = (Vector) response;
                    for (int a = 0; a < vector.objects.size(); a++) {
                        TLRPC.LangPackString string = (TLRPC.LangPackString) vector.objects.get(a);
                        stringHashMap.put(string.key, string.value);
                    }
                }
                AndroidUtilities.runOnUIThread(() -> {
                    currentStrings = stringHashMap;
                    // currentStrings was set just above and is non-null here, so only the other
                    // two maps need checking.
                    if (englishStrings != null && suggestedStrings != null) {
                        showLanguageAlert(context, infos[1], infos[0],infos[2], sLang);
                    }
                });
            }, ConnectionsManager.RequestFlagWithoutLogin);
        } catch (Exception e) {
        }
    }
}
