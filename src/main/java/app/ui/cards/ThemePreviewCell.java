/*
 * Shows a theme preview image inside a rounded, raised card placed in a FrameLayout that a
 * ConstraintLayout sizes by a dimension ratio. setPreview passes the photo and the
 * theme_placeholder drawable to the image view, sets the frame's ratio, and makes the whole cell
 * wrap its width and match its parent's height, so the frame's width follows from that height and
 * the ratio.
 */
package app.ui.cards;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class ThemePreviewCell extends ConstraintLayout {
    
    private FrameLayout frame;
    private CardView card;
    private BackupImageView imageView;
    
    public ThemePreviewCell(Context context){
        super(context);
        
        
        frame = new FrameLayout(context);
        addView(frame, LayoutHelper.a(0, -1));
        
        card = new CardView(context);
        card.setRadius(AndroidUtilities.dp(12));
        card.setElevation(AndroidUtilities.dp(2));
        card.setCardBackgroundColor(Theme.Y1(Theme.s6));
        frame.addView(card, LayoutHelper.f(-1, -1, Gravity.CENTER, 8, 8, 8, 8));
        
        imageView = new BackupImageView(context);
        card.addView(imageView, LayoutHelper.e(-1, -1));
    }
    
    
    public void setPreview ( String photo, float ratio ){
        imageView.k(photo, null, getResources().getDrawable(R.drawable.theme_placeholder));
        
        // ratio of the frame, 0.6 when none is given
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) frame.getLayoutParams();
        // ConstraintLayout reads a single number as width divided by height, so 0.6 at a height of
        // 500px gives a frame 300px wide.
        lp.dimensionRatio = String.valueOf((ratio == 0 ? 0.6 : ratio));
        
        frame.setLayoutParams(lp);
        
        // Editing the cell's own params assumes it has already been added to a parent or given
        // params.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = LayoutHelper.WRAP_CONTENT;
        params.height = LayoutHelper.MATCH_PARENT;
        
        setLayoutParams(params);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
