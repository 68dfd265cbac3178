/*
 * Shows one chat as a fixed-height row: a rounded 32dp avatar, a bold title above a smaller
 * subtitle, and a trailing arrow icon. bind fills the row from a chat and its cached full info,
 * and setTitle and setSubtitle let callers set the text directly. p applies theme colors to the
 * text and the arrow. Before the children are drawn, an avatar effect is painted centered on the
 * avatar.
 */
package app.pending;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import effects.AvatarEffects;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.W8_2;

public class ChatListCell extends FrameLayout implements Theme.q_2 {

    public final Theme.ResourcesProvider resourcesProvider;

    public final TextView titleView, subtitleView;
    public final W8_2 avatar;
    private final ImageView arrowView;

    public ChatListCell(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;

        avatar = new W8_2(context);
        avatar.setRoundRadius(AndroidUtilities.dp(9));
        addView(avatar, LayoutHelper.createFrame(32, 32, Gravity.LEFT | Gravity.CENTER_VERTICAL, 20, 0, 0, 0));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.bold());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(titleView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        subtitleView = new TextView(context);
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(subtitleView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 2, 0, 0));

        // The text column starts at 67dp, right of the avatar that spans 20 to 52dp, and keeps
        // 48dp free on the right for the 24dp arrow placed 11dp from the edge.
        addView(linearLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT, 67, 0, 48, 1));

        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.msg_inputarrow);
        arrowView.setScaleType(ImageView.ScaleType.CENTER);
        addView(arrowView, LayoutHelper.createFrame(24, 24, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 11, 0));

        // Colors are applied once here; calling p again reapplies them from the same resources
        // provider.
        p();
    }

    public void bind(int currentAccount, TLRPC.Chat chat) {
        // A null chat leaves the row unchanged.
        if (chat == null) return;
        // The full chat info comes from the account's MessagesController cache and may be null, in
        // which case the plural count falls back to 0.
        final TLRPC.ChatFull chatFull = MessagesController.getInstance(currentAccount).getChatFull(chat.id);
        setTitle(DialogObject.getShortName(chat));
        setSubtitle(LocaleController.formatPluralString("CommunityWithChats", chatFull != null ? chatFull.z0.size() : 0));
        avatar.i(chat, new AvatarDrawable(chat));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw, so the effect lies underneath the avatar and text; its
        // center and size follow the avatar's current layout bounds.
        AvatarEffects.draw(canvas, Theme.U0, avatar.getLeft() + avatar.getWidth() / 2f, avatar.getTop() + avatar.getHeight() / 2f, avatar.getHeight());
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an exact 60dp, so the row keeps that height
        // whatever the container offers, while the width is measured as given.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(60), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void p() {
        arrowView.setColorFilter(Theme.getColor(Theme.O6, resourcesProvider));
        titleView.setTextColor(Theme.getColor(Theme.V6, resourcesProvider));
        subtitleView.setTextColor(Theme.getColor(Theme.O6, resourcesProvider));
    }

    public void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

}
