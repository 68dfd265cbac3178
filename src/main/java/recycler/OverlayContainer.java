package recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.telegram.ui.Components.mG;

public abstract class OverlayContainer extends mG {

    public OverlayContainer(Context context) {
        super(context);
    }

    /**
     * Direct children implementing this get drawOverlay called from dispatchDraw,
     * with the canvas translated to the child's position.
     */
    public interface OverlayChild{

        void drawOverlay(View parant,Canvas canvas );

        float getX();

        float getY();

    }

    boolean pendingInvalidate;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Cleared at the start of a draw so the next invalidate call goes through again.
        pendingInvalidate = false;

        for (int i = 0; i < getChildCount(); i++){
            if(getChildAt(i) instanceof OverlayChild){
                OverlayChild child = ((OverlayChild) getChildAt(i));

                // Overlays are drawn before super.dispatchDraw, so the children paint over them.
                canvas.save();
                // getX and getY give the child's position in this container, so the overlay draws
                // in the child's own coordinates.
                canvas.translate(child.getX(),child.getY());
                child.drawOverlay(this,canvas);
                canvas.restore();
            }
        }

        super.dispatchDraw(canvas);
    }

    // Repeated invalidations are skipped until the next dispatchDraw.
    @Override
    public void invalidate() {
        if(pendingInvalidate){
            return;
        }
        super.invalidate();
        pendingInvalidate = true;
    }


}
