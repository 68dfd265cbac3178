/*
 * Shows one text row whose content is an ImageMessage as a rendered LaTeX bitmap, centered in a
 * horizontal scroller so images wider than the row can be scrolled sideways. bind stores the row
 * and host, then reloadImage renders the message source synchronously into a bitmap and hands it
 * to the ImageView. computeBounds turns the current bitmap and view size into a rectangle in the
 * shared bounds array; onDraw, fillTextLayoutBlocks and isPointInside all use it. The host
 * supplies the list's selection range, and onDraw paints a rounded highlight only while this row's
 * adapter position lies inside it.
 */
package org.telegram.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatCell;
import org.telegram.ui.Components.Item;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.LayoutState;
import org.telegram.ui.Components.PreviewRecyclerView;
import org.telegram.ui.Components.ScrollState;

import messages.ImageMessage;

public class ImageBlockView extends BaseRowView implements Theme.ThemeDelegate, ChatCell.ListCellListener {

    /**
     * Fill for the selection highlight, colored with the overlay theme color in applyTheme.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Theme.ResourcesProvider resourcesProvider;
    private final ImageView imageView;
    private final android.widget.HorizontalScrollView scrollView;
    private ImageBlockHost listener;
    /**
     * Text color last applied to the image tint; onDraw compares it with the current theme color
     * to spot theme changes, and the initial 0 is replaced by the constructor's applyTheme call.
     */
    private int themeColor = 0;
    /**
     * Last rendered image, or null when the row has no ImageMessage, the source is empty or
     * rendering returned null.
     */
    private Bitmap bitmap;
    /**
     * Shared output buffer that computeBounds fills, reused by onDraw and fillTextLayoutBlocks.
     */
    private final int[] bounds = new int[4];

    public ImageBlockView(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        setWillNotDraw(false);
        setContentPadding(
            AndroidUtilities.dp(16),
            AndroidUtilities.dp(6),
            AndroidUtilities.dp(16),
            AndroidUtilities.dp(6)
        );

        // The ImageView sits centered in a FrameLayout inside a HorizontalScrollView: narrow
        // images stay centered and wide ones scroll.
        imageView = new ImageView(context);
        FrameLayout centerLayout = new FrameLayout(context);
        centerLayout.addView(imageView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.CENTER
        ));

        scrollView = new android.widget.HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setClipToPadding(false);
        scrollView.setPadding(0, 0, 0, 0);
        // Stretches the centering layout to at least the viewport width, so Gravity.CENTER can
        // center an image narrower than the row.
        scrollView.setFillViewport(true);
        scrollView.addView(centerLayout, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        addView(scrollView, LayoutHelper.createFrame(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.CENTER_VERTICAL
        ));

        applyTheme();
    }

    private String getSource() {
        // Returns null for an unbound row or for text of any type other than ImageMessage, which
        // reloadImage treats as "no image".
        return row != null && row.text instanceof ImageMessage image ? image.source : null;
    }

    private boolean isInVisibleRange() {
        // True only when the host reports an active selection and this view's adapter position
        // lies in the inclusive range from selection start to selection end.
        ChatCell.ListInfo context = listener == null ? null : listener.getChatContext();
        if (context == null || !context.hasSelection()) {
            return false;
        }
        // A view that is detached or sits in a non-RecyclerView parent has no adapter position, so
        // it is never highlighted.
        if (!(getParent() instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) getParent();
        int position = recyclerView.getChildAdapterPosition(this);
        if (position < 0) {
            return false;
        }
        return position >= context.getSelectionStartPosition() && position <= context.getSelectionEndPosition();
    }

    private boolean isOverflowing() {
        // The image scrolls when the ImageView is wider than the scroller's viewport; in that case
        // the highlight covers the whole padded row.
        return bitmap != null && imageView.getWidth() > scrollView.getWidth();
    }

    // Full content width while the image scrolls, otherwise a box around the centered bitmap
    private void computeBounds(int[] destination) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (isOverflowing()) {
            destination[0] = getPaddingLeft();
            destination[1] = top;
            destination[2] = getWidth() - getPaddingRight();
            destination[3] = bottom;
            return;
        }
        // With no bitmap the box is sized from half the view width, at least 1 pixel, so text
        // layout still gets a non-empty block.
        int contentWidth = bitmap != null ? bitmap.getWidth() : Math.max(1, getWidth() / 2);
        // Example: view width 1080 and bitmap width 400 give contentLeft 340; at density 2 dp(4)
        // is 8, so the box runs from x 332 to 748.
        int contentLeft = (getWidth() - contentWidth) / 2;
        destination[0] = contentLeft - AndroidUtilities.dp(4);
        destination[1] = top;
        destination[2] = contentLeft + contentWidth + AndroidUtilities.dp(4);
        destination[3] = bottom;
    }

