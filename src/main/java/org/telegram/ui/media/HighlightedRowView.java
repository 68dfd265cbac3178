/*
 * Draws a short horizontal rule centred in the text column of a dp(12)-tall row, with a rounded
 * highlight behind it when the row's adapter position falls inside a range reported by a
 * RowSupplier. The factory stores the TextBlock and the supplier in a ListItem, and bind copies
 * them onto the view together with the current layout direction. Whether to highlight is worked
 * out again on every draw, and onPositionChanged forces a redraw so that a recycled view picks up
 * its new position. fillTextLayoutBlocks reports the rectangle the highlight covers.
 */
package org.telegram.ui.media;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatCell;
import org.telegram.ui.Components.ListItemAdapter;
import org.telegram.ui.Components.ListItemListView;
import org.telegram.ui.Components.PreviewRecyclerView;
import org.telegram.ui.Components.ListItem;

public class HighlightedRowView extends BaseRowView implements Theme.ThemeDelegate, ChatCell.ListCellListener {
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean rtl;
	private RowSupplier rowSupplier;
	private final Theme.ResourcesProvider theme;

	public HighlightedRowView(Context context, Theme.ResourcesProvider resourcesProvider) {
		super(context);
		this.theme = resourcesProvider;
		setWillNotDraw(false);
		applyTheme();
	}

	/**
	 * There is no highlight when any link is missing: no supplier, no list info or disabled list
	 * info, a parent that is not a RecyclerView, or a negative adapter position. The range check
	 * includes both ends.
	 */
	private boolean isHighlighted() {
		if (rowSupplier == null) return false;

		final var listInfo = rowSupplier.getListInfo();
		if (listInfo == null || !listInfo.isEnabled()) return false;
		if (!(getParent() instanceof RecyclerView recycler)) return false;

		final int position = recycler.getChildAdapterPosition(this);
		if (position < 0) return false;

		return position >= listInfo.getFirstPosition() && position <= listInfo.getLastPosition();
	}

	private int getContentEnd() {
		// The side space stays on the leading edge, which is the right side in RTL and the left
		// side otherwise.
		return getMeasuredWidth() - (rtl ? getSideSpace() : 0);
	}

	private int getContentStart() {
		return rtl ? 0 : getSideSpace();
	}

	@Override
	protected void onPositionChanged(int position) {
		invalidate();
	}

	public void bind(TextBlock cell, RowSupplier supplier) {
		row = cell;
		rowSupplier = supplier;
		// The direction is read once per bind, so a locale change shows only after the view is
		// bound again.
		rtl = LocaleUtils.isRtl();
		setRow(cell);
	}

	@Override
	public void fillTextLayoutBlocks(ArrayList out) {
		final int x = getContentStart();
		// Insetting by a quarter of the content width on each side leaves the middle half. For
		// example, width 400 and side space 40 in LTR give x 40, inset 90, and a rule from 130 to
		// 310, with the highlight running from 130-dp(12) to 310+dp(12).
		final int inset = (getContentEnd() - x) / 4;
		final int right = getContentEnd() - inset;

		out.add(TextBlock2.of(x + inset - dp(12), 0, right + dp(12), dp(12)));
	}

	public TextBlock getRow() {
		return row;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int x = getContentStart();
		final int inset = (getContentEnd() - x) / 4;
		final int left = x + inset;
		final int right = getContentEnd() - inset;

		if (isHighlighted()) {
			canvas.drawRoundRect(
					left - dp(12),
					0,
					right + dp(12),
					dp(12),
					dp(6),
					dp(6),
					highlightPaint
			);
		}

		// This is the top of a dp(1) strip centred in the dp(12) height.
		final float y = (dp(12) - dp(1)) / 2f;
		AndroidUtilities.rectTmp.set(left, y, right, y + dp(1));
		canvas.drawRoundRect(AndroidUtilities.rectTmp, dp(.5f), dp(.5f), bottomPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dp(12));
	}

	@Override
	public void applyTheme() {
		bottomPaint.setColor(Theme.getColor(Theme.keyHighlightBottom, theme));
		highlightPaint.setColor(Theme.getColor(Theme.keyHighlightColor, theme));
	}

	public interface RowSupplier {
		ChatCell.ListInfo getListInfo();
	}

	public static final class HighlightedRowViewFactory extends ListItem.ViewFactory {
		public static ListItem create(TextBlock row, RowSupplier supplier) {
			final var item = ListItem.obtain(HighlightedRowViewFactory.class);
			item.data = row;
			item.listener = supplier;
			return item;
		}

		@Override
		public void bindView(View view, ListItem item, boolean selected, ListItemAdapter state, ListItemListView context) {
			((HighlightedRowView) view).bind((TextBlock) item.data, (RowSupplier) item.listener);
		}

		@Override
		public HighlightedRowView createView(
				Context context, PreviewRecyclerView parent, int currentAccount, int type, Theme.ResourcesProvider r
		) {
			return new HighlightedRowView(context, r);
		}

		@Override
		public boolean isClickable() {
			return false;
		}

		static {setup(new HighlightedRowViewFactory());}
	}
}
