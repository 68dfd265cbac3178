/*
 * Stand-in for the messenger core's AvatarDrawable: a circle in a colour picked by the id with the
 * first letters of the name on it, shown while no photo is loaded.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

public class AvatarDrawable extends Drawable {

    private static final int[] backgroundKeys = {Theme.d8, Theme.e8, Theme.f8, Theme.g8, Theme.h8, Theme.i8, Theme.j8};

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letters = "";

    public AvatarDrawable() {
        textPaint.setColor(Theme.getColor(Theme.Y7));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(AndroidUtilities.getTypeface());
        backgroundPaint.setColor(Theme.getColor(backgroundKeys[0]));
    }

    public AvatarDrawable(TLRPC.rD user) {
        this();
        if (user != null) {
            backgroundPaint.setColor(Theme.getColor(backgroundKeys[(int) Math.abs(user.id % backgroundKeys.length)]));
            setInfo(user.first_name, user.last_name);
        }
    }

    public AvatarDrawable(TLRPC.p_2 chat) {
        this();
        if (chat != null) {
            backgroundPaint.setColor(Theme.getColor(backgroundKeys[(int) Math.abs(chat.id % backgroundKeys.length)]));
            setInfo(chat.title, null);
        }
    }

    /** The background colour that an avatar with this id gets. */
    public static int getColorForId(long id) {
        return Theme.getColor(backgroundKeys[(int) Math.abs(id % backgroundKeys.length)]);
    }

    public static int k(long id, Object resourcesProvider) {
        return getColorForId(id);
    }

    public void setInfo(TLRPC.User user) {
        setInfo((TLRPC.rD) user);
    }

    public void setInfo(TLRPC.rD user) {
        if (user != null) {
            backgroundPaint.setColor(Theme.getColor(backgroundKeys[(int) Math.abs(user.id % backgroundKeys.length)]));
            setInfo(user.first_name, user.last_name);
        }
    }

    public void G(TLRPC.rD user) {
        setInfo(user);
    }

    public void setInfo(TLRPC.Chat chat) {
        if (chat != null) {
            backgroundPaint.setColor(Theme.getColor(backgroundKeys[(int) Math.abs(chat.id % backgroundKeys.length)]));
            setInfo(chat.title, null);
        }
    }

    /** Colour picked by the id, letters from the names. */
    public void setInfo(long id, String firstName, String lastName) {
        backgroundPaint.setColor(getColorForId(id));
        setInfo(firstName, lastName);
    }

    public void z(long id, String firstName, String lastName) {
        setInfo(id, firstName, lastName);
    }

    /** Avatar type (1 saved messages, 12 replies): a special avatar shows no letters. */
    public void p(int avatarType) {
        // In this stub any non-zero type only clears the letters, so a special avatar such as
        // saved messages shows as a plain coloured circle; the messenger's own AvatarDrawable
        // draws that type's icon on the circle instead.
        if (avatarType != 0) {
            letters = "";
            invalidateSelf();
        }
    }

    public void setInfo(String firstName, String lastName) {
        StringBuilder builder = new StringBuilder();
        if (firstName != null && firstName.length() > 0) {
            builder.appendCodePoint(firstName.codePointAt(0));
        }
        if (lastName != null && lastName.length() > 0) {
            builder.appendCodePoint(lastName.codePointAt(0));
        }
        letters = builder.toString().toUpperCase();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2, backgroundPaint);
        textPaint.setTextSize(size * 0.4f);
        canvas.drawText(letters, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