    @Override
    public void fillTextLayoutBlocks(ArrayList blocks) {
        // Reports the same rectangle that onDraw highlights, so text selection treats the image as
        // a single block.
        computeBounds(bounds);
        blocks.add(TextLayoutBlock.create(
            bounds[0],
            bounds[1],
            bounds[2],
            bounds[3]
        ));
    }

    public TextBlock getRow() {
        return row;
    }

    public void bind(TextBlock row, ImageBlockHost listener) {
        this.row = row;
        this.listener = listener;
        // The row must be stored before reloadImage, because getSource reads it.
        applyRow(row);
        reloadImage();
    }

    public boolean isPointInside(int x, int y) {
        // Without a rendered image no point counts as inside, even though computeBounds could
        // still produce a fallback box.
        if (bitmap == null) {
            return false;
        }
        int[] bounds = new int[4];
        computeBounds(bounds);
        return x >= bounds[0] && x <= bounds[2] && y >= bounds[1] && y <= bounds[3];
    }

    public void reloadImage() {
        // Clears the old image and scroll offset first, so a recycled view never shows the
        // previous row's image or position.
        bitmap = null;
        scrollView.scrollTo(0, 0);
        String source = getSource();
        if (!TextUtils.isEmpty(source)) {
            // Renders on the calling thread at a size of the configured font size plus 4 dp.
            LatexImage image = LatexImage.render(source, AndroidUtilities.dp(SharedConfig.fontSize + 4), false);
            if (image != null) {
                bitmap = image.bitmap;
            }
        }
        imageView.setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Detects a theme switch during drawing and re-tints the image before painting.
        if (themeColor != Theme.getColor(Theme.TEXT_KEY, resourcesProvider)) {
            applyTheme();
        }
        // onDraw runs before the children are drawn, so this highlight sits behind the image.
        if (bitmap == null || !isInVisibleRange()) {
            return;
        }
        computeBounds(bounds);
        canvas.drawRoundRect(
            bounds[0], bounds[1], bounds[2], bounds[3],
            AndroidUtilities.dp(4), AndroidUtilities.dp(4),
            paint
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Forces an exact width equal to the offered size, so the row spans the full list width in
        // any measure mode.
        super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void applyTheme() {
        paint.setColor(Theme.getColor(Theme.OVERLAY_KEY, resourcesProvider));
        themeColor = Theme.getColor(Theme.TEXT_KEY, resourcesProvider);
        // SRC_IN replaces the color of every opaque pixel with the text color, so the rendered
        // formula follows the theme.
        imageView.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    /**
     * Supplies the list selection state that decides whether this row is highlighted.
     */
    public interface ImageBlockHost {
        ChatCell.ListInfo getChatContext();
    }

    public static final class ImageBlockFactory extends Item.ItemFactory {
        static {
            // Registers a factory instance with Item.ItemFactory when this class is first
            // initialized.
            Item.ItemFactory.setup(new ImageBlockFactory());
        }

        public static Item create(TextBlock row, ImageBlockHost listener) {
            // Stores the row and host on the item; bindView reads them back with casts, so both
            // must be of these types.
            Item item = Item.obtain(ImageBlockFactory.class);
            item.row = row;
            item.listener = listener;
            return item;
        }

        @Override
        public boolean isClickable() {
            return false;
        }

        @Override
        public ImageBlockView createView(
            Context context,
            PreviewRecyclerView listView,
            int currentAccount,
            int classGuid,
            Theme.ResourcesProvider resourcesProvider
        ) {
            return new ImageBlockView(context, resourcesProvider);
        }

        @Override
        public void bindView(
            View view,
            Item item,
            boolean divider,
            LayoutState parent,
            ScrollState state
        ) {
            // The cast relies on views for this factory always being built by createView above.
            ImageBlockView blockView = (ImageBlockView) view;
            blockView.bind(
                (TextBlock) item.row,
                (ImageBlockHost) item.listener
            );
        }
    }
}
