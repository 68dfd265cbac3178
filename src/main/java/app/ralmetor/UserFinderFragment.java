/*
 * Lets the user type a username or a phone number and, about one second after the last edit, asks
 * the server to resolve it, showing a tappable link to the result on success or an error line
 * otherwise. createView sets up the action bar and an mG view whose ContentAdapter reports one
 * item; that item's view comes from buildLayout, which creates every input and status view and
 * loads the country tables. The text watchers reformat input and call checkUsername or
 * checkPhoneNumber, which share pendingCheck and requestId, so starting either check cancels any
 * scheduled one and its request. Resolved users and chats are cached through MessagesController
 * and MessagesStorage, and the chosen country sets the phone hint pattern and countryState.
 */
package app.ralmetor;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import d8.PhoneTextFormatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.HintEditText;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.mG;
import org.telegram.ui.nt;
import browser.IntentLauncher;
import ads4.InterstitialManager;

/**
 * View fields below are assigned only in buildLayout, so they are null until ContentAdapter builds
 * its row; the country tables start empty and are filled there.
 */
public class UserFinderFragment extends BaseFragment {

    private EditTextBoldCursor usernameField;
    private TextView usernameHint;
    private TextView usernameStatus;
    private TextView usernameLink;
    /**
     * Id of the resolve request in flight, 0 when none; reset to 0 when a reply reaches the UI
     * thread and used to cancel a superseded request.
     */
    private int requestId;
    /**
     * Most recently scheduled check, shared by checkUsername and checkPhoneNumber; it is not
     * cleared after running, so each new check still cancels the request tracked by requestId.
     */
    private Runnable pendingCheck;
    /**
     * Username the latest check was started for; a reply is used only while this still equals the
     * name that reply's request sent, and it is nulled when a check is cancelled.
     */
    private String pendingUsername;

    private HintEditText phoneField;
    private EditTextBoldCursor countryCodeField;
    private TextView countryNameView;
    private TextView phoneHint;
    private TextView phoneStatus;
    private TextView phoneLink;
    /**
     * Digit string the latest phone check was started for, compared with the sent digits the same
     * way pendingUsername is.
     */
    private String pendingPhone;

    /**
     * Re-entrancy guard for the phone watcher: true while it rewrites phoneField, so the
     * afterTextChanged call caused by its own replace returns at once.
     */
    private boolean ignorePhoneChange;
    /**
     * Guard for the code watcher, held by that watcher while it rewrites countryCodeField and by
     * setCountry while it fills the code, so those writes do not re-derive the country.
     */
    private boolean ignoreCodeChange;

    private mG listView;

    /**
     * 0 when the code matches a known country, 1 when the code is empty, 2 when the code is
     * unknown; the phone watcher only starts a server check in state 0.
     */
    private int countryState = 0;
    /**
     * nt.f_2 entries, first read from the countries.txt asset and later replaced by the server's
     * list; selectCountryByIso searches it by name.
     */
    private ArrayList countries = new ArrayList<>();
    /**
     * Dialing code to its nt.f_2 entry, used by the code watcher to recognise a typed code.
     */
    private HashMap countriesByCode = new HashMap<>();
    /**
     * Dialing code to its phone hint pattern; spaces in the pattern decide where the phone watcher
     * inserts spaces, and its length is the full-number length.
     */
    private HashMap hintsByCode = new HashMap<>();

    /**
     * Progress dialog tied to opening a link; LinkClickableSpan creates it when the opening shows
     * progress and dismisses it when that ends.
     */
    private AlertDialog progressDialog;

    /**
     * Span placed over a whole link text; a tap parses url and opens it through
     * IntentLauncher.openUrl, whose callbacks create and dismiss progressDialog.
     */
    public class LinkClickableSpan extends ClickableSpan {

        private String url;

        public LinkClickableSpan(String value) {
            url = value;
        }

