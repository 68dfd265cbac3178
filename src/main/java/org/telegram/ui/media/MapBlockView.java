/*
 * Shows a map row: a map image area sized from the MapMessage's dimensions, with an editable
 * caption laid out below it. onMeasure fixes mapHeight, onLayout places the image receiver, the
 * click-catching touch view and the caption under the map, and updateMapImage then loads a static
 * map for a live geo point once the size is known. A cache key of coordinates and dp size stops
 * repeated reloads, and bind and window attachment clear it to force a fresh load. Caption
 * callbacks and map clicks go to the bound MapBlockListener, which also supplies the selection
 * range used to draw the overlay.
 */
package org.telegram.ui.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.ResourceIds;
import org.telegram.messenger.WebFile;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatCell;
import org.telegram.ui.Components.Item;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.LayoutState;
import org.telegram.ui.Components.PreviewRecyclerView;
import org.telegram.ui.Components.ScrollState;

import messages.MapMessage;

public class MapBlockView extends BaseRowView implements Theme.ThemeDelegate, ChatCell.ListCellListener, TextLayoutHost {

    private final int currentAccount;
    private final Theme.ResourcesProvider resourcesProvider;
    /**
     * Loads and draws the static map image; coordinates come from onLayout, and attach and detach
     * calls are forwarded to it from this view.
     */
    private final ImageReceiver imageReceiver;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Placeholder map icon drawn centered in the map area, tinted with half-alpha text color.
     */
    private final Drawable mapDrawable;
    /**
     * Transparent child covering exactly the map area, so taps on the map report onMapClick while
     * the caption keeps its own touches.
     */
    private final View touchView;
    private final CaptionEditor captionLayout;
    /**
     * Height in pixels of the map area, set in onMeasure and read by layout, drawing and image
     * loading.
     */
    private int mapHeight;
    private MapBlockListener listener;
    /**
     * Key of the last requested image; updateMapImage skips loading while the key is unchanged.
     */
    private String lastMapKey;
    /**
     * Map provider read from MessagesController at the last load; onDraw uses it to decide whether
     * to draw the pin.
     */
    private int mapProvider;
    /**
     * Created lazily the first time a pin is needed.
     */
    private Drawable pinDrawable;

