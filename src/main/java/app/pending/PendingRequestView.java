/*
 * Builds a list row for a pending request that suggests adding a bot, channel or group to a
 * community. The row shows the suggested dialog's avatar and name, an optional count badge, the
 * requester's small avatar and name, an optional members-only label, and Decline and Add buttons.
 * PendingRequestFactory.obtain packs a request into a list item, and createView builds a reusable
 * row. bindView unpacks the item and calls setData, which looks the dialog up through
 * MessagesController and fills the views. Clicks go back through PendingRequestListener using
 * requesterId or dialogId, both read from fields set by the latest bind. On Android 12 and later,
 * drawChild records the avatar into renderEffect, the content behind the badge background; older
 * versions use flat black instead.
 */
package app.pending;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ScaleUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.GU;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RU;
import org.telegram.ui.Components.W8_2;
import org.telegram.ui.Components.mG;
import org.telegram.ui.Components.nl;
import org.telegram.ui.Components.sU;
import org.telegram.ui.Stories.recorder.h_2;
import ui.effect.EffectRenderer;
import app.drawable.RoundedShadowDrawable;
import content.ColorContent;
import content.HardwareContent;
import style.BackgroundInfo;

/**
 * Built with a fixed account index, which setData uses for every MessagesController lookup.
 */
public class PendingRequestView extends FrameLayout implements Theme.q_2 {

    /**
     * Null below Android 12; drawChild checks both the SDK level and null before recording into
     * it.
     */
    private final HardwareContent renderEffect;
    private final int currentAccount;
    private final h_2 addButton;
    private final h_2 declineButton;

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView pendingLabel;
    public final W8_2 avatarView;
    public final W8_2 sideAvatar;
    public final TextView memberCountView;

    private final Theme.ResourcesProvider resourcesProvider;

    long dialogId;
    long requesterId;
    private RoundedShadowDrawable badgeBackground;
    /**
     * Created once and reused as the icon span in each member count text, so rebinding does not
     * create a new icon.
     */
    private final nl channelIcon;
    PendingRequestListener listener;
    /**
     * Set by setData and read by dispatchDraw; it stays false until the first bind.
     */
    private boolean showDivider;

    public PendingRequestView(Context context, Theme.ResourcesProvider resourcesProvider, int currentAccount) {
        super(context);


        this.resourcesProvider = resourcesProvider;
        this.currentAccount = currentAccount;

        EffectRenderer effect;
        // Chooses the content behind the badge: a HardwareContent configured with a 1.125 scale,
        // the same factor drawChild applies to the avatar, or a black ColorContent on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            renderEffect = new HardwareContent(null);
            renderEffect.configure(AndroidUtilities.dp(7), ScaleUtils.scale(1.125f));
            renderEffect.prepare();
            effect = new EffectRenderer(renderEffect);
        } else {
            renderEffect = null;
            final ColorContent contentColor = new ColorContent();
            contentColor.setColor(Color.BLACK);
            effect = new EffectRenderer(contentColor);
        }

        // Despite its name, this container holds only the member count badge; avatarView is added
        // to the row itself.
        final FrameLayout avatars = new FrameLayout(context);
        avatarView = new W8_2(context);
        avatarView.setRoundRadius(AndroidUtilities.dp(52) / 2);
        addView(avatarView, LayoutHelper.f(52, 52, Gravity.LEFT | Gravity.TOP, 11, 9, 0, 0));

        channelIcon = new nl(R.drawable.mini_user_channels_10);
        channelIcon.setTranslateX(AndroidUtilities.dp(2));

