/*
 * Draws one video card: a rounded thumbnail on the left, or on the right when built as outgoing,
 * with a name block and an info line beside it and duration and viewer-count badges over the
 * thumbnail's lower corners. setItem stores the item and calls updateImage, which loads the
 * thumbnail and then either runs updateLayouts directly or, while the view is still unmeasured,
 * requests a layout so onLayout runs it. updateLayouts derives every x position from the measured
 * width and fills the layout fields that onDraw paints. onMeasure fixes the height, so only the
 * width drives placement.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.BaseCell;
import org.telegram.ui.Cells.x0_2;
import app.vod2.VodItem;

public class VodItemView extends BaseCell {

    /**
     * smallPaint (11dp) sets the badge text; namePaint (13dp) sets the title or description block.
     */
    private TextPaint smallPaint;
    private TextPaint namePaint;

    public boolean showDivider = false;

    private ImageReceiver avatarImage;

    private int titleX;

    private int infoX;

    private int nameX;

    private int durationX;

    private int viewCountX;

    private int viewCountWidth;

    /**
     * Left edge of the thumbnail in pixels; every other x position is derived from it in
     * updateLayouts.
     */
    private int baseX;


    private boolean highlighted;

    private StaticLayout titleLayout;

    private StaticLayout infoLayout;

    private StaticLayout nameLayout;

    private StaticLayout durationLayout;

    private StaticLayout viewCountLayout;

    private VodItem item;

    /**
     * Vertical positions in pixels: the thumbnail spans 10dp to 100dp, so badges at 75dp with
     * their 20dp backgrounds end at 95dp, inside its lower edge.
     */
    private int avatarY = AndroidUtilities.dp(10);
    private int titleY = AndroidUtilities.dp(85);
    private int infoY = AndroidUtilities.dp(85);
    private int durationY = AndroidUtilities.dp(75);
    private int durationWidth = 0;

    private int viewCountY = AndroidUtilities.dp(75);

     /**
      * Kept in dp and converted at each use, unlike avatarHeight, which is already in pixels.
      */
     int avatarWidth = 160;
     int avatarHeight = AndroidUtilities.dp(90);
     private int margin = AndroidUtilities.dp(39);

    private boolean outgoing;


    public VodItemView(Context context, boolean out) {
        super(context);
        outgoing=out;
        Theme.b1(context);
        avatarImage=new ImageReceiver(this);
        avatarImage.setRoundRadius(AndroidUtilities.dp(5));

        smallPaint=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        smallPaint.setColor(Theme.Y1(Theme.l9));
        smallPaint.setTextSize(AndroidUtilities.dp(11));
        smallPaint.setTypeface(AndroidUtilities.getTypeface());

        namePaint=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        namePaint.setColor(Theme.Y1(Theme.m9));
        namePaint.setTextSize(AndroidUtilities.dp(13));
        namePaint.setTypeface(AndroidUtilities.getTypeface());

    }


    /**
     * Does nothing without an item and its video, so layouts from an earlier item stay in place.
     */
    public void updateLayouts()
    {
        if(item==null||item.getVideo()==null)
            return;

        TextPaint textPaint= Theme.K0;
        textPaint.setTextSize(AndroidUtilities.dp(11));


        // Outgoing cards put the thumbnail at the right: with a 9dp margin, baseX is the width
        // minus dp(169).
        if(!outgoing)
            baseX=AndroidUtilities.dp(AndroidUtilities.isTablet() ? 13 : 9);
        else
            baseX=getMeasuredWidth()- AndroidUtilities.dp(AndroidUtilities.isTablet() ? avatarWidth+13: avatarWidth+9);


        // Title wins over description; if both are null or empty the name block is built from an
        // empty string.
        String description="";
        if(item.getTitle()!=null&&item.getTitle().length()>0)
            description=item.getTitle();
        else if(item.getDescription()!=null&&item.getDescription().length()>0)
            description=item.getDescription();

        // Cleared first so a badge from a previous item is not drawn when the new one lacks that
        // value.
        durationLayout=null;
        viewCountLayout=null;

        if(item.getVideo().getDuration()!=0)
        {

            // Duration is in seconds and scaled to milliseconds: 125 gives 2 minutes and 125 - 120
            // = 5 seconds, so "02:05"; 6000 gives "100:00", since %02d only pads.
            String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(item.getVideo().getDuration() * 1000L),
                    TimeUnit.MILLISECONDS.toSeconds(item.getVideo().getDuration() * 1000L) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(item.getVideo().getDuration() * 1000L)));

            durationWidth =(int) Math.ceil(smallPaint.measureText(time));
            // A 12dp floor keeps the badge from collapsing for very short text.
            durationWidth=Math.max(AndroidUtilities.dp(12), durationWidth);
            durationX=baseX+AndroidUtilities.dp(28);

            try {
                durationLayout=new StaticLayout(time, smallPaint, durationWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            } catch (Exception e) {
                FileLog.e("tmessages",e);
            }

        }

        // A count of 0 still shows; only negative counts hide the badge.
        if(item.getVideo().getViewerCount()>-1)
        {
            String viewCount=(item.getVideo().getViewerCount())+"";

            viewCountWidth =(int) Math.ceil(smallPaint.measureText(viewCount));
            viewCountWidth =Math.max(AndroidUtilities.dp(12), viewCountWidth);
            // Right-aligns the count 8dp inside the thumbnail's right edge.
            viewCountX=baseX+AndroidUtilities.dp(avatarWidth)-AndroidUtilities.dp(8)-viewCountWidth;

            try {
                viewCountLayout =new StaticLayout(viewCount, smallPaint, viewCountWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            } catch (Exception e) {
                FileLog.e("tmessages",e);
            }
        }

        String info="";

        if(item.getVideo().getProviderDescription()!=null)
            info=(item.getVideo().getProviderDescription())+"";

        // The timestamp is in seconds and is scaled to milliseconds for the day formatter; " : "
        // is added only when a provider text already precedes it.
        if(item.getVideo().getTimestampValue()!=0)
        {
            if(info.length()>0)
                info=info+" : ";

            if(LocaleController.getInstance().getFormatterDay()!=null)
                info+=LocaleController.getInstance().getFormatterDay().format(item.getVideo().getTimestampValue()*1000L);
        }



        // The info layout is exactly as wide as its text, so on outgoing cards infoX can end it
        // 4dp before the thumbnail.
        int infoWidth =(int) Math.ceil(textPaint.measureText(info));
        infoLayout =new StaticLayout(info, textPaint, infoWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if(!outgoing) {
            infoX = AndroidUtilities.dp(avatarWidth)+baseX+ AndroidUtilities.dp(4);
        } else {
            infoX = baseX - AndroidUtilities.dp(4) - infoWidth;
        }

        int maxNameWidth;


        // The name box fills the space on the thumbnail's open side minus a 4dp gap at each end;
        // for example, at 3px per dp an incoming card 1080px wide gives 1080 - 480 - 27 - 12 - 12
        // = 549px.
        if(!outgoing)
        {
            maxNameWidth=getMeasuredWidth()-AndroidUtilities.dp(avatarWidth)-baseX-AndroidUtilities.dp(4)- AndroidUtilities.dp(4);
        }
        else
        {
            maxNameWidth=baseX-AndroidUtilities.dp(4)- AndroidUtilities.dp(4);
        }


        maxNameWidth = Math.max(AndroidUtilities.dp(12), maxNameWidth);
        // Outgoing names start at the box's left edge, which the shift below may move right.
        if(!outgoing) {
            nameX = AndroidUtilities.dp(avatarWidth)+baseX + AndroidUtilities.dp(4);
        } else {
            nameX = baseX - AndroidUtilities.dp(4) - maxNameWidth;
        }


        try {
            // Any failure here is logged and nameLayout keeps its previous value, which may be
            // null.
            nameLayout= x0_2.d5(description, namePaint, maxNameWidth, maxNameWidth , 0,3);
        } catch (Exception e) {
            FileLog.e("tmessages",e);
        }


        // Runs every pass because baseX depends on the measured width.
        avatarImage.setImageCoords(baseX, avatarY, AndroidUtilities.dp(avatarWidth), avatarHeight);

        // shift the name so a short first line sits next to the image
        if (outgoing) {
            // A left-aligned first line narrower than the box is moved right so it ends at the
            // thumbnail: with a 549px box and a 300.4px line, ceil gives 301, so nameX grows by
            // 248. Later lines move by the same amount.
            if (nameLayout != null && nameLayout.getLineCount() > 0) {
                float lineLeft = nameLayout.getLineLeft(0);
                double width = Math.ceil(nameLayout.getLineWidth(0));
                if (lineLeft == 0) {
                    if (width < maxNameWidth) {
                        nameX += (int) (maxNameWidth - width);
                    }
                }
            }
        } else {
            // Here the first line is right-aligned within the box, so nameX moves left by the
            // unused width to start that line right beside the thumbnail.
            if (nameLayout != null && nameLayout.getLineCount() > 0 && nameLayout.getLineRight(0) == maxNameWidth) {
                double width = Math.ceil(nameLayout.getLineWidth(0));
                if (width < maxNameWidth) {
                    nameX -= (int) (maxNameWidth - width);
                }
            }
        }

    }


    public void updateImage(int position) {

        if(item!=null&&item.getVideo()!=null)
        {
            if(item.getVideo().getThumbnail()!=null)
            {
                if(item.getVideo().getThumbnail()!=null)
                    avatarImage.setImage(ImageLocation.getForPath(item.getVideo().getThumbnail()), null, null, null,  ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.photo_placeholder_in), 0L, null, null, 1);
                else
                {
                    Drawable dr = getResources().getDrawable(R.drawable.photo_placeholder_in);
                    avatarImage.setImageBitmap(dr);
                }
            }
            else if(item.getVideo().getThumbnail()!=null)
                avatarImage.setImage(ImageLocation.getForPath(item.getVideo().getThumbnail()), null, null, null,  ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.photo_placeholder_in), 0L, null, null, 1);
            else
            {
                Drawable dr = getResources().getDrawable(R.drawable.photo_placeholder_in);
                avatarImage.setImageBitmap(dr);
            }
        }

        // A 0x0 size means no layout has happened yet, and positions computed now would rest on
        // width 0; requestLayout leads to onLayout with changed set, which runs updateLayouts.
        if(getMeasuredWidth()==0&&getMeasuredHeight()==0)
            requestLayout();
        else
            updateLayouts();



        invalidate();
    }



    public ImageReceiver getAvatarImage() {
        return avatarImage;
    }

    /**
     * Returns the thumbnail's top-left corner in pixels, the same values updateLayouts passes to
     * setImageCoords.
     */
    public int[] getImageCoords()
    {
        int ints[]=new int[2];
        ints[0]=baseX;
        ints[1]=avatarY;
        return ints;
    }

    public VodItem getVODObject()
    {
        return item;
    }


    /**
     * Forwards attach and detach so the image receiver follows the view's window lifecycle.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        avatarImage.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        avatarImage.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {


        // Painted before anything else so the highlight stays behind the thumbnail and text.
        if (highlighted) {
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), Theme.w0);
        }

        RectF bkgRect = new RectF();

        avatarImage.draw(canvas);

        if (nameLayout != null) {
            canvas.save();
            canvas.translate(nameX, AndroidUtilities.dp(13));
            nameLayout.draw(canvas);
            canvas.restore();
        }

        if (titleLayout != null) {
            canvas.save();
            canvas.translate(titleX, titleY);
            titleLayout.draw(canvas);
            canvas.restore();
        }


        if (infoLayout != null) {
            canvas.save();
            canvas.translate(infoX, infoY);
            infoLayout.draw(canvas);
            canvas.restore();
        }


        if (durationLayout != null) {
            // The duration background starts 4dp inside the thumbnail (durationX is baseX plus
            // 28dp, minus 24dp) and is durationWidth + 28dp wide, so it ends 4dp past the text.
            // The icon fills the 24dp left of the text.
            int w=durationX-AndroidUtilities.dp(24);
            bkgRect.set(w,durationY
                    ,w+durationWidth+AndroidUtilities.dp(28)
                    ,durationY+AndroidUtilities.dp(20));

            float rad=AndroidUtilities.density*5;
            // A default Paint is used, so the rounded rectangle is filled with that paint's
            // default color.
            canvas.drawRoundRect(bkgRect,rad,rad,new Paint());

            canvas.save();
            canvas.translate(durationX, durationY+AndroidUtilities.dp(4));
            try {
                durationLayout.draw(canvas);
            }catch (Exception ex)
            {
                FileLog.e("tmessages",ex);
            }
            canvas.restore();
            B(Theme.I1,w+AndroidUtilities.dp(4),durationY+AndroidUtilities.dp(6));
            Theme.I1.draw(canvas);
        }


        if (viewCountLayout != null) {
            // The viewer background runs from 24dp left of the count to 4dp inside the thumbnail's
            // right edge, which leaves the count 4dp of padding on the right and room for the icon
            // on the left.
            int w=viewCountX-AndroidUtilities.dp(24);
            bkgRect.set(w,viewCountY
                    ,AndroidUtilities.dp(avatarWidth)+baseX-AndroidUtilities.dp(4)
                    ,viewCountY+AndroidUtilities.dp(20));

            float rad=AndroidUtilities.density*5;
            canvas.drawRoundRect(bkgRect,rad,rad,new Paint());

            canvas.save();
            canvas.translate(viewCountX, viewCountY+AndroidUtilities.dp(4));
            try {
                viewCountLayout.draw(canvas);
            }catch (Exception ex)
            {
                FileLog.e("tmessages",ex);
            }
            canvas.restore();


            B(Theme.J1,w+AndroidUtilities.dp(4),viewCountY+AndroidUtilities.dp(6));
            Theme.J1.draw(canvas);
        }

        // The divider leaves leftBaseline uncovered on the thumbnail's side: at the left for
        // incoming cards and at the right for outgoing ones.
        if (showDivider) {
            if(outgoing) {
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth()-AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, Theme.m0);
            } else {
                canvas.drawLine(AndroidUtilities.dp(AndroidUtilities.leftBaseline), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.m0);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions depend on the measured width, so layouts are rebuilt only when the bounds
        // change.
        if (changed) {
            updateLayouts();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 105dp, plus one pixel when a divider is drawn along the bottom row.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(105) + (showDivider ? 1 : 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBackground() != null) {
            // Moves the background's hotspot to the finger on down and move, so touch feedback
            // starts where the user touches.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                getBackground().setHotspot(event.getX(), event.getY());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The argument to updateImage does not change how the image or layouts are built.
     */
    public void setItem(VodItem item) {
        this.item = item;
        updateImage(0);
    }

}