    public MapBlockView(Context context, int currentAccount, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        this.currentAccount = currentAccount;
        this.resourcesProvider = resourcesProvider;
        setWillNotDraw(false);
        textPaint.setTextSize(AndroidUtilities.dp(15));
        textPaint.setTextAlign(Paint.Align.CENTER);
        imageReceiver = new ImageReceiver(this);
        mapDrawable = getContext().getResources().getDrawable(ResourceIds.drawable.msg_map).mutate();
        setContentPadding(
            AndroidUtilities.dp(16),
            AndroidUtilities.dp(6),
            AndroidUtilities.dp(16),
            AndroidUtilities.dp(4)
        );

        touchView = new View(context);
        // Clicks before bind, or with no listener, are ignored.
        touchView.setOnClickListener(view -> {
            if (row == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            listener.onMapClick(row);
        });
        addView(touchView, LayoutHelper.createFrame(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP | Gravity.LEFT
        ));

        // Relays every caption event to the current listener, checking for null each time, so the
        // caption works before a listener is bound and follows later rebinds.
        captionLayout = new CaptionEditor(context, resourcesProvider, new CaptionEditor.Listener() {
            @Override
            public TextBlock getRow() {
                return row;
            }

            @Override
            public void onTextChanged(CharSequence text) {
                if (listener != null) {
                    listener.onTextChanged(text);
                }
            }

            @Override
            public void onCaptionFocusChanged(EmojiTextView editText, boolean hasFocus) {
                if (listener != null) {
                    listener.onCaptionFocusChanged(editText, hasFocus);
                }
            }

            @Override
            public void onSelectionChanged(int selectionStart, int selectionEnd) {
                if (listener != null) {
                    listener.onSelectionChanged(row, selectionStart, selectionEnd);
                }
            }

            @Override
            public boolean shouldInterceptLongClick() {
                return listener != null && listener.shouldInterceptLongClick(row);
            }

            @Override
            public void onRowSelected() {
                if (listener != null) {
                    listener.onRowSelected(row);
                }
            }

            @Override
            public void onRowClick() {
                if (listener != null) {
                    listener.onRowClick(row);
                }
            }

            @Override
            public void onRowLongPress() {
                if (listener != null) {
                    listener.onRowLongPress(row);
                }
            }

            @Override
            public ChatCell.ListInfo getChatContext() {
                return listener == null ? null : listener.getChatContext();
            }

            @Override
            public ChatCell.ListCellListener getListener() {
                // The caption reports this view as its cell listener.
                return MapBlockView.this;
            }
        });
        addView(captionLayout.editText, LayoutHelper.createFrame(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP | Gravity.LEFT
        ));

        applyTheme();
    }

    private MapMessage getMap() {
        // Returns null unless the bound row holds a MapMessage.
        return row != null && row.text instanceof MapMessage map ? map : null;
    }

    public static boolean isGeoMap(MapMessage map) {
        // Only geo points of type TLRPC.GeoLive count; for any other map the image is cleared and
        // only the background and placeholder icon are drawn.
        return map != null && map.geo instanceof TLRPC.GeoLive;
    }

    private boolean hasGeoMap() {
        return isGeoMap(getMap());
    }

    private boolean isInVisibleRange() {
        // True only when the host has an active selection and this view's adapter position is
        // strictly after the selection start and no later than the selection end.
        ChatCell.ListInfo context = listener == null ? null : listener.getChatContext();
        if (context == null || !context.hasSelection()) {
            return false;
        }
        if (!(getParent() instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) getParent();
        int position = recyclerView.getChildAdapterPosition(this);
        if (position < 0) {
            return false;
        }
        return position > context.getSelectionStartPosition() && position <= context.getSelectionEndPosition();
    }

    private void updateMapImage() {
        MapMessage map = getMap();
        if (!isGeoMap(map)) {
            // Clears any earlier image and key, so a row rebound from a live map to another map
            // never shows the old tile.
            imageReceiver.setImageBitmap((Drawable) null);
            lastMapKey = null;
            return;
        }

        int width = getMeasuredWidth();
        int height = mapHeight;
        // Before the first measure the size is unknown; onLayout calls this again once mapHeight
        // and the width are set.
        if (width <= 0 || height <= 0) {
            return;
        }

        // The request is sized in dp from the measured width of the whole view. Example: 1080 px
        // at density 2 asks for 540 dp, and a 714 px map height asks for 357 dp.
        int imageWidth = (int) (width / AndroidUtilities.density);
        int imageHeight = (int) (height / AndroidUtilities.density);
        // Reload only when the location or the image size has changed
        String key = map.geo.lat + "_" + map.geo._long + "_" + imageWidth + "x" + imageHeight;
        if (key.equals(lastMapKey)) {
            return;
        }
        lastMapKey = key;

        mapProvider = MessagesController.getInstance(currentAccount).mapProvider;
        // Provider value 2 requests the image through a WebFile; every other value builds a URL
        // with formapMapUrl, both at zoom 15.
        if (mapProvider == 2) {
            WebFile webFile = WebFile.createWithGeoPoint(
                map.geo,
                imageWidth,
                imageHeight,
                15,
                Math.min(2, (int) Math.ceil(AndroidUtilities.density))
            );
            imageReceiver.setImage(ImageLocation.getForWebFile(webFile), null, null, null, null, 0);
        } else {
            String imageUrl = AndroidUtilities.formapMapUrl(
                currentAccount,
                map.geo.lat,
                map.geo._long,
                imageWidth,
                imageHeight,
                true,
                15,
                -1
            );
            imageReceiver.setImage(imageUrl, null, null, null, 0L);
        }
    }

    @Override
    public void reset() {
        // Delegates resetting to the caption editor.
        captionLayout.reset();
    }

    @Override
    public boolean isTextAt(int x, int y) {
        return captionLayout.isTextAt(x, y);
    }

    @Override
    public void fillTextLayoutBlocks(ArrayList blocks) {
        // Only the caption supplies text blocks for selection; the map area adds none.
        captionLayout.fillTextLayoutBlocks(blocks);
    }

    @Override
    public EmojiTextView getCaptionEditText() {
        return captionLayout.editText;
    }

    @Override
    public TextBlock getRow() {
        return row;
    }

    @Override
    protected int getIndent() {
        return 0;
    }

    public void bind(TextBlock row, MapBlockListener listener) {
        this.row = row;
        this.listener = listener;
        applyRow(row);
        // Clearing the key makes updateMapImage load the new row's map even when the coordinates
        // and size match the previous one.
        lastMapKey = null;
        captionLayout.refresh();
        updateMapImage();
        // The map height depends on the new row's dimensions, so layout must run again.
        requestLayout();
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageReceiver.onAttachedToWindow();
        // Forces a reload after reattaching, since the image receiver was detached in
        // onDetachedFromWindow.
        lastMapKey = null;
        updateMapImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageReceiver.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The caption is drawn after the children, so it sits on top of the touch view and the
        // caption edit text.
        captionLayout.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getMap() != null) {
            // Background fill over the image rectangle set in onLayout; the placeholder icon and
            // map image are drawn over it in that order.
            canvas.drawRect(
                imageReceiver.getImageX(),
                imageReceiver.getImageY(),
                imageReceiver.getImageX2(),
                imageReceiver.getImageY2(),
                backgroundPaint
            );

            int cx = (int) imageReceiver.getCenterX();
            int cy = (int) imageReceiver.getCenterY();

            if (mapDrawable != null) {
                // Centers the icon on the image area using its intrinsic size.
                int x = cx - mapDrawable.getIntrinsicWidth() / 2;
                int y = cy - mapDrawable.getIntrinsicHeight() / 2;
                mapDrawable.setBounds(x, y, x + mapDrawable.getIntrinsicWidth(), y + mapDrawable.getIntrinsicHeight());
                mapDrawable.draw(canvas);
            }

            if (hasGeoMap()) {
                // Drawn after the placeholder, so a loaded map covers the icon.
                imageReceiver.draw(canvas);
                // Provider 2 gets a pin drawn on top of the loaded map
                if (mapProvider == 2 && imageReceiver.hasNotThumb()) {
                    if (pinDrawable == null) {
                        pinDrawable = getContext().getResources().getDrawable(ResourceIds.drawable.map_pin).mutate();
                    }
                    // The pin is scaled to 80 percent, and its top is set a full pin height above
                    // the center so its lower edge meets the map center. Example: a 50x60 pin
                    // becomes 40x48, spanning from 20 left of center to 20 right and from 48 above
                    // center down to the center.
                    int iw = (int) (pinDrawable.getIntrinsicWidth() * 0.8f);
                    int ih = (int) (pinDrawable.getIntrinsicHeight() * 0.8f);
                    int pinL = (int) (imageReceiver.getCenterX() - iw / 2f);
                    int pinT = (int) (imageReceiver.getCenterY() - ih);
                    // Follows the receiver's current alpha, so the pin fades in together with the
                    // map image.
                    pinDrawable.setAlpha((int) (255 * imageReceiver.getCurrentAlpha()));
                    pinDrawable.setBounds(pinL, pinT, pinL + iw, pinT + ih);
                    pinDrawable.draw(canvas);
                }
            }

        }

        if (isInVisibleRange()) {
            // The selection overlay covers only the map area, from the top padding down mapHeight
            // pixels, not the caption.
            canvas.drawRect(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getPaddingTop() + mapHeight,
                overlayPaint
            );
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = right - left;
        // Clamped to 0 so a row narrower than its padding never gets a negative image width.
        int mapWidth = Math.max(0, width - x - paddingRight);

        imageReceiver.setImageCoords(
            x,
            getPaddingTop(),
            mapWidth,
            mapHeight
        );

        touchView.layout(
            x,
            getPaddingTop(),
            x + mapWidth,
            getPaddingTop() + mapHeight
        );

        // The caption starts directly under the map, at paddingTop plus mapHeight.
        captionLayout.layoutEditor(
            x,
            paddingRight,
            width,
            getPaddingTop() + mapHeight
        );
        // Runs after the image coordinates are set, so a load can start once the size is known.
        updateMapImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Width between the paddings; the touch view is measured to this exact width.
        int contentWidth = Math.max(0, totalWidth - horizontalPadding);

        MapMessage map = getMap();
        if (map != null && map.width > 0 && map.height > 0) {
            int maxHeight = AndroidUtilities.dp(420);
            int minHeight = AndroidUtilities.dp(120);
            // Height follows the map's aspect ratio over the content width minus 32 dp, clamped to
            // 120..420 dp; the long cast keeps the product from overflowing int. Example at
            // density 2: content width 1016 minus 64 is 952, and a 400x300 map gives 952*300/400 =
            // 714, which lies inside 240..840. A content width under 32 dp makes the result
            // negative and it is raised to the 120 dp minimum.
            mapHeight = Math.max(
                Math.min((int) ((long) (contentWidth - AndroidUtilities.dp(32)) * map.height / map.width), maxHeight),
                minHeight
            );
        } else {
            // Without valid map dimensions the map takes 200 dp minus the vertical padding, which
            // with the 6 dp and 4 dp paddings set in the constructor is 190 dp.
            mapHeight = AndroidUtilities.dp(200) - getPaddingTop() - getPaddingBottom();
        }

        int captionHeight = captionLayout.measureEditor(
            getPaddingLeft(),
            getPaddingRight(),
            totalWidth
        );

        touchView.measure(
            MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mapHeight, MeasureSpec.EXACTLY)
        );

        // Total height stacks top padding, the map, the measured caption and bottom padding.
        setMeasuredDimension(
            totalWidth,
            getPaddingTop() + mapHeight + captionHeight + getPaddingBottom()
        );
    }

    @Override
    public void applyTheme() {
        backgroundPaint.setColor(Theme.getColor(Theme.BACKGROUND_KEY, resourcesProvider));
        borderPaint.setColor(Theme.getColor(Theme.BORDER_KEY, resourcesProvider));
        overlayPaint.setColor(Theme.getColor(Theme.OVERLAY_KEY, resourcesProvider));
        // Label text and the placeholder icon both use the text color at half alpha.
        textPaint.setColor(Theme.multiplyAlpha(Theme.getColor(Theme.TEXT_KEY, resourcesProvider), 0.5f));
        mapDrawable.setColorFilter(new PorterDuffColorFilter(Theme.multiplyAlpha(Theme.getColor(Theme.TEXT_KEY, resourcesProvider), 0.5f), PorterDuff.Mode.SRC_IN));
        if (captionLayout != null) {
            captionLayout.updateColors();
        }
    }

    /**
     * Host callbacks: caption editing events relayed from the caption editor, row selection and
     * clicks, the list selection state used by isInVisibleRange, and taps on the map area.
     */
    public interface MapBlockListener {
        void onTextChanged(CharSequence text);

        void onCaptionFocusChanged(EmojiTextView editText, boolean hasFocus);

        void onSelectionChanged(TextBlock row, int selectionStart, int selectionEnd);

        boolean shouldInterceptLongClick(TextBlock row);

        void onRowSelected(TextBlock row);

        void onRowClick(TextBlock row);

        void onRowLongPress(TextBlock row);

        ChatCell.ListInfo getChatContext();

        void onMapClick(TextBlock row);
    }

    public static final class MapBlockFactory extends Item.ItemFactory {
        static {
            // Registers a factory instance with Item.ItemFactory when this class is first
            // initialized.
            Item.ItemFactory.setup(new MapBlockFactory());
        }

        public static Item create(TextBlock row, MapBlockListener listener) {
            // Stores the row and listener on the item; bindView casts them back, so both must be
            // of these types.
            Item item = Item.obtain(MapBlockFactory.class);
            item.row = row;
            item.listener = listener;
            return item;
        }

        @Override
        public boolean isClickable() {
            return false;
        }

        @Override
        public MapBlockView createView(
            Context context,
            PreviewRecyclerView listView,
            int currentAccount,
            int classGuid,
            Theme.ResourcesProvider resourcesProvider
        ) {
            // Passes the account through so map loading reads that account's map provider.
            return new MapBlockView(context, currentAccount, resourcesProvider);
        }

        @Override
        public void bindView(
            View view,
            Item item,
            boolean divider,
            LayoutState parent,
            ScrollState state
        ) {
            MapBlockView blockView = (MapBlockView) view;
            blockView.bind(
                (TextBlock) item.row,
                (MapBlockListener) item.listener
            );
        }
    }
}