        @Override
        public void onClick(View widget) {
            try {
                // A null or empty url makes the tap do nothing; exceptions from parsing or opening
                // are logged and not rethrown.
                if(!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    IntentLauncher.openUrl(getParentActivity(), uri, true, true, new IntentLauncher.OpenCallback() {
                        @Override
                        public void onShow() {
                            // An earlier dialog is dismissed before the field is overwritten so it
                            // is not left on screen with no reference.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            progressDialog = new AlertDialog(getContext(), 3);
                            progressDialog.G1(250L);
                        }

                        @Override
                        public void onDismiss(boolean next) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * LinkMovementMethod that removes the text selection when a touch ends or is cancelled, so a
     * tapped link does not stay highlighted; any exception from touch handling is logged and the
     * event is reported as not handled.
     */
    private static class NoSelectionLinkMovement extends LinkMovementMethod {

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean result = false;
            try {
                result = super.onTouchEvent(widget, buffer, event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Selection.removeSelection(buffer);
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            return result;
        }
    }

    /**
     * Validates username and returns false on the first broken rule, true otherwise. Rules run in
     * order: no underscore at either end, no digit first, only [0-9a-zA-Z_], at least 5 and at
     * most 32 characters, e.g. "_bob", "9lives", "al-ice" and "abcd" each fail, while "alice"
     * passes. With alert false the verdict goes to usernameStatus and a valid name is resolved on
     * the server after one second; with alert true the digit, character and length errors go to
     * AlertsCreator.S6 and no request is scheduled.
     */
    private boolean checkUsername(String username, boolean alert) {
        // A leading @ is stripped first, so "@alice" is checked and resolved as "alice" and
        // "@abcd" counts as 4 characters.
        if (username != null && username.startsWith("@")) {
            username = username.substring(1);
        }

        // Non-empty input shows the status line and hides the link until a resolve succeeds; empty
        // input hides the status and leaves the link INVISIBLE so its space stays.
        if (!TextUtils.isEmpty(username)) {
            usernameStatus.setVisibility(View.VISIBLE);
            usernameLink.setVisibility(View.GONE);
        } else {
            usernameStatus.setVisibility(View.GONE);
            usernameLink.setVisibility(View.INVISIBLE);
        }

        // With alert, an empty username is accepted as is and nothing more is done.
        if (alert && username.length() == 0) {
            return true;
        }
        // A still-tracked previous check is cancelled along with its request, and pendingUsername
        // is nulled, so a reply from that older request no longer matches and is ignored.
        if (pendingCheck != null) {
            AndroidUtilities.cancelRunOnUIThread(pendingCheck);
            pendingCheck = null;
            pendingUsername = null;
            if (requestId != 0) {
                ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true);
            }
        }
        if (username != null) {
            // The underscore rule reports to the status line even when alert is true.
            if (username.startsWith("_") || username.endsWith("_")) {
                usernameStatus.setText(LocaleController.getString(R.string.UsernameInvalid));
                usernameStatus.setTag(Theme.E7);
                usernameStatus.setTextColor(Theme.Y1(Theme.E7));
                return false;
            }

            for (int a = 0; a < username.length(); a++) {
                char ch = username.charAt(a);
                // Only index 0 is tested for a digit; digits further on pass the character test
                // below.
                if (a == 0 && ch >= '0' && ch <= '9') {
                    if (alert) {
                        AlertsCreator.S6(UserFinderFragment.this, LocaleController.getString(R.string.UsernameInvalidStartNumber));
                    } else {
                        usernameStatus.setText(LocaleController.getString(R.string.UsernameInvalidStartNumber));
                        usernameStatus.setTag(Theme.E7);
                        usernameStatus.setTextColor(Theme.Y1(Theme.E7));
                    }
                    return false;
                }
                if (!(ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch == '_')) {
                    if (alert) {
                        AlertsCreator.S6(UserFinderFragment.this, LocaleController.getString(R.string.UsernameInvalid));
                    } else {
                        usernameStatus.setText(LocaleController.getString(R.string.UsernameInvalid));
                        usernameStatus.setTag(Theme.E7);
                        usernameStatus.setTextColor(Theme.Y1(Theme.E7));
                    }
                    return false;
                }
            }
        }
        // Length limits run after the character scan, so "ab-c" reports the invalid-character
        // error, not the short one.
        if (username == null || username.length() < 5) {
            if (alert) {
                AlertsCreator.S6(UserFinderFragment.this, LocaleController.getString(R.string.UsernameInvalidShort));
            } else {
                usernameStatus.setText(LocaleController.getString(R.string.UsernameInvalidShort));
                usernameStatus.setTag(Theme.E7);
                usernameStatus.setTextColor(Theme.Y1(Theme.E7));
            }
            return false;
        }
        if (username.length() > 32) {
            if (alert) {
                AlertsCreator.S6(UserFinderFragment.this, LocaleController.getString(R.string.UsernameInvalidLong));
            } else {
                usernameStatus.setText(LocaleController.getString(R.string.UsernameInvalidLong));
                usernameStatus.setTag(Theme.E7);
                usernameStatus.setTextColor(Theme.Y1(Theme.E7));
            }
            return false;
        }

        // From here only the non-alert path runs; alert callers get true without any server
        // request.
        if (!alert) {
            String oldUsername = UserConfig.getInstance(currentAccount).getCurrentUser().username;
            // The account's own username (null treated as empty) is reported available at once and
            // no request is sent.
            if (username.equals(oldUsername == null ? "" : oldUsername)) {
                usernameStatus.setText(LocaleController.formatString("UsernameAvailable", R.string.UsernameAvailable, username));
                usernameStatus.setTag(Theme.L6);
                usernameStatus.setTextColor(Theme.Y1(Theme.L6));
                return true;
            }
            usernameStatus.setText(LocaleController.getString(R.string.UsernameChecking));
            usernameStatus.setTag(Theme.U6);
            usernameStatus.setTextColor(Theme.Y1(Theme.U6));
            // pendingUsername tags the pending check and sendingUsername is the copy captured for
            // the request, so the reply can tell whether it is still current.
            pendingUsername = username;
            final String sendingUsername = username;
            // The resolve starts 1000 ms after scheduling, and every edit schedules anew, so
            // typing "alice" and then "1" within a second cancels the "alice" check before it
            // sends; only "alice1" goes out as TL_contacts_resolveUsername.
            AndroidUtilities.runOnUIThread(pendingCheck = () -> {
                final TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
                req.username = sendingUsername;
                // The reply is handled on the UI thread, where views and the shared fields are
                // touched, and requestId is cleared first since that request is finished.
                requestId = ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                    requestId = 0;
                    if (pendingUsername != null && pendingUsername.equals(sendingUsername)) {
                        // A resolved peer hides the status and shows the link, and the reply's
                        // users and chats are put into MessagesController and into
                        // MessagesStorage; an error or any other reply type shows the unavailable
                        // text instead.
                        if (error == null && response instanceof TLRPC.TL_contacts_resolvedPeer) {
                            usernameStatus.setVisibility(View.GONE);
                            usernameLink.setVisibility(View.VISIBLE);
                            final TLRPC.TL_contacts_resolvedPeer users = (TLRPC.TL_contacts_resolvedPeer) response;
                            MessagesController.getInstance(currentAccount).putUsers(users.users, false);
                            MessagesController.getInstance(currentAccount).putChats(users.chats, false);
                            MessagesStorage.getInstance(currentAccount).putUsersAndChats(users.users, users.chats, false, true);
                        } else {
                            usernameStatus.setText(LocaleController.getString(R.string.UsernameUnavailableText));
                            usernameStatus.setTextColor(Theme.Y1(Theme.E7));
                        }
                    }
                }), ConnectionsManager.RequestFlagFailOnServerErrors);
            }, 1000);
        }
        return true;
    }

    /**
     * Maps an ISO code to a country name through countryIsoNames, finds the countries entry with
     * that name in a, and writes its c into countryCodeField. That write runs the code watcher,
     * which shows the name and hint; an unknown ISO code or name changes nothing.
     */
    private void selectCountryByIso(HashMap countryIsoNames, String newIso) {
        nt.f_2 newCountry = null;
        String countryName = (String) countryIsoNames.get(newIso);
        if (countryName == null || countries == null) {
            return;
        }
        for (int a = 0; a < countries.size(); a++) {
            // Null entries are skipped and the first name match in list order wins.
            if (countries.get(a) == null) {
                continue;
            }
            if (((nt.f_2) countries.get(a)).a.equals(countryName)) {
                newCountry = (nt.f_2) countries.get(a);
                break;
            }
        }
        if (newCountry != null) {
            countryCodeField.setText(newCountry.c);
            countryState = 0;
        }
    }

    /**
     * Phone counterpart of checkUsername without local rules: shows the checking text, records
     * phone in pendingPhone and after 1000 ms sends a P9_2 request with the digits in its b field,
     * always returning true. phone is the country code followed by the national number with
     * non-digits removed, as the phone watcher builds it.
     */
    private boolean checkPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneStatus.setVisibility(View.VISIBLE);
            phoneLink.setVisibility(View.GONE);
        } else {
            phoneStatus.setVisibility(View.GONE);
            phoneLink.setVisibility(View.INVISIBLE);
        }
        // Shares pendingCheck and requestId with checkUsername, so a phone check also cancels a
        // scheduled username check and its request; nulling pendingPhone makes an older phone
        // reply be ignored.
        if (pendingCheck != null) {
            AndroidUtilities.cancelRunOnUIThread(pendingCheck);
            pendingCheck = null;
            pendingPhone = null;
            if (requestId != 0) {
                ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true);
            }
        }

