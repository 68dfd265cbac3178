/*
 * Draws a thin full-width divider line in a list built from ListItem entries.
 * DividerViewFactory.create wraps a TextBlock in a ListItem, createView builds the view with the
 * theme provider, and bindView passes the item's TextBlock to setRow. The row is only stored;
 * drawing depends on width and theme colour alone, and applyTheme has to run again before a
 * changed palette shows.
 */
package org.telegram.ui.media;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ListItemAdapter;
import org.telegram.ui.Components.ListItemListView;
import org.telegram.ui.Components.PreviewRecyclerView;
import org.telegram.ui.Components.ListItem;

public class DividerView extends View implements Theme.ThemeDelegate {
	private final Paint dividerPaint = new Paint();
	private TextBlock row;
	private final Theme.ResourcesProvider theme;

	public DividerView(Context context, Theme.ResourcesProvider resourcesProvider) {
		super(context);
		this.theme = resourcesProvider;
		applyTheme();
	}

	public void setRow(TextBlock row) {
		this.row = row;
	}

	public TextBlock getRow() {
		return row;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line is one pixel high and fills the last pixel row of the dp(6)+1 height set in
		// onMeasure, so the dp(6) above it serve as top spacing.
		canvas.drawRect(0, dp(6), getMeasuredWidth(), dp(6) + 1, dividerPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height ignores the parent's spec, while the width takes the spec size whatever its
		// mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dp(6) + 1);
	}

	@Override
	public void applyTheme() {
		dividerPaint.setColor(Theme.getColor(Theme.keyDividerColor, theme));
	}

	public static final class DividerViewFactory extends ListItem.ViewFactory {
		public static ListItem create(TextBlock row) {
			final var item = ListItem.obtain(DividerViewFactory.class);
			item.data = row;
			return item;
		}

		@Override
		public void bindView(View view, ListItem item, boolean selected, ListItemAdapter state, ListItemListView context) {
			((DividerView) view).setRow((TextBlock) item.data);
		}

		@Override
		public DividerView createView(
				Context context, PreviewRecyclerView parent, int currentAccount, int type, Theme.ResourcesProvider r
		) {
			return new DividerView(context, r);
		}

		@Override public boolean isClickable() {return false;}

		static {setup(new DividerViewFactory());}
	}
}
