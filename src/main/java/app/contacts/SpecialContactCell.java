/*
 * A list row for one special contact, showing avatar, name, a count line chosen by the entry's
 * priority, and an options button. bind looks up the user whose id is stored in the entry's
 * timestamp. If that user is not cached, bind asks the server and caches the returned users. It
 * then either binds again on the UI thread or re-adds the entry and posts specialContactsUpdated.
 * Touches inside the options button's area that reach the row are swallowed, so they do not act as
 * row clicks.
 */
package app.contacts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import evvator.Vidofilm.Models.NotificationSettings;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.m2_2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class SpecialContactCell extends FrameLayout {

    private TextView titleView;
    private TextView subtitleView;
    private BackupImageView avatarView;
    private ImageView optionsButton;

    /**
     * Reused on every touch event instead of being allocated each time.
     */
    private Rect hitRect = new Rect();
    /**
     * Filled with the bound user in bind and handed, together with that user, to the avatar view.
     */
    private AvatarDrawable userStatusView;

    private boolean showDivider;
    private NotificationSettings specialContact;
    private TLRPC.User user;

    /**
     * Captured once at construction; all lookups and requests of this cell use this account.
     */
    private int accountId = UserConfig.selectedAccount;

    // Constructor
    public SpecialContactCell(Context context) {
        super(context);


        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.getTypeface());
        titleView.setTextColor(Theme.Y1(Theme.V6));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(LayoutHelper.H());
        // In left-to-right layout the 70 dp start margin clears the avatar, which starts 13 dp in
        // and is 46 dp wide, ending at 59 dp. The 46 dp end margin leaves room for the 40 dp
        // options button.
        addView(titleView, LayoutHelper.l(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START, 70, 8, 46, 0));

        subtitleView = new TextView(context);
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        subtitleView.setTextColor(Theme.Y1(Theme.O6));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        subtitleView.setLines(1);
        subtitleView.setMaxLines(1);
        subtitleView.setSingleLine(true);
        subtitleView.setGravity(LayoutHelper.H());
        // The subtitle sits 32 dp from the top, below the title's 8 dp offset.
        addView(subtitleView, LayoutHelper.l(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START, 70, 32, 46, 0));

        this.userStatusView = new AvatarDrawable();
        avatarView = new BackupImageView(context);
        avatarView.setRoundRadius(AndroidUtilities.dp(24));
        addView(avatarView, LayoutHelper.f(46, 46, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 13, 6, LocaleController.isRTL ? 13 : 0, 0));

        optionsButton = new ImageView(context);
        optionsButton.setFocusable(false);
        optionsButton.setScaleType(ImageView.ScaleType.CENTER);
        optionsButton.setBackgroundDrawable(Theme.t1(Theme.Y1(Theme.ji)));
        optionsButton.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.ii), PorterDuff.Mode.MULTIPLY));
        optionsButton.setImageResource(R.drawable.msg_actions);
        addView(optionsButton, LayoutHelper.g(40, 40, Gravity.CENTER_VERTICAL | (!LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT)));
    }

    // Actions
    public void setEnabledWithAnimators(boolean enabled, ArrayList animators) {
        super.setEnabled(enabled);
        optionsButton.setEnabled(enabled);
        if (animators != null) {
            animators.add(ObjectAnimator.ofFloat(titleView, "alpha", enabled ? 1.0f : 0.5f));
            animators.add(ObjectAnimator.ofFloat(subtitleView, "alpha", enabled ? 1.0f : 0.5f));
            animators.add(ObjectAnimator.ofFloat(optionsButton, "alpha", enabled ? 1.0f : 0.5f));
            animators.add(ObjectAnimator.ofFloat(avatarView, "alpha", enabled ? 1.0f : 0.5f));
        } else {
            titleView.setAlpha(enabled ? 1.0f : 0.5f);
            subtitleView.setAlpha(enabled ? 1.0f : 0.5f);
            optionsButton.setAlpha(enabled ? 1.0f : 0.5f);
            avatarView.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    public void bind(NotificationSettings specialContact, boolean divider) {
        // Update Properties
        this.showDivider = divider;
        this.specialContact = specialContact;

        // The entry's timestamp field holds the user id used for the cache lookup.
        this.user = MessagesController.getInstance(accountId).getUser(specialContact.getTimestamp()); // contact.getTimestamp == user.id

        // On this path the method returns without setting any text or avatar, so the cell shows
        // what it held before until the reply triggers a new bind.
        if (user == null) {
            // Get User from server
            TLRPC.TL_users_getUsers req = new TLRPC.TL_users_getUsers();
            TLRPC.InputUser inputUser = new TLRPC.TL_inputUser();
            inputUser.b = specialContact.getTimestamp(); //  contact.getTimestamp == user.id
            req.b.add(inputUser);
            final SpecialContactCell _this = this;
            ConnectionsManager.getInstance(accountId).sendRequest(req, (response, error) -> {
                // Only a reply of type m2_2 is read; errors and other reply types leave the cell
                // unchanged.
                if(response instanceof m2_2){
                    ArrayList objects = ((m2_2) response).c;
                    ArrayList<TLRPC.User> users = new ArrayList<>();
                    TLRPC.User found = null;
                    for (int a = 0; a < objects.size(); a++) {
                        if (objects.get(a) instanceof TLRPC.User) {
                            TLRPC.User u = (TLRPC.User) objects.get(a);
                            users.add(u);
                            // Only the user whose id matches the stored timestamp is this entry's
                            // user.
                            if(u.id == specialContact.getTimestamp()) {
                                found = u;
                            }
                        }
                    }

                    // All returned users are cached first, so the bind that follows finds the user
                    // and takes the display path below.
                    MessagesController.getInstance(accountId).putUsers(users, false);
                    if (found != null) {
                        // Bound on the UI thread, and only while the cell still shows this entry:
                        // a recycled cell keeps its new entry.
                        AndroidUtilities.runOnUIThread(() -> {
                            if (_this.specialContact == specialContact) {
                                _this.bind(specialContact, divider);
                            }
                        });
                    } else {
                        // With no matching user in the reply, the entry is passed to
                        // addSpecialContact and listeners are told on the UI thread that the list
                        // changed.
                        SpecialContactsController.getInstance(accountId).addSpecialContact(specialContact);
                        AndroidUtilities.runOnUIThread(() -> {
                            NotificationCenter.getInstance(accountId).postNotificationName(
                                    NotificationCenter.specialContactsUpdated
                            );
                        });
                    }
                }
            });
            return;
        }

        this.titleView.setText(UserObject.getUserName(user));
        // The priority picks the string. 0 gives NewActionZero with 0, 1 gives NewActionOne with
        // 1, and anything else, for example 5 or a negative value, gives NewActionMany with that
        // number.
        if (specialContact.getPriority() == 0) {
            this.subtitleView.setText(LocaleController.formatString("NewActionZero", R.string.NewActionZero, 0));
        } else if (specialContact.getPriority() == 1) {
            this.subtitleView.setText(LocaleController.formatString("NewActionOne", R.string.NewActionOne, 1));
        } else {
            this.subtitleView.setText(LocaleController.formatString("NewActionMany", R.string.NewActionMany, specialContact.getPriority()));
        }

        this.userStatusView.setInfo(user);
        this.avatarView.setForUserOrChat(user, this.userStatusView);
    }
    public NotificationSettings getSpecialContact() {
        return  this.specialContact;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showDivider) {
            // Like the action row's divider, but inset 68 dp so it starts past the avatar column.
            canvas.drawLine(LocaleController.isRTL ? 0 : AndroidUtilities.dp(68), getMeasuredHeight() - 1, getMeasuredWidth() - (LocaleController.isRTL ? AndroidUtilities.dp(68) : 0), getMeasuredHeight() - 1, Theme.m0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 58 dp, plus 1 px for the divider line when one is shown.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(58) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only while the row has a background; otherwise every touch goes to the
        // normal handling.
        if (getBackground() != null && optionsButton != null) {
            optionsButton.getHitRect(hitRect);
            // The event coordinates and the hit rectangle are both relative to this cell. A touch
            // inside the button's rectangle returns true, so the row's own press and click
            // handling is skipped.
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    public void setNeedDivider(boolean needDivider) {
        showDivider = needDivider;
    }
    /**
     * Does nothing if the button has not been created.
     */
    public void setOnOptionsClick(OnClickListener onClickListener) {
        if (optionsButton == null) return;
        optionsButton.setOnClickListener(onClickListener);
    }
}
