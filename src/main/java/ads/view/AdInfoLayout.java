/*
 * Builds a clickable label for a VideoAd: bold single-line text with an optional icon on its
 * right, on a white background whose left corners are rounded and whose ripple stays inside that
 * shape. Pressing raises the elevation through a state animator. The text comes from one of two
 * string resources, depending on whether the ad's extra field is empty. The icon is shown only
 * when displayState holds a nonzero resource id.
 */
package ads.view;

import app.ads4.AdUtils;
import app.ads4.LayoutFactory;
import app.core.AppContext;
import androidx.core.graphics.ColorUtils;
import app.res.StringIds;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlazo.ads.model.VideoAd;

/**
 * A horizontal layout with a text label and an optional icon on a rounded ripple background.
 */
public final class AdInfoLayout extends ConstraintLayout {

    public AdInfoLayout(Context context, VideoAd videoAd) {
        super(context);

        float p = AdUtils.dpToPx(16);
        // RoundRectShape takes four corner radius pairs, starting top-left and going clockwise.
        // {p,p,0,0,0,0,p,p} rounds only the top-left and bottom-left corners by 16dp and leaves
        // the right side square.
        RoundRectShape shape = new RoundRectShape(new float[]{p, p, 0, 0, 0, 0, p, p}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(0xffffffff);
        // The mask repeats the same outline so the ripple is clipped to the rounded left edge
        // rather than filling a rectangle.
        ShapeDrawable mask = new ShapeDrawable(new RoundRectShape(new float[]{p, p, 0, 0, 0, 0, p, p}, null, null));
        mask.getPaint().setColor(ColorUtils.setAlphaComponent(0xffcccccc, 100));
        // A single WILD_CARD state gives the ripple the same gray in every state. Its alpha is 100
        // of 255, about 39% opacity.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{StateSet.WILD_CARD},
                new int[]{ColorUtils.setAlphaComponent(0xffcccccc, 100)}
        );

        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, shapeDrawable, mask);

        // Set the background of the layout
        setBackground(rippleDrawable);

        // Pressing animates translationZ from 2dp to 4dp over 200ms, and every other state
        // animates it back from 4dp to 2dp. The empty state set matches anything, so it must be
        // added after the pressed state or it would always win.
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(this,
                View.TRANSLATION_Z, AdUtils.dpToPx(2), AdUtils.dpToPx(4)).setDuration(200));
        stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(this,
                View.TRANSLATION_Z, AdUtils.dpToPx(4), AdUtils.dpToPx(2)).setDuration(200));
        setStateListAnimator(stateListAnimator);

        setOutlineProvider(new RoundedOutlineProvider());

        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(0xff222222);
        textView.setSingleLine();
        // An empty or null extra uses confirmTitle as is; otherwise cancelTitle is formatted with
        // extra as its argument.
        textView.setText(TextUtils.isEmpty(videoAd.extra) ?
                AppContext.instance.getString(StringIds.confirmTitle) :
                AppContext.instance.getString(StringIds.cancelTitle, videoAd.extra));
        addView(textView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 16,
                16, 16, 16
        ));

        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        // displayState is used directly as a drawable resource id, and 0 means no icon. The view
        // is still added while GONE so the text can keep its constraint to its id.
        if (videoAd.displayState != 0) {
            imageView.setImageResource(videoAd.displayState);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        addView(imageView, LayoutFactory.createConstraintLayoutParamsWithMargins(32, 32, 0, 12, 16, 12));

        // Set LayoutParams for textView
        ConstraintLayout.LayoutParams textViewParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        // A value of 0 equals PARENT_ID. The text is centered vertically, pinned to the parent's
        // left, and its right edge is tied to the icon's left edge.
        textViewParams.topToTop = 0;
        textViewParams.bottomToBottom = 0;
        textViewParams.leftToLeft = 0;
        textViewParams.rightToLeft = imageView.getId();
        textView.setLayoutParams(textViewParams);

        // Set LayoutParams for imageView
        ConstraintLayout.LayoutParams imageViewParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageViewParams.topToTop = 0;
        imageViewParams.bottomToBottom = 0;
        // The icon's left edge is tied back to the text, so the two form a horizontal chain ending
        // at the parent's right edge.
        imageViewParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        imageViewParams.leftToRight = textView.getId();
        imageView.setLayoutParams(imageViewParams);
    }
}
