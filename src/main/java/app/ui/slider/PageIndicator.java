/*
 * A FrameLayout that hosts a ViewPager and builds each page from the MediaViewBinder at that index
 * in slides. The slides list is shared by the adapter, the auto-turn Runnable and the dot drawing
 * in dispatchDraw, so adding through c must notify the adapter before the pager sees the new
 * count. While the view is attached, cycle reposts itself every duration ms and moves to the next
 * slide modulo the count. On each page change the view is invalidated so the dots are redrawn over
 * the pager.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.media.MediaViewBinder;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;

/**
 * The VOD screen's header slider: one page per slide, turning by itself every duration ms, with a
 * row of dots at the bottom that marks the current slide.
 */
public class PageIndicator extends FrameLayout {
    public enum PageTransformerType { Default, Accordion, Background2Foreground, CubeIn, DepthPage, Fade, FlipHorizontal, FlipPage, Foreground2Background, RotateDown, RotateUp, Stack, Tablet, ZoomIn, ZoomOutSlide, ZoomOut }

    public enum IndicatorPosition { Center_Bottom, Right_Bottom, Left_Bottom, Center_Top, Right_Top, Left_Top }

    private final ViewPager pager;
    private final ArrayList<MediaViewBinder> slides = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageTransformerType transformer = PageTransformerType.Default;
    private IndicatorPosition indicatorPosition = IndicatorPosition.Center_Bottom;
    private long duration = 4000;
    private boolean cycling = true;

    /**
     * Runs on the UI thread through postDelayed. With 3 slides at item 2, (2 + 1) % 3 gives 0, so
     * the pager wraps back to the first slide.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (cycling && slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            // The repost happens even when nothing turned, so d only pauses turning and the loop
            // lasts until detach. A new duration takes effect from the next post.
            postDelayed(this, duration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is built on each instantiation. The pager destroys pages that are far
            // off-screen, so one slide's view can be created more than once.
            View view = slides.get(position).createView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all live pages, so adding one
            // slide also recreates the pages already shown.
            return POSITION_NONE;
        }
    };

    public PageIndicator(Context context) {
        super(context);
        setWillNotDraw(false);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot colours depend on the current item, so a redraw is needed when it
                // changes.
                invalidate();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a slide. */
    public void c(MediaViewBinder slide) {
        slides.add(slide);
        // ViewPager throws an IllegalStateException if the adapter count changes without this
        // notification.
        adapter.notifyDataSetChanged();
    }

    /** Stops turning the slides (a single slide stays put). */
    public void d() {
        cycling = false;
    }

    /** Shows the previous slide. */
    public void e(boolean smooth) {
        if (slides.size() > 0) {
            // Adding the size before the modulo keeps the index non-negative. With 4 slides at
            // item 0, (0 - 1 + 4) % 4 gives 3, the last slide.
            pager.setCurrentItem((pager.getCurrentItem() - 1 + slides.size()) % slides.size(), smooth);
        }
    }

    /** Shows the next slide. */
    public void f(boolean smooth) {
        if (slides.size() > 0) {
            // With 4 slides at item 3, (3 + 1) % 4 gives 0, which wraps to the first slide.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), smooth);
        }
    }

    public void setPresetTransformer(PageTransformerType type) {
        transformer = type;
    }

    /** The transformer by its index in PageTransformerType, as the server gives it. */
    public void setPresetTransformer(int index) {
        PageTransformerType[] types = PageTransformerType.values();
        // An index out of range leaves the previous transformer in place. For example, 3 selects
        // CubeIn and 16 is ignored.
        if (index >= 0 && index < types.length) {
            transformer = types[index];
        }
    }

    public void setPresetIndicator(IndicatorPosition position) {
        indicatorPosition = position;
        // Dot placement depends on the position, so the dots must be redrawn.
        invalidate();
    }

    public void setCustomAnimation(Object animation) {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first turn comes one full duration after attach, not at once.
        postDelayed(cycle, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback before detaching means no turn runs while detached; attaching
        // again posts a new cycle.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = slides.size();
        // With no slides or a single slide, no dots are drawn.
        if (count < 2) {
            return;
        }
        float radius = AndroidUtilities.dp(3);
        float step = AndroidUtilities.dp(12);
        // The width spans the first to the last dot centre, without the radius. With 4 slides it
        // is 3 × dp(12) = dp(36).
        float width = step * (count - 1);
        float x;
        switch (indicatorPosition) {
            case Left_Bottom:
            case Left_Top:
                x = AndroidUtilities.dp(12);
                break;
            case Right_Bottom:
            case Right_Top:
                // This places the last dot centre dp(12) from the right edge.
                x = getWidth() - AndroidUtilities.dp(12) - width;
                break;
            default:
                // The default case covers Center_Bottom and Center_Top.
                x = (getWidth() - width) / 2;
        }
        // The test relies on the enum constant names ending in "Top", so renaming a constant
        // changes which edge is used.
        boolean top = indicatorPosition.name().endsWith("Top");
        float y = top ? AndroidUtilities.dp(10) : getHeight() - AndroidUtilities.dp(10);
        for (int i = 0; i < count; i++) {
            // The current slide's dot is opaque white and the others are white at half alpha.
            dotPaint.setColor(i == pager.getCurrentItem() ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x + step * i, y, radius, dotPaint);
        }
    }
}