        memberCountView = new TextView(context);
        memberCountView.setTypeface(AndroidUtilities.bold());
        memberCountView.setVisibility(GONE);
        memberCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
        memberCountView.setTextColor(Color.WHITE);
        memberCountView.setGravity(Gravity.CENTER);
        memberCountView.setPadding(AndroidUtilities.dp(1), 0, AndroidUtilities.dp(5), 0);
        avatars.addView(memberCountView, LayoutHelper.g(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        addView(avatars, LayoutHelper.p(52, 14.33f, Gravity.TOP, 11, 48, 0, 0));
        // Both SDK branches produce an effect, so badgeBackground is built on every version and
        // onLayout can offset it without a check.
        badgeBackground = effect.renderView(memberCountView).setBackgroundInfo(BackgroundInfo.getStyle(resourcesProvider)).setCornerRadius(AndroidUtilities.dp( 7));
        memberCountView.setBackground(badgeBackground);


        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setClipChildren(false);

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.bold());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(titleView, LayoutHelper.s(-1, -2, 0, 10, 0, 1.33f));

        sideAvatar = new W8_2(context);
        sideAvatar.setRoundRadius(AndroidUtilities.dp(8));
        // The small avatar and the subtitle both report requesterId, read at click time so a
        // recycled row reports the requester from its latest bind.
        sideAvatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRequesterClick(requesterId);
            }
        });
        addView(sideAvatar, LayoutHelper.f(16, 16, Gravity.LEFT | Gravity.TOP, 75, 35, 0, 0));

        subtitleView = new TextView(context);
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRequesterClick(requesterId);
            }
        });
        linearLayout.addView(subtitleView, LayoutHelper.s(-1, -2, 20, 0, 0, 1.33f));


        pendingLabel = new TextView(context);
        pendingLabel.setTypeface(AndroidUtilities.getTypeface());
        pendingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        pendingLabel.setBackground(Theme.o1(AndroidUtilities.dp(12), Theme.v3(Theme.Z1(Theme.S6, resourcesProvider), 0.14f)));
        pendingLabel.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(1), AndroidUtilities.dp(8), AndroidUtilities.dp(1.66f));
        pendingLabel.setSingleLine(true);
        // The leading '*' is a placeholder that the span over index 0..1 draws as an icon; the
        // space keeps the icon apart from the text.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("* ");
        sb.setSpan(new nl(R.drawable.mini_ephemeral_hidden_14), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(LocaleController.getString(R.string.CommunityPendingRequestOnlyVisibleToMembers));
        pendingLabel.setText(sb);
        pendingLabel.setVisibility(GONE);
        linearLayout.addView(pendingLabel, LayoutHelper.s(-2, -2, 0, 7, 0, 1.33f));

        final LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setClipChildren(false);

        declineButton = new h_2(context, resourcesProvider);
        declineButton.setUseWrapContent(true);
        declineButton.setPadding(AndroidUtilities.dp(15), 0, AndroidUtilities.dp(15), 0);
        declineButton.q();
        declineButton.p();
        declineButton.setColor(Theme.v3(Theme.Z1(Theme.O6, resourcesProvider), 0.14f));
        declineButton.setTextColor(Theme.Y1(Theme.V6));
        declineButton.t(LocaleController.getString(R.string.Decline), false);
        // Decline and Add both pass dialogId, the suggested dialog, not the requester.
        declineButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDecline(dialogId);
            }
        });
        buttonsLayout.addView(declineButton, LayoutHelper.v(LayoutHelper.WRAP_CONTENT, 30, 0, 16,
                0, 0, 4, 0));

        addButton = new h_2(context, resourcesProvider);
        addButton.setUseWrapContent(true);
        addButton.setPadding(AndroidUtilities.dp(15), 0, AndroidUtilities.dp(15), 0);
        addButton.q();
        addButton.t(LocaleController.getString(R.string.Add), false);
        addButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAdd(dialogId);
            }
        });
        buttonsLayout.addView(addButton, LayoutHelper.v(LayoutHelper.WRAP_CONTENT, 30, 0, 16,
                4, 0, 0, 0));

        linearLayout.addView(buttonsLayout, LayoutHelper.y(-1, -2, 0, 0, 10, 0, 0));


        addView(linearLayout, LayoutHelper.f(-1, -2f, Gravity.LEFT | Gravity.TOP, 75, 0, 0, 13));

        // p() sets the three theme-dependent text colours, so calling it here gives the row its
        // colours before any bind.
        p();
    }

    /**
     * Runs on every bind, so each branch below sets visibility explicitly; otherwise a recycled
     * row would keep badge or label state from its previous item. fromId must be non-null because
     * its id is read at once.
     */
    private void setData(long dialogId, TLRPC.rD fromId, PendingRequestListener listener, boolean onlyForMembers, boolean showDivider) {
        this.listener = listener;
        this.dialogId = dialogId;
        this.requesterId = fromId.id;
        // Looks the dialog up both as a chat, with the negated id, and as a user, with the id as
        // given. A found user takes priority over the chat for the subtitle string, the badge and
        // the avatar.
        final TLRPC.p_2 chat = MessagesController.getInstance(currentAccount).getChat(-dialogId);
        final TLRPC.rD bot = MessagesController.getInstance(currentAccount).getUser(dialogId);
        titleView.setText(DialogObject.getName(dialogId));
        // Picks the bot, channel or group string; a chat that isChannelAndNotMegaGroup rejects
        // falls to the group string. The requester's short name fills the format argument, and a
        // no-op lambda is passed as the link action.
        subtitleView.setText(AndroidUtilities.replaceSingleLink(LocaleController.formatString(
                bot != null ? R.string.CommunityPendingRequestSuggestedBot : (ChatObject.isChannelAndNotMegaGroup(chat) ? R.string.CommunityPendingRequestSuggestedChannel : R.string.CommunityPendingRequestSuggestedGroup),
                DialogObject.getShortName(fromId)
        ), Theme.Y1(Theme.wl), () -> {}));

        if (bot != null){
            memberCountView.setVisibility(GONE);
        } else if (chat != null && chat.o > 0) {
            // Follows the same placeholder pattern as the pending label: channelIcon replaces the
            // '*', and the number follows, formatted with ',' as the separator argument.
            final SpannableStringBuilder sb = new SpannableStringBuilder("* ");
            sb.setSpan(channelIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(LocaleController.formatNumberWithMillion(chat.o, ','));
            memberCountView.setText(sb);
            memberCountView.setVisibility(VISIBLE);
        } else {
            memberCountView.setVisibility(GONE);
        }


        if (onlyForMembers) {
            pendingLabel.setVisibility(VISIBLE);
        } else {
            pendingLabel.setVisibility(GONE);
        }
        this.showDivider = showDivider;
        if (bot != null) {
            avatarView.i(bot, new AvatarDrawable(bot));
        } else {
            avatarView.i(chat, new AvatarDrawable(chat));
        }
        sideAvatar.i(fromId, new AvatarDrawable(fromId));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so they paint over it; the line runs along the last pixel row
        // from 76dp to the right edge.
        if (showDivider) {
            canvas.drawLine(AndroidUtilities.dp(76), getHeight() - 1, getMeasuredWidth(), getHeight() - 1, Theme.m0);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        // Records an enlarged, darkened copy of the avatar into the effect canvas behind the badge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && renderEffect != null && child == avatarView) {
            // Example: pd is 9dp, so the recorded square is 52dp + 2 × 9dp = 70dp per side. It
            // starts 9dp above and left of the avatar's top-left corner.
            int pd = AndroidUtilities.dp(9);
            int leftRound = (int) (avatarView.getLeft() - pd);
            int topRound = (int) (avatarView.getTop() - pd);
            int roundSize = (int) (AndroidUtilities.dp(52) + pd * 2);
            final Canvas canvas2 = renderEffect.beginRecording(roundSize, roundSize);
            // Shifts parent coordinates so that corner maps to the origin of the recording.
            canvas2.translate(-leftRound, -topRound);
            // Gives the whole square a base theme colour before the avatar is drawn into it.
            canvas2.drawColor(Theme.Z1(Theme.s6, resourcesProvider));
            canvas2.save();
            // Scales by 1.125 about (35dp, 35dp) of the translated canvas, half of roundSize. The
            // save and restore pair limits the scale to the avatar, so the later overlay covers
            // the square unscaled.
            canvas2.scale(1.125f, 1.125f, roundSize / 2f, roundSize / 2f);
            super.drawChild(canvas2, child, drawingTime);
            canvas2.restore();
            // In ARGB, 0x20000000 is black with alpha 0x20, about 12.5% opaque, laid over
            // everything recorded.
            canvas2.drawColor(0x20000000);
            renderEffect.endRecording();
        }
        // Every child, the avatar included, is still drawn normally on the real canvas.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The added 9dp equals pd in drawChild, and 48dp equals the top value given when the badge
        // container is added. Changing either figure on one side needs the matching change here.
        badgeBackground.setOffset(memberCountView.getLeft() + AndroidUtilities.dp(9), AndroidUtilities.dp(48));
    }

    @Override
    public void p() {
        titleView.setTextColor(Theme.Z1(Theme.V6, resourcesProvider));
        subtitleView.setTextColor(Theme.Z1(Theme.O6, resourcesProvider));
        pendingLabel.setTextColor(Theme.Z1(Theme.O6, resourcesProvider));
    }


    /**
     * Receives clicks: onRequesterClick gets the requester's id, while onAdd and onDecline get the
     * suggested dialog's id.
     */
    public interface PendingRequestListener {
        void onRequesterClick(long requesterId);
        void onAdd(long dialogId);
        void onDecline(long dialogId);
    }

    public static class PendingRequestItem {
        public final long dialogId;
        public final TLRPC.rD fromId;
        public final boolean onlyForMembers;

        private PendingRequestItem(long dialogId, TLRPC.rD fromId, boolean onlyForMembers) {
            this.dialogId = dialogId;
            this.fromId = fromId;
            this.onlyForMembers = onlyForMembers;
        }
    }

    public static class PendingRequestFactory extends sU.a_2 {

        static {
            // Runs once when the class is initialised and passes a fresh factory instance to
            // sU.a_2.setup.
            sU.a_2.setup(new PendingRequestFactory());
        }

        /**
         * Stores the request data in I, the listener in J and the inverse of divider in j.
         * bindView inverts j again, so divider true ends up as showDivider true.
         */
        public static sU obtain(long did, TLRPC.rD fromId, boolean onlyForMembers, PendingRequestListener onRequesterClick, boolean divider) {
            final sU item = sU.A0(PendingRequestFactory.class);
            item.I = new PendingRequestItem(did, fromId, onlyForMembers);
            item.J = onRequesterClick;
            item.j = !divider;
            return item;
        }

        @Override
        public PendingRequestView createView(Context context, mG listView, int currentAccount, int type, Theme.ResourcesProvider resourcesProvider) {
            final PendingRequestView view = new PendingRequestView(context, resourcesProvider, currentAccount);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row takes the full list width and a
            // height from its content. The row itself is set non-clickable, while the subtitle,
            // small avatar and buttons carry their own listeners.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            view.setClickable(false);
            return view;
        }

        @Override
        public void bindView(View view, sU item, boolean divider, GU payload, RU state) {
            PendingRequestView v = (PendingRequestView) view;
            PendingRequestItem requestItem = (PendingRequestItem)  item.I;
            TLRPC.rD fromId = requestItem.fromId;
            v.setData(requestItem.dialogId, fromId, (PendingRequestListener) item.J, requestItem.onlyForMembers, !item.j);
        }

        @Override
        public boolean equals(sU first, sU second) {
            PendingRequestItem item1 = (PendingRequestItem) first.I;
            PendingRequestItem item2 = (PendingRequestItem) second.I;
            // Items match when both the suggested dialog and the requester's dialog id are the
            // same; onlyForMembers, the listener and the divider flag are not compared.
            return item1.dialogId ==  item2.dialogId && DialogObject.getDialogId(item1.fromId) == DialogObject.getDialogId(item2.fromId);
        }

    }

}
