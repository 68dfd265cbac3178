/*
 * Hidden-chats passcode screen that runs in one of several modes fixed at construction. Mode 0
 * lists settings rows laid out by updateRows and bound by RalneDorAdapter, and it listens for
 * didSetPasscode so the list is rebuilt whenever a passcode is stored or cleared. Modes 1 and 2
 * show a single adapter row holding the passcode field: mode 1 takes a new code twice and stores
 * it, and mode 2 checks the stored code and then replaces itself with a mode 0 screen. Any other
 * mode shows a PasscodeLockView whose unlock delegate opens a screen picked by the mode.
 */
package app.ralnedor;

import app.companion.ItemCacheHolder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.Os0;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.kj;

import community.AdManager;

public class RalneDorPasscodeFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate, DialogsActivity.DialogsActivityDelegate {

    /**
     * The array position is the stored access-type value. The chooser dialog reports a position as
     * `which`, and the access-method row indexes this array with the stored value, so the order
     * here and the stored values must agree. The stored value must stay within 0 to 4.
     */
    public static String[] accessMethodNames = new String[]{
            LocaleController.getString("SearchButton", R.string.SearchButton),
            LocaleController.getString("FloatingButton", R.string.FloatingButton),
            LocaleController.getString("AddUserButton", R.string.AddUserButton),
            LocaleController.getString("TornetiaSettingButton", R.string.TornetiaSettingButton),
            LocaleController.getString("UsernameFinderButton", R.string.UsernameFinderButton),
    };

    private RecyclerListView recyclerView;
    RalneDorAdapter adapter;

    private TextView hintView;
    private TextView modeTitleView;
    private Drawable arrowDrawable;
    private ActionBarMenuItem modeMenu;

    private EditText passcodeField;
    private String firstPasscode;

    /**
     * Kind of code being entered in mode 1: 0 for a four-digit PIN, 1 for a free-text password.
     * Mode 2 ignores this field and reads the stored type instead.
     */
    private int passwordMode = 0;

    /**
     * Which entry is in progress: 0 for the first entry of a new code and 1 for the confirmation
     * or verification entry. The done button, the keyboard action and the four-digit auto-submit
     * all branch on it.
     */
    private int inputStep = 0;
    /**
     * 0 is the settings list, 1 sets a new code, 2 verifies the stored code, and 3 or higher shows
     * the lock view. Mode 3 also hides the back button, and modes 4 to 7 pick what opens after
     * unlocking.
     */
    private int mode;

    /**
     * These are row positions in the mode 0 list, assigned in order by updateRows. Rows that are
     * hidden get -1, so that no adapter position matches them.
     */
    private int rowCount;
    private int hideChatsRow;
    private int changePasscodeRow;
    private int hideChatsHelpRow;
    private int accessMethodRow;
    private int accessMethodDetailRow;
    private int showContactRow;
    private int showContactDetailRow;
    private int notificationsRow;
    private int advancedForwardRow;
    private int advancedForwardDetailRow;

    /**
     * Created only in the lock modes. In those modes there is no list and no passcode field, so
     * recyclerView, adapter and passcodeField stay null.
     */
    private PasscodeLockView placeholderView;


    public RalneDorPasscodeFragment(int mode) {
        this.mode = mode;
    }

    public RalneDorPasscodeFragment(Bundle args, int mode) {
        super(args);
        this.mode = mode;
    }


    /**
     * Builds the hint label and the masked passcode field that are shown as the only list row in
     * modes 1 and 2. It also sets inputStep, so this layout must exist before any submit path
     * runs.
     */
    private View createPasscodeLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        hintView = new TextView(context);
        hintView.setTypeface(AndroidUtilities.getTypeface());
        hintView.setTextColor(Theme.Y1(Theme.S6));
        // In mode 1 the hint tells apart replacing an existing stored code from setting the first
        // one. Every other mode asks for the current code.
        if (mode == 1) {
            if (SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() != 0) {
                hintView.setText(LocaleController.getString(R.string.EnterNewPasscode));
            } else{
                hintView.setText(LocaleController.getString(R.string.EnterNewFirstPasscode));
            }
        } else {
            hintView.setText(LocaleController.getString(R.string.EnterCurrentPasscode));
        }
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(hintView, LayoutHelper.y(-2, -2, Gravity.CENTER_HORIZONTAL, 0, 38, 0, 0));

