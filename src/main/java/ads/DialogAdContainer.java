/*
 * Frame that hosts one ad item's view in the dialogs list, sized from the owning DialogsActivity's
 * state.
 */
package ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads7.AdItem;

import org.telegram.ui.DialogsActivity;

public class DialogAdContainer extends FrameLayout {


    private DialogsActivity dialog;


    public DialogAdContainer(DialogsActivity dialog, Context context) {
        super(context);
        this.dialog = dialog;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setDialog(AdItem dialog) {
        // Layout params must already be set on this container, because they are read and changed
        // in place.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // When the activity's x3.k() check holds, the container collapses to zero height;
        // otherwise it wraps the ad view.
        if (this.dialog != null && this.dialog.x3 != null && this.dialog.x3.k()) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        removeAllViews();
        // A view can have only one parent, so the ad view is detached from its previous
        // FrameLayout before it is added here.
        if(dialog.getAdData().getParent() != null) {
            ((FrameLayout) dialog.getAdData().getParent()).removeAllViews();
        }
        addView(dialog.getAdData());
    }
}