        phoneStatus.setText(LocaleController.getString(R.string.Checking));
        phoneStatus.setTag(Theme.U6);
        phoneStatus.setTextColor(Theme.Y1(Theme.U6));
        pendingPhone = phone;

        AndroidUtilities.runOnUIThread(pendingCheck = () -> {
            final TLRPC.P9_2 req = new TLRPC.P9_2();
            req.b = phone;
            requestId = ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                requestId = 0;
                // Only a reply whose sent digits still equal pendingPhone changes the views.
                if (pendingPhone != null && pendingPhone.equals(phone)) {
                    // A resolved peer is shown and cached exactly like a found username; anything
                    // else shows the error text formatted with the digits tried, e.g.
                    // "14155550123".
                    if (error == null && response instanceof TLRPC.TL_contacts_resolvedPeer) {
                        phoneStatus.setVisibility(View.GONE);
                        phoneLink.setVisibility(View.VISIBLE);
                        final TLRPC.TL_contacts_resolvedPeer users = (TLRPC.TL_contacts_resolvedPeer) response;
                        MessagesController.getInstance(currentAccount).putUsers(users.users, false);
                        MessagesController.getInstance(currentAccount).putChats(users.chats, false);
                        MessagesStorage.getInstance(currentAccount).putUsersAndChats(users.users, users.chats, false, true);
                    } else {
                        phoneStatus.setText(LocaleController.formatString("NumberFinderErrorText", R.string.NumberFinderErrorText, phone));
                        phoneStatus.setTextColor(Theme.Y1(Theme.E7));
                    }
                }
            }), 2);
        }, 1000);
        return true;
    }

    /**
     * Applies a country object directly: writes its code and name, sets the phone hint from
     * hintsByCode with each X replaced by an en dash, and sets countryState to 0. ignoreCodeChange
     * stays true meanwhile, so the code watcher does not look the code up again.
     */
    public void setCountry(nt.f_2 country) {
        ignoreCodeChange = true;
        String countryCode = country.c;
        countryCodeField.setText(countryCode);
        countryNameView.setText(country.a);
        String hint = (String) hintsByCode.get(countryCode);
        // Only the spaces and length of the hint matter to the phone watcher, so replacing X keeps
        // the grouping; with no stored hint the field gets none and any digit count is checked.
        phoneField.setHintText(hint != null ? hint.replace('X', '\u2013') : null);
        countryState = 0;
        ignoreCodeChange = false;
    }

    /**
     * Sets back and title, adds menu item 1, and fills a FrameLayout with an mG view whose
     * ContentAdapter builds the actual inputs; item clicks go to ActionBarMenuListener.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString(R.string.UserFinder));
        actionBar.setActionBarMenuOnItemClick(new ActionBarMenuListener(this));

        // Id 1 is the id ActionBarMenuListener.b answers with the camera-permission path and
        // o5.l2.
        actionBar.Q().o(1, R.drawable.msg_qr_mini, AndroidUtilities.dp(56), LocaleController.getString(R.string.QrCode));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        listView = new mG(context);
        listView.i1();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new ContentAdapter(context));
        frameLayout.addView(listView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        actionBar.setAdaptiveBackground(listView);

        // Touches that reach the root are consumed so they do not fall through to what lies
        // beneath the fragment.
        fragmentView.setOnTouchListener((v, e) -> true);

        return fragmentView;
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        // Each description pairs a view with a Theme key; each status view is registered with E7,
        // L6 and U6, the keys checkUsername stores in usernameStatus's tag.
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(usernameField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(usernameField, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(usernameField, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(usernameField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));

        themeDescriptions.add(new ThemeDescription(countryCodeField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(countryCodeField, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(countryCodeField, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(countryCodeField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));

        themeDescriptions.add(new ThemeDescription(phoneField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(phoneField, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(phoneField, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(phoneField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));

        themeDescriptions.add(new ThemeDescription(usernameHint, ThemeDescription.s, null, null, null, null, Theme.U6));

        themeDescriptions.add(new ThemeDescription(usernameStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.E7));
        themeDescriptions.add(new ThemeDescription(usernameStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.L6));
        themeDescriptions.add(new ThemeDescription(usernameStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.U6));

        themeDescriptions.add(new ThemeDescription(phoneStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.E7));
        themeDescriptions.add(new ThemeDescription(phoneStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.L6));
        themeDescriptions.add(new ThemeDescription(phoneStatus, ThemeDescription.s | ThemeDescription.I, null, null, null, null, Theme.U6));

        themeDescriptions.add(new ThemeDescription(phoneHint, ThemeDescription.s, null, null, null, null, Theme.U6));

        themeDescriptions.add(new ThemeDescription(countryNameView, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(countryNameView, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.x6));

        return themeDescriptions;
    }

    @Override
    public boolean onFragmentCreate() {
        // Logs an OpenUserFinderPage analytics event every time the fragment is created, then runs
        // the base setup.
        FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("OpenUserFinderPage", null);
        return super.onFragmentCreate();
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // Focuses the username field only after a forward opening animation ends; the null check
        // covers a row that has not been built.
        if (isOpen && !backward) {
            if (usernameField != null) {
                usernameField.requestFocus();
            }
        }
    }

    @Override
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        // When a close by going back starts, an interstitial for the Menu placement is requested
        // with the parent activity.
        if (!isOpen && backward) {
            InterstitialManager.getInstance().show(InterstitialManager.Placement.Menu, getParentActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the view_animations setting false, focus is also requested here 100 ms later, again
        // only if the username field exists.
        if (!MessagesController.getGlobalMainSettings().getBoolean("view_animations", true)) {
            AndroidUtilities.runOnUIThread(() -> {
                if (usernameField != null) {
                    usernameField.requestFocus();
                }
            }, 100);
        }
        AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
    }

    /**
     * Builds the single content row top to bottom: username input, help text, status and link,
     * then a row of "+", code and phone inputs, then country name, help text, status and link.
     * Afterwards it loads the countries.txt asset into the tables, preselects a country from the
     * SIM or else from a server reply, and sends a request whose successful reply replaces the
     * tables. Each call reassigns every view field.
     */
    private LinearLayout buildLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        usernameField = new EditTextBoldCursor(context);
        usernameField.setTypeface(AndroidUtilities.getTypeface());
        usernameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        usernameField.setHintTextColor(Theme.Y1(Theme.W6));
        usernameField.setTextColor(Theme.Y1(Theme.V6));
        usernameField.setBackgroundDrawable(null);
        usernameField.setLineColors(getThemedColor(Theme.z6), getThemedColor(Theme.A6), getThemedColor(Theme.E7));
        usernameField.setMaxLines(1);
        usernameField.setLines(1);
        usernameField.setPadding(0, 0, 0, 0);
        usernameField.setSingleLine(true);
        usernameField.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        usernameField.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        usernameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameField.setHint(LocaleController.getString(R.string.UsernameHintText));
        usernameField.setCursorColor(Theme.Y1(Theme.V6));
        usernameField.setCursorSize(AndroidUtilities.dp(20));
        usernameField.setCursorWidth(1.5f);
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = usernameField.getText().toString();
                String value = text;
                if (value.startsWith("@")) {
                    value = value.substring(1);
                }
                if (!TextUtils.isEmpty(value)) {
                    final String uri = "https://" + MessagesController.getInstance(currentAccount).linkPrefix + "/" + value;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(uri);
                    spannable.setSpan(new LinkClickableSpan(uri), 0, uri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    usernameLink.setText(spannable);
                }
                // Every edit reruns the non-alert check, which sets status, link visibility and
                // the scheduled resolve for the new text.
                checkUsername(usernameField.getText().toString(), false);
            }
        });
        linearLayout.addView(usernameField, LayoutHelper.s(LayoutHelper.MATCH_PARENT, 36, 24, 24, 24, 0));

        usernameHint = new TextView(context);
        usernameHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        usernameHint.setTextColor(Theme.Y1(Theme.U6));
        usernameHint.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        usernameHint.setTypeface(AndroidUtilities.getTypeface());
        usernameHint.setText(AndroidUtilities.replaceTags(LocaleController.getString(R.string.UsernameFinderHelpText)));
        usernameHint.setLinkTextColor(Theme.Y1(Theme.Y6));
        usernameHint.setHighlightColor(Theme.Y1(Theme.Z6));
        usernameHint.setMovementMethod(new NoSelectionLinkMovement());
        linearLayout.addView(usernameHint, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 12, 24, 12));

        usernameStatus = new TextView(context);
        usernameStatus.setTypeface(AndroidUtilities.getTypeface());
        usernameStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        usernameStatus.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        // Hidden until checkUsername shows it for non-empty input.
        usernameStatus.setVisibility(View.GONE);
        linearLayout.addView(usernameStatus, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 9, 24, 1));

        usernameLink = new TextView(context);
        usernameLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        usernameLink.setTextColor(Theme.Y1(Theme.U6));
        usernameLink.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        usernameLink.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        usernameLink.setLinkTextColor(Theme.Y1(Theme.Y6));
        usernameLink.setHighlightColor(Theme.Y1(Theme.Z6));
        usernameLink.setMovementMethod(new NoSelectionLinkMovement());
        usernameLink.setBackground(Theme.u1(Theme.Y1(Theme.x6), 7));
        // INVISIBLE keeps its space; only a successful resolve makes it VISIBLE.
        usernameLink.setVisibility(View.INVISIBLE);
        linearLayout.addView(usernameLink, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 8, 24, 0));

        LinearLayout layoutPhoneView = new LinearLayout(context);
        layoutPhoneView.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(layoutPhoneView, LayoutHelper.s(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 24, 40, 24, 0));

        TextView textView = new TextView(context);
        textView.setTypeface(AndroidUtilities.getTypeface());
        textView.setText("+");
        textView.setTextColor(Theme.Y1(Theme.V6));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutPhoneView.addView(textView, LayoutHelper.q(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        countryCodeField = new EditTextBoldCursor(context);
        countryCodeField.setTypeface(AndroidUtilities.getTypeface());
        countryCodeField.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCodeField.setTextColor(Theme.Y1(Theme.V6));
        countryCodeField.setBackgroundDrawable(Theme.d1(context, false));
        countryCodeField.setCursorColor(Theme.Y1(Theme.V6));
        countryCodeField.setCursorSize(AndroidUtilities.dp(20));
        countryCodeField.setCursorWidth(1.5f);
        countryCodeField.setPadding(AndroidUtilities.dp(10), 0, 0, 0);
        countryCodeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        countryCodeField.setMaxLines(1);
        countryCodeField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        countryCodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The LengthFilter caps the code at 5 characters; the watcher splits anything longer than
        // 4.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(5);
        countryCodeField.setFilters(inputFilters);
        countryCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns at once while this watcher or setCountry is writing the field itself.
                if (ignoreCodeChange) {
                    return;
                }
                ignoreCodeChange = true;
                // The text passes through PhoneTextFormatter.normalize and is written back; the
                // guard stops that write from re-running this body.
                String text = PhoneTextFormatter.normalize(countryCodeField.getText().toString());
                countryCodeField.setText(text);
                nt.f_2 country;
                // Empty code: prompt to choose a country, clear the hint and enter state 1.
                if (text.length() == 0) {
                    countryNameView.setText(LocaleController.getString(R.string.ChooseCountry));
                    phoneField.setHintText(null);
                    countryState = 1;
                } else {
                    String substring = null;
                    boolean ok = false;
                    // An over-long code is cut to the longest known prefix; the rest moves to the number field
                    if (text.length() > 4) {
                        // E.g. "44207" with "44" known but "4420" and "442" not: a=4 and a=3 miss,
                        // a=2 hits, the field becomes "44" and "207" is put in front of the
                        // existing phone text.
                        for (int a = 4; a >= 1; a--) {
                            String sub = text.substring(0, a);
                            country = (nt.f_2) countriesByCode.get(sub);
                            if (country != null) {
                                ok = true;
                                substring = text.substring(a) + phoneField.getText().toString();
                                countryCodeField.setText(sub);
                                text = sub;
                                break;
                            }
                        }
                        // No prefix of 1 to 4 characters is known: the first character alone stays
                        // as the code and the rest is carried over, e.g. "99999" keeps "9" and
                        // carries "9999".
                        if (!ok) {
                            substring = text.substring(1) + phoneField.getText().toString();
                            text = text.substring(0, 1);
                            countryCodeField.setText(text);
                        }
                    }
                    // A known code shows its name and hint with X as en dash and sets state 0; an
                    // unknown one shows the wrong-country text, drops the hint and sets state 2.
                    country = (nt.f_2) countriesByCode.get(text);
                    if (country != null) {
                        countryNameView.setText(country.a);
                        String hintText = (String) hintsByCode.get(text);
                        phoneField.setHintText(hintText != null ? hintText.replace('X', '\u2013') : null);
                        countryState = 0;
                    } else {
                        countryNameView.setText(LocaleController.getString(R.string.WrongCountry));
                        phoneField.setHintText(null);
                        countryState = 2;
                    }
                    // Without a split the cursor goes to the end of the code; with one, focus
                    // moves to the phone field, whose new text runs the phone watcher and is
                    // formatted against the hint just set.
                    if (!ok) {
                        countryCodeField.setSelection(countryCodeField.getText().length());
                    }
                    if (substring != null) {
                        phoneField.requestFocus();
                        phoneField.setText(substring);
                        phoneField.setSelection(phoneField.length());
                    }
                }
                ignoreCodeChange = false;
            }
        });
        layoutPhoneView.addView(countryCodeField, LayoutHelper.s(55, 36, -9, 0, 16, 0));

        // On touch down, when AndroidUtilities.showKeyboard reports false, focus is cleared and
        // requested again before the normal touch handling runs.
        phoneField = new HintEditText(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!AndroidUtilities.showKeyboard(this)) {
                        clearFocus();
                        requestFocus();
                    }
                }
                return super.onTouchEvent(event);
            }
        };
        phoneField.setTypeface(AndroidUtilities.getTypeface());
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setTextColor(Theme.Y1(Theme.V6));
        phoneField.setHintTextColor(Theme.Y1(Theme.W6));
        phoneField.setBackgroundDrawable(Theme.d1(context, false));
        phoneField.setPadding(0, 0, 0, 0);
        phoneField.setCursorColor(Theme.Y1(Theme.V6));
        phoneField.setCursorSize(AndroidUtilities.dp(20));
        phoneField.setCursorWidth(1.5f);
        phoneField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        phoneField.setMaxLines(1);
        phoneField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        phoneField.addTextChangedListener(new TextWatcher() {
            // Kind of the pending edit from beforeTextChanged, read by afterTextChanged: 1 one
            // character typed, 2 one character deleted, 3 a space deleted with a character before
            // it, -1 anything else; deletePosition is the index of that earlier character.
            private int changeType = -1;
            private int deletePosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 0 && after == 1) {
                    changeType = 1;
                } else if (count == 1 && after == 0) {
                    // A space at index 0 counts as a plain deletion because there is no character
                    // before it to remove.
                    if (s.charAt(start) == ' ' && start > 0) {
                        changeType = 3;
                        deletePosition = start - 1;
                    } else {
                        changeType = 2;
                    }
                } else {
                    changeType = -1;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignorePhoneChange) {
                    return;
                }
                int start = phoneField.getSelectionStart();
                String phoneChars = "0123456789";
                String str = phoneField.getText().toString();
                // Deleting a separator space also removes the digit before it
                if (changeType == 3) {
                    // E.g. "415 555" with the space at index 3 deleted becomes "415555"; cutting
                    // index 2 leaves "41555", and the cursor moves back from 3 to 2.
                    str = str.substring(0, deletePosition) + str.substring(deletePosition + 1);
                    start--;
                }
                // Keeps only the ASCII digits, dropping spaces and anything else pasted, such as
                // dashes or brackets.
                StringBuilder builder = new StringBuilder(str.length());
                for (int a = 0; a < str.length(); a++) {
                    String ch = str.substring(a, a + 1);
                    if (phoneChars.contains(ch)) {
                        builder.append(ch);
                    }
                }
                ignorePhoneChange = true;
                String hint = phoneField.getHintText();
                // Insert spaces where the hint pattern has them
                if (hint != null) {
                    // For each hint space a space is inserted and skipped over; past the hint's
                    // end one more space is added and the loop stops. E.g. hint "–– –––" turns
                    // "12345" into "12 345" and "1234567" into "12 345 67". The cursor steps past
                    // an inserted space only for types 1 and -1, so deletions do not jump forward.
                    for (int a = 0; a < builder.length(); a++) {
                        if (a < hint.length()) {
                            if (hint.charAt(a) == ' ') {
                                builder.insert(a, ' ');
                                a++;
                                if (start == a && changeType != 2 && changeType != 3) {
                                    start++;
                                }
                            }
                        } else {
                            builder.insert(a, ' ');
                            if (start == a + 1 && changeType != 2 && changeType != 3) {
                                start++;
                            }
                            break;
                        }
                    }
                }
                // Replacing the whole Editable re-enters this watcher, which ignorePhoneChange
                // turns away; the cursor is then clamped to the new length.
                s.replace(0, s.length(), builder);
                if (start >= 0) {
                    phoneField.setSelection(Math.min(start, phoneField.length()));
                }
                phoneField.x();
                if (phoneLink != null) {
                    String phone = countryCodeField.getText().toString() + phoneField.getText().toString();
                    phone = phone.replaceAll("[^\\d]+", "");
                    String pathSegment = "https://" + MessagesController.getInstance(currentAccount).linkPrefix + "/+" + phone;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(pathSegment);
                    spannable.setSpan(new LinkClickableSpan(pathSegment), 0, pathSegment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    phoneLink.setText(spannable);
                }
                // A check starts only in state 0 and when the formatted number is as long as the
                // hint, spaces included on both sides, or at any length when there is no hint;
                // otherwise status and link are hidden and no new check is scheduled.
                if (countryState == 0 && (phoneField.getHintText() == null || phoneField.getText().length() == phoneField.getHintText().length())) {
                    String phone = countryCodeField.getText().toString() + phoneField.getText().toString();
                    phone = phone.replaceAll("[^\\d]+", "");
                    checkPhoneNumber(phone);
                } else {
                    phoneStatus.setVisibility(View.GONE);
                    phoneLink.setVisibility(View.INVISIBLE);
                }
                ignorePhoneChange = false;
            }
        });
        layoutPhoneView.addView(phoneField, LayoutHelper.e(LayoutHelper.MATCH_PARENT, 36));
        // Delete on an empty phone field moves focus to the end of the code field and forwards the
        // key there, so backspacing continues into the code.
        phoneField.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (phoneField.length() == 0) {
                    countryCodeField.requestFocus();
                    countryCodeField.setSelection(countryCodeField.length());
                    countryCodeField.dispatchKeyEvent(event);
                    return true;
                }
            }
            return false;
        });

        countryNameView = new TextView(context);
        countryNameView.setTypeface(AndroidUtilities.getTypeface());
        countryNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        countryNameView.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(4), AndroidUtilities.dp(4), AndroidUtilities.dp(4));
        countryNameView.setTextColor(Theme.Y1(Theme.V6));
        countryNameView.setMaxLines(1);
        countryNameView.setSingleLine(true);
        countryNameView.setEllipsize(TextUtils.TruncateAt.END);
        countryNameView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        countryNameView.setBackground(Theme.u1(Theme.Y1(Theme.x6), 7));
        linearLayout.addView(countryNameView, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 24, 8, 24, 0));
        // Tapping the country name shows an nt sheet; the lambda handed to its r1 applies the
        // chosen country with setCountry, moves focus to the end of the phone field and shows the
        // keyboard 300 ms later.
        countryNameView.setOnClickListener(v -> {
            nt fragment = new nt(true);
            fragment.r1(country -> {
                setCountry(country);
                AndroidUtilities.runOnUIThread(() -> AndroidUtilities.showKeyboard(phoneField), 300L);
                phoneField.requestFocus();
                phoneField.setSelection(phoneField.length());
            });
            showAsSheet(fragment);
        });

        phoneHint = new TextView(context);
        phoneHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneHint.setTextColor(Theme.Y1(Theme.U6));
        phoneHint.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        phoneHint.setTypeface(AndroidUtilities.getTypeface());
        phoneHint.setText(AndroidUtilities.replaceTags(LocaleController.getString(R.string.NumberFinderHelpText)));
        phoneHint.setLinkTextColor(Theme.Y1(Theme.Y6));
        phoneHint.setHighlightColor(Theme.Y1(Theme.Z6));
        phoneHint.setMovementMethod(new NoSelectionLinkMovement());
        linearLayout.addView(phoneHint, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 12, 24, 12));

        phoneStatus = new TextView(context);
        phoneStatus.setTypeface(AndroidUtilities.getTypeface());
        phoneStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        phoneStatus.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        phoneStatus.setVisibility(View.GONE);
        linearLayout.addView(phoneStatus, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 9, 24, 21));

        phoneLink = new TextView(context);
        phoneLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        phoneLink.setTextColor(Theme.Y1(Theme.U6));
        phoneLink.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        phoneLink.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        phoneLink.setLinkTextColor(Theme.Y1(Theme.Y6));
        phoneLink.setHighlightColor(Theme.Y1(Theme.Z6));
        phoneLink.setMovementMethod(new NoSelectionLinkMovement());
        phoneLink.setBackground(Theme.u1(Theme.Y1(Theme.x6), 7));
        phoneLink.setVisibility(View.INVISIBLE);
        linearLayout.addView(phoneLink, LayoutHelper.y(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, 24, 8, 24, 20));

        // ISO code to country name, filled from the asset only and used only to preselect a
        // country; the server list never updates it.
        HashMap countryIsoNames = new HashMap();
        try {
            // Each asset line is split on ';' as code;iso;name with an optional fourth hint field;
            // entries are added at the front and then sorted by name. A line with fewer than three
            // fields throws, which is logged and ends reading.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("countries.txt")));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] args = line.split(";");
                nt.f_2 country = new nt.f_2();
                country.a = args[2];
                country.c = args[0];
                country.d = args[1];
                countries.add(0, country);
                countriesByCode.put(args[0], country);
                if (args.length > 3) {
                    hintsByCode.put(args[0], args[3]);
                }
                countryIsoNames.put(args[1], args[2]);
            }
            bufferedReader.close();
        } catch (Exception e) {
            FileLog.e(e);
        }

        Collections.sort(countries, Comparator.comparing((nt.f_2 o) -> o.a));
        String country = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ApplicationLoader.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The SIM country ISO is uppercased; any exception leaves country null and falls
                // through to the server lookup.
                country = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }

        // A SIM country is applied at once; otherwise a request without login is sent and the b
        // field of its reply is applied as an ISO code, but only if the code field is still empty
        // when the reply arrives, so typed input is not overwritten.
        if (country != null) {
            selectCountryByIso(countryIsoNames, country.toUpperCase());
        } else {
            final TLRPC.Ad request = new TLRPC.Ad();
            getAccountInstance().getConnectionsManager().sendRequest(request, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                if (response != null) {
                    TLRPC.Rt res = (TLRPC.Rt) response;
                    if (countryCodeField.length() == 0) {
                        selectCountryByIso(countryIsoNames, res.b.toUpperCase());
                    }
                }
            }), ConnectionsManager.RequestFlagWithoutLogin | ConnectionsManager.RequestFlagFailOnServerErrors);
        }

        // No preselection has filled the code yet, so the empty-code state is set as the watcher
        // would: prompt, no hint, state 1.
        if (countryCodeField.length() == 0) {
            countryNameView.setText(LocaleController.getString(R.string.ChooseCountry));
            phoneField.setHintText(null);
            countryState = 1;
        }

        final TLRPC.xd req = new TLRPC.xd();
        req.b = "";
        // On a reply without error all three tables are cleared and rebuilt in reply order: every
        // entry of each outer item's g list becomes one nt.f_2 with the outer item's e as name and
        // the entry's c as code, and the entry's first e string, if any, becomes that code's hint.
        // On error the asset tables stay in use.
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error == null) {
                countries.clear();
                countriesByCode.clear();
                hintsByCode.clear();
                TLRPC.pd res = (TLRPC.pd) response;
                for (int a = 0; a < res.b.size(); a++) {
                    TLRPC.rd c = (TLRPC.rd) res.b.get(a);
                    for (int b = 0; b < c.g.size(); b++) {
                        nt.f_2 countryWithCode = new nt.f_2();
                        countryWithCode.a = c.e;
                        countryWithCode.c = ((TLRPC.sd) c.g.get(b)).c;
                        countries.add(countryWithCode);
                        countriesByCode.put(((TLRPC.sd) c.g.get(b)).c, countryWithCode);
                        if (((TLRPC.sd) c.g.get(b)).e.size() > 0) {
                            hintsByCode.put(((TLRPC.sd) c.g.get(b)).c, (String) ((TLRPC.sd) c.g.get(b)).e.get(0));
                        }
                    }
                }
            }
        }), ConnectionsManager.RequestFlagWithoutLogin | ConnectionsManager.RequestFlagFailOnServerErrors);

        return linearLayout;
    }

    /**
     * Adapter for the mG view that reports exactly one item; its holder wraps the row buildLayout
     * returns, and binding does nothing because that row keeps all state in the fragment's fields.
     */
    private class ContentAdapter extends mG.v_2 {

        private final Context context;

        ContentAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean b(RecyclerView.ViewHolder holder) {
            return false;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Each holder creation runs buildLayout again, reassigning the view fields and
            // reloading the country tables.
            view = buildLayout(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new mG.k_2(view);
        }
    }
}