        passcodeField = new EditText(context);
        passcodeField.setTypeface(AndroidUtilities.getTypeface());
        passcodeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        passcodeField.setTextColor(Theme.Y1(Theme.V6));
        passcodeField.setBackgroundDrawable(Theme.d1(context, false));
        passcodeField.setMaxLines(1);
        passcodeField.setLines(1);
        passcodeField.setGravity(Gravity.CENTER_HORIZONTAL);
        passcodeField.setSingleLine(true);
        // Mode 1 starts at the first entry and gets a Next keyboard action. Mode 2 goes straight
        // to verification and gets Done.
        if (mode == 1) {
            inputStep = 0;
            passcodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            inputStep = 1;
            passcodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        passcodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passcodeField.setTypeface(Typeface.DEFAULT);
        linearLayout.addView(passcodeField, LayoutHelper.s(-1, 36, 40, 40, 40, 40));
        // The keyboard action follows the same step dispatch as the action bar done button (id 1).
        passcodeField.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (inputStep == 0) {
                onPasscodeEntered();
                return true;
            } else if (inputStep == 1) {
                submitPasscode();
                return true;
            }
            return false;
        });
        passcodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A four digit PIN is submitted as soon as it is complete
                if (passcodeField.length() == 4) {
                    // Only PIN entry submits automatically. Mode 2 checks the stored type and mode
                    // 1 checks the chosen passwordMode, so password entry has to be submitted with
                    // the done button or the keyboard action.
                    if (mode == 2 && SharedPreferencesManager.getDefaultInstance().getHidenChatsPasswordType() == 0) {
                        submitPasscode();
                    } else if (mode == 1 && passwordMode == 0) {
                        if (inputStep == 0) {
                            onPasscodeEntered();
                        } else if (inputStep == 1) {
                            submitPasscode();
                        }
                    }
                }
            }
        });
        // Returning false from onCreateActionMode stops the selection menu from appearing, so
        // there is no copy, cut or paste on the passcode field.
        passcodeField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        return linearLayout;
    }

    /**
     * Only does work in mode 1, where modeMenu exists. On phones it pushes the type selector below
     * the status bar, and it shrinks the title to 18 in landscape, otherwise using 20.
     */
    private void updateLayout() {
        if (modeMenu != null) {
            if (!AndroidUtilities.isTablet()) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) modeMenu.getLayoutParams();
                params.topMargin = AndroidUtilities.statusBarHeight;
                modeMenu.setLayoutParams(params);
            }
            if (!AndroidUtilities.isTablet() && ApplicationLoader.applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                modeTitleView.setTextSize(18);
            } else {
                modeTitleView.setTextSize(20);
            }
        }
    }

    /**
     * Returns without doing anything once the fragment has no parent activity. Otherwise it
     * vibrates for 200 ms and shakes the hint label as error feedback.
     */
    private void vibrateAndShake() {
        if (getParentActivity() == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) getParentActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        AndroidUtilities.shakeView(hintView);
    }

    /**
     * Handles the second entry. In mode 1 the code must equal firstPasscode, and in mode 2 it must
     * equal the stored code. An empty field only triggers error feedback.
     */
    private void submitPasscode() {
        if (passcodeField.getText().length() == 0) {
            vibrateAndShake();
            return;
        }
        if (mode == 1) {
            // On a mismatch the field is cleared but inputStep stays at 1, so the next entry is
            // again checked against the same first code rather than restarting.
            if (!firstPasscode.equals(passcodeField.getText().toString())) {
                try {
                    Toast.makeText(getParentActivity(), LocaleController.getString("PasscodeDoNotMatch", R.string.PasscodeDoNotMatch), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    //ignore
                }
                AndroidUtilities.shakeView(hintView);
                passcodeField.setText("");
                return;
            }
            // The code and its type (0 PIN, 1 password) are saved together because mode 2 and
            // updateInputType later read the type to choose the keyboard and the auto-submit rule.
            SharedPreferencesManager.getDefaultInstance().setHidenChatsPasscode(firstPasscode);
            SharedPreferencesManager.getDefaultInstance().setHidenChatsPasswordType(passwordMode);
            finishFragment();
            // Mode 0 screens observing didSetPasscode rebuild their rows from this, which brings
            // up the extra settings rows once a passcode exists.
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.didSetPasscode);
            passcodeField.clearFocus();
            AndroidUtilities.hideKeyboard(passcodeField);
        } else if (mode == 2) {
            // On a match, the new mode 0 screen replaces this one, so going back does not return
            // to the verification step.
            if (SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().equals(passcodeField.getText().toString())) {
                passcodeField.clearFocus();
                AndroidUtilities.hideKeyboard(passcodeField);
                presentFragment(new RalneDorPasscodeFragment(0), true);
            } else {
                passcodeField.setText("");
                vibrateAndShake();
            }
        }
    }

    /**
     * Accepts the first entry in mode 1 and switches to the confirmation step. It keeps the entry
     * in firstPasscode for submitPasscode to compare against.
     */
    private void onPasscodeEntered() {
        // In PIN mode the entry must be exactly 4 characters. For example, "123" fails here, while
        // "1234" passes. In password mode any non-empty text is accepted.
        if (passcodeField.getText().length() == 0 || (passwordMode == 0 && passcodeField.getText().length() != 4)) {
            vibrateAndShake();
            return;
        }
        if (passwordMode == 0) {
            actionBar.setTitle(LocaleController.getString(R.string.PasscodePIN));
        } else {
            actionBar.setTitle(LocaleController.getString(R.string.PasscodePassword));
        }
        // The type selector is hidden so that the kind of code cannot change between the first
        // entry and the confirmation.
        modeMenu.setVisibility(View.GONE);
        hintView.setText(LocaleController.getString(R.string.ReEnterYourPasscode));
        firstPasscode = passcodeField.getText().toString();
        passcodeField.setText("");
        inputStep = 1;
    }


    /**
     * Only used in the lock modes, after createView has added placeholderView. Mode 3 gets no
     * unlock action from the delegate below.
     */
    private void setupFragmentDelegate() {
        if (placeholderView == null) {
            return;
        }
        placeholderView.G(true, false );
        // Once unlocked, open the screen selected by the mode
        placeholderView.setDelegate(() -> {
            // The dialogs screen opened here receives this fragment through pe. Its listing is
            // chosen by dialogsType 100.
            if (mode == 4) {
                Bundle args1 = new Bundle();
                args1.putBoolean("onlySelect", false);
                args1.putInt("dialogsType", 100);
                args1.putBoolean("invisibleTab", false);
                args1.putBoolean("hidePage", true);
                DialogsActivity fragment1 = new DialogsActivity(args1);
                fragment1.pe(this);
                presentFragment(fragment1, true);
            } else if (mode == 5) {
                presentFragment(new kj(arguments), true);
            } else if (mode == 6) {
                presentFragment(new ProfileActivity(arguments), true);
            } else if (mode == 7) {
                // The fragment closes first. If community_id is missing or 0, nothing else
                // happens.
                long communityId = arguments != null ? arguments.getLong("community_id") : 0;
                finishFragment();
                if (communityId != 0) {
                    // The 200 ms delay gives finishFragment time to run first. The AdManager is
                    // then shown on whatever fragment LaunchActivity.j4() returns at that point,
                    // and skipped if it returns null.
                    AndroidUtilities.runOnUIThread(()->{
                        BaseFragment fragment1 = LaunchActivity.j4();
                        if (fragment1 != null) {
                            new AdManager(fragment1, communityId).show();
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Sets the type label and fits the field to PIN or password entry. It is called from
     * createView before the field exists, which only updates the label, and again when the
     * passcode row is bound, once the field is there.
     */
    private void updateInputType() {
        if (modeTitleView != null) {
            if (passwordMode == 0) {
                modeTitleView.setText(LocaleController.getString(R.string.PasscodePIN));
            } else if (passwordMode == 1) {
                modeTitleView.setText(LocaleController.getString(R.string.PasscodePassword));
            }
        }
        if (passcodeField == null) {
            return;
        }
        // PIN entry: at most 4 characters, a phone-style keypad, and digits only.
        if ((this.mode == 1 && passwordMode == 0) || (this.mode == 2 && SharedPreferencesManager.getDefaultInstance().getHidenChatsPasswordType() == 0)) {
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(4);
            passcodeField.setFilters(inputFilters);
            passcodeField.setInputType(InputType.TYPE_CLASS_PHONE);
            passcodeField.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        } else if ((this.mode == 1 && passwordMode == 1) || (this.mode == 2 && SharedPreferencesManager.getDefaultInstance().getHidenChatsPasswordType() == 1)) {
            InputFilter[] inputFilters = new InputFilter[0];
            passcodeField.setFilters(inputFilters);
            passcodeField.setKeyListener(null);
            passcodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Reapplied last so the characters stay masked whichever branch ran.
        passcodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Example: with a stored passcode, rows 0 to 9 are used and rowCount is 10. Without one, only
     * the toggle, change-passcode and help rows exist (0 to 2) and rowCount is 3.
     */
    private void updateRows() {
        rowCount = 0;

        hideChatsRow = rowCount++;
        changePasscodeRow = rowCount++;
        hideChatsHelpRow = rowCount++;

        if(SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() > 0){
            accessMethodRow = rowCount++;
            accessMethodDetailRow = rowCount++;
            showContactRow = rowCount++;
            showContactDetailRow = rowCount++;
            notificationsRow = rowCount++;
            advancedForwardRow = rowCount++;
            advancedForwardDetailRow = rowCount++;
        }else{
            accessMethodRow = -1;
            accessMethodDetailRow = -1;
            showContactRow = -1;
            showContactDetailRow = -1;
            notificationsRow = -1;
            advancedForwardRow = -1;
            advancedForwardDetailRow = -1;
        }
    }

    /**
     * Implements the DialogsActivityDelegate callback. It ignores all of its arguments and returns
     * false.
     */
    @Override
    public boolean L0(DialogsActivity dialogFragment, ArrayList dialogs, CharSequence message, boolean param, boolean hidePageTop, int filterFlags, int topicsCount, Os0 dialogsFilter) {
        return false;
    }

    /**
     * Builds the action bar and its content according to the mode. The lock modes return early
     * with only the lock view, so no list or adapter is created for them.
     */
    @Override
    public View createView(Context context) {

        // Mode 3 gets no back arrow.
        if (mode != 3) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        }

        actionBar.setAllowOverlayTitle(false);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back arrow. 1 is the done button, which uses the same step dispatch as
                // the keyboard action. 2 and 3 are the PIN and Password entries of the type
                // selector.
                if (id == -1) {
                    finishFragment();
                } else if (id == 1) {
                    if (inputStep == 0) {
                        onPasscodeEntered();
                    } else if (inputStep == 1) {
                        submitPasscode();
                    }
                } else if (id == 2) {
                    passwordMode = 0;
                    updateInputType();
                } else if (id == 3) {
                    passwordMode = 1;
                    updateInputType();
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        // Modes 1 and 2 get a done button. Only mode 1 also gets the PIN/password selector, whose
        // label modeTitleView is later set by updateInputType.
        if (mode == 0) {
            actionBar.setTitle(LocaleController.getString(R.string.RalneDor));
        }else if(mode == 1 || mode == 2){
            ActionBarMenu menu = actionBar.Q();
            menu.n(1, R.drawable.ic_ab_done, AndroidUtilities.dp(56));

            if(mode == 1){
                modeMenu = new ActionBarMenuItem(context, menu, 0, 0);
                modeMenu.setSubMenuOpenSide(1);
                modeMenu.Z(2, LocaleController.getString(R.string.PasscodePIN));
                modeMenu.Z(3, LocaleController.getString(R.string.PasscodePassword));
                actionBar.addView(modeMenu, LayoutHelper.f(-2, -1, Gravity.TOP | Gravity.LEFT, AndroidUtilities.isTablet() ? 64 : 56, 0, 40, 0));
                modeMenu.setOnClickListener(v -> RalneDorPasscodeFragment.this.modeMenu.g1());

                modeTitleView = new TextView(context);
                modeTitleView.setGravity(Gravity.LEFT);
                modeTitleView.setSingleLine(true);
                modeTitleView.setLines(1);
                modeTitleView.setMaxLines(1);
                modeTitleView.setEllipsize(TextUtils.TruncateAt.END);
                modeTitleView.setTextColor(Theme.Y1(Theme.P8));
                modeTitleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down).mutate();
                arrowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.P8), PorterDuff.Mode.MULTIPLY));
                modeTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                modeTitleView.setCompoundDrawablePadding(AndroidUtilities.dp(4));
                modeTitleView.setPadding(0, 0, AndroidUtilities.dp(10), 0);
                modeMenu.addView(modeTitleView, LayoutHelper.f(-2, -2, Gravity.CENTER_VERTICAL, 16, 0, 0, 1));
            }else{
                actionBar.setTitle(LocaleController.getString(R.string.RalneDor));
            }

            updateInputType();
        } else {
            actionBar.setAddToContainer(false);
            placeholderView = new PasscodeLockView(context);
            frameLayout.addView(placeholderView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            setupFragmentDelegate();
            return fragmentView;
        }

        recyclerView = new RecyclerListView(context);
        recyclerView.i1();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setVerticalScrollBarEnabled(false);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);

        frameLayout.addView(recyclerView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        actionBar.setAdaptiveBackground(recyclerView);

        // The adapter is shared with AccessMethodDialogListener, which uses it to refresh the
        // access-method row.
        recyclerView.setAdapter(adapter = new RalneDorAdapter(context));

        if (mode == 0) {
            recyclerView.setOnItemClickListener((view, position) -> {
                // Rows the view reports as disabled are ignored.
                if(!view.isEnabled()) return;
                if (position == changePasscodeRow) {
                    presentFragment(new RalneDorPasscodeFragment(1));
                } else if (position == hideChatsRow) {
                    TextCheckCell textCell = (TextCheckCell) view;
                    // With a passcode stored, tapping the toggle clears it right away and drops
                    // the cached items. With no passcode stored, the tap opens mode 1 so one can
                    // be set.
                    if (SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() != 0) {
                        SharedPreferencesManager.getDefaultInstance().setHidenChatsPasscode("");
                        ItemCacheHolder.getInstance(currentAccount).clear();
                        MessagesController.getInstance(currentAccount).sortDialogs(null);
                        if (parentLayout != null) {
                            parentLayout.K(1);
                        }

                        // The first TextSettingsCell found is the change-passcode row. It is
                        // recolored with the same color onBindViewHolder uses when no code is
                        // stored.
                        int count = recyclerView.getChildCount();
                        for (int a = 0; a < count; a++) {
                            View child = recyclerView.getChildAt(a);
                            if (child instanceof TextSettingsCell) {
                                ((TextSettingsCell) child).setTextColor(Theme.Y1(Theme.T6));
                                break;
                            }
                        }

                        // The passcode was just cleared, so this leaves the toggle unchecked.
                        textCell.setChecked(SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() != 0);

                        // Drives didReceivedNotification, which rebuilds the rows so the extra
                        // settings rows disappear.
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.didSetPasscode);
                    }else{
                        presentFragment(new RalneDorPasscodeFragment(1));
                    }
                }else if (position == accessMethodRow) {
                    if (getParentActivity() == null) {
                        return;
                    }
                    // The dialog is given the current stored access type as its preselected entry.
                    // The listener saves the pick and refreshes this row.
                    Dialog builder = AlertsCreator.I5(getParentActivity(), accessMethodNames, LocaleController.getString("LongPressOn", app.res.StringIds.LongPressOn), SharedPreferencesManager.getDefaultInstance().getHidenChatsAccessType(),
                            new AccessMethodDialogListener(this, position));
                    setVisibleDialog(builder);
                    builder.show();

                }else if (position == showContactRow) {
                    TextCheckCell textCell = (TextCheckCell) view;
                    // Each toggle flips the stored value and writes the cell's new checked state
                    // back, so the preference and the cell stay in step.
                    textCell.setChecked(!SharedPreferencesManager.getDefaultInstance().getShowHiddenContactChange());
                    SharedPreferencesManager.getDefaultInstance().setShowHiddenContactChange(textCell.isChecked());
                }else if (position == notificationsRow) {
                    TextCheckCell textCell = (TextCheckCell) view;
                    textCell.setChecked(!SharedPreferencesManager.getDefaultInstance().getShowRalneDorNotifications());
                    SharedPreferencesManager.getDefaultInstance().setShowRalneDorNotifications(textCell.isChecked());
                }else if (position == advancedForwardRow) {
                    TextCheckCell textCell = (TextCheckCell) view;
                    textCell.setChecked(!SharedPreferencesManager.getDefaultInstance().getHiddenChatAdvancedForwardTab());
                    SharedPreferencesManager.getDefaultInstance().setHiddenChatAdvancedForwardTab(textCell.isChecked());
                }
            });
        }

        return fragmentView;
    }

    /**
     * Only mode 0 responds. It rebuilds the row layout after a passcode is stored or cleared, and
     * any exception raised while refreshing is swallowed.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        try {
            if (id == NotificationCenter.didSetPasscode && mode == 0) {
                updateRows();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Depending on the mode, some of the views listed here, such as passcodeField, hintView or
     * modeTitleView, are null.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.u, new Class[]{TextCheckCell.class, TextDetailSettingsCell.class, TextSettingsCell.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q | ThemeDescription.I, null, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q | ThemeDescription.I, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.F, null, null, null, null, Theme.H8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.V, null, null, null, null, Theme.V8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.U, null, null, null, null, Theme.T8));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.C, null, null, null, null, Theme.x6));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        themeDescriptions.add(new ThemeDescription(hintView, ThemeDescription.s, null, null, null, null, Theme.S6));
        themeDescriptions.add(new ThemeDescription(passcodeField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(passcodeField, ThemeDescription.v, null, null, null, null, Theme.z6));
        themeDescriptions.add(new ThemeDescription(passcodeField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));

        themeDescriptions.add(new ThemeDescription(modeTitleView, ThemeDescription.s, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(modeTitleView, 0, null, null, new Drawable[]{arrowDrawable}, null, Theme.P8));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.b7));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.c7));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.I, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.I, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.T6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextSettingsCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.X6));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.v, new Class[]{TextInfoPrivacyCell.class}, null, null, null, Theme.q7));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.Q6));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextDetailSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{TextDetailSettingsCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.O6));


        return themeDescriptions;
    }

    /**
     * The lock modes opt out of edge-to-edge layout.
     */
    @Override
    public boolean isSupportEdgeToEdge() {
        return mode == 0 || mode == 1 || mode == 2;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            // The new layout is measured before the next draw, so updateLayout waits for it. The
            // listener removes itself, so it runs once per configuration change, and it is never
            // attached in the lock modes because recyclerView is null there.
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateLayout();
                    return true;
                }
            });
        }
    }

    /**
     * Only mode 0 lays out its rows and observes didSetPasscode. This must stay paired with the
     * removal in onFragmentDestroy.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        if (mode == 0) {
            updateRows();
            NotificationCenter.getInstance(this.currentAccount).addObserver(this, NotificationCenter.didSetPasscode);
        }

        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (mode == 0) {
            NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.didSetPasscode);
        }
    }

    /**
     * The bottom inset becomes list padding, and since clipping to padding is off, the last rows
     * can scroll clear of the inset.
     */
    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        if (recyclerView != null){
            recyclerView.setPadding(0, 0, 0, bottom);
            recyclerView.setClipToPadding(false);
        }
    }

    /**
     * The list is refreshed on resume so it reflects settings that a child screen may have
     * changed, such as a new passcode set in mode 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // For the input modes, focus and the keyboard are requested after 200 ms. The null check
        // covers the lock modes and any call made before the passcode row has been created.
        if (mode != 0) {
            AndroidUtilities.runOnUIThread(() -> {
                if(passcodeField != null){
                    passcodeField.requestFocus();
                    AndroidUtilities.showKeyboard(passcodeField);
                }
            }, 200);
        }
        updateLayout();
    }

    /**
     * Shows the keyboard once the opening transition finishes, as a complement to the delayed
     * request in onResume.
     */
    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        if (isOpen) {
            if (mode != 0) {
                AndroidUtilities.showKeyboard(passcodeField);
            }
        }
    }

    /**
     * Serves the mode 0 settings rows, or in modes 1 and 2 a single row containing the passcode
     * layout.
     */
    class RalneDorAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public RalneDorAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            if (mode != 0) {
                return false;
            }
            int pos = holder.getAdapterPosition();
            // Since && binds tighter than ||, the stored-passcode check applies only to
            // changePasscodeRow. That row is selectable only once a code exists, and the other
            // listed rows are always selectable.
            return pos == hideChatsRow
                    || pos == accessMethodRow
                    || SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() != 0 && pos == changePasscodeRow
                    || pos == showContactRow
                    || pos == notificationsRow
                    || pos == advancedForwardRow;
        }

        @Override
        public int getItemCount() {
            // Modes 1 and 2 always have exactly one row, the passcode input.
            return mode == 0 ? rowCount : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View types: 0 is a toggle cell, 1 the change-passcode cell, 2 an info text cell, 3
            // the access-method detail cell, and 4 the passcode layout.
            if (mode != 0) {
                return 4;
            }
            if (position == hideChatsRow || position == showContactRow || position == notificationsRow || position == advancedForwardRow) {
                return 0;
            } else if (position == changePasscodeRow) {
                return 1;
            } else if (position == hideChatsHelpRow || position == accessMethodDetailRow || position == showContactDetailRow || position == advancedForwardDetailRow) {
                return 2;
            } else if (position == accessMethodRow) {
                return 3;
            }
            // Positions not mapped above fall back to a toggle cell.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    TextCheckCell textCell = (TextCheckCell) holder.itemView;
                    // The hide-chats toggle is checked exactly when a passcode is stored.
                    if (position == hideChatsRow) {
                        textCell.setTextAndCheck(LocaleController.getString(R.string.HideChatsActivation), SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() > 0, true);
                    } else if (position == showContactRow) {
                        textCell.setTextAndCheck(LocaleController.getString(R.string.ShowHiddenContactChange), SharedPreferencesManager.getDefaultInstance().getShowHiddenContactChange(), false);
                    }else if (position == notificationsRow) {
                        textCell.setTextAndCheck(LocaleController.getString(R.string.showRalneDorNotifications), SharedPreferencesManager.getDefaultInstance().getShowRalneDorNotifications(), true);
                    }else if (position == advancedForwardRow) {
                        textCell.setTextAndCheck(LocaleController.getString(R.string.hiddenChatAdvancedForwardTab), SharedPreferencesManager.getDefaultInstance().getHiddenChatAdvancedForwardTab(), false);
                    }
                    break;
                }
                case 1: {
                    TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                    if (position == changePasscodeRow) {
                        textCell.setText(LocaleController.getString(R.string.ChangePasscode), false);
                        // With no stored code, the row uses the same color key that the hide-chats
                        // click handler applies when it clears the code. The tag records which key
                        // is in use.
                        if (SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() == 0) {
                            textCell.setTag(Theme.T6);
                            textCell.setTextColor(Theme.Y1(Theme.T6));
                        } else {
                            textCell.setTag(Theme.V6);
                            textCell.setTextColor(Theme.Y1(Theme.V6));
                        }
                    }
                    break;
                }
                case 2: {
                    TextInfoPrivacyCell privacyCell = (TextInfoPrivacyCell) holder.itemView;
                    if (position == hideChatsHelpRow) {
                        privacyCell.setText(LocaleController.getString(R.string.HideChatsHelp));
                        // If more rows follow the help text, it gets the plain divider background.
                        // Without a passcode it is the last row, so it gets the bottom-edge
                        // divider.
                        if(accessMethodRow != -1)
                            privacyCell.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider, Theme.q7));
                        else
                            privacyCell.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider_bottom, Theme.q7));
                    } else if (position == accessMethodDetailRow) {
                        privacyCell.setText(LocaleController.getString(R.string.AccessingMethodDetail));
                    }else if (position == showContactDetailRow) {
                        privacyCell.setText(LocaleController.getString(R.string.showHiddenContactChangeDetail));
                    }else if (position == advancedForwardDetailRow) {
                        privacyCell.setText(LocaleController.getString(R.string.hiddenChatAdvancedForwardTabDetail));
                    }
                    break;
                }
                case 3:
                    TextDetailSettingsCell textDetailCell = (TextDetailSettingsCell) holder.itemView;
                    textDetailCell.setTag(Theme.V6);
                    textDetailCell.setMultilineDetail(true);
                    // The stored access type indexes accessMethodNames directly, so it must stay
                    // between 0 and 4 to avoid an out-of-range error.
                    textDetailCell.setTextAndValue(LocaleController.getString("AccessingMethod", R.string.AccessingMethod), accessMethodNames[SharedPreferencesManager.getDefaultInstance().getHidenChatsAccessType()], false);
                    break;
                case 4: {
                    // The passcode field exists only after this row has been created, so this call
                    // is what applies the PIN or password input settings to it.
                    updateInputType();
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = new TextCheckCell(context);
                    break;
                case 1:
                    view = new TextSettingsCell(context);
                    break;
                case 2:
                    view = new TextInfoPrivacyCell(context);
                    break;
                // The default branch creates the view for type 3. Its position before case 4 does
                // not matter, because type 4 still matches its own case.
                default:
                    view = new TextDetailSettingsCell(context);
                    break;
                case 4:
                    view = createPasscodeLayout(context);
                    // The passcode layout is created outside a parent, so it is given full-width,
                    // wrap-content params to fit the list.
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    break;
            }

            return new RecyclerListView.Holder(view);
        }
    }
}
