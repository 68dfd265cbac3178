/*
 * Shows a CellState's text in an EmojiTextView inside a FrameLayout. The state's alignment flags
 * place the view and its text, and its bold flag drives auto-bold. bind is the entry point: it
 * stores the state, applies gravity, then sets the emoji-processed text. refresh and
 * applyFormatting do nothing until a state has been bound; applyFormatting edits the text's bold
 * style, writes the text back into the state and rebinds.
 */
package org.telegram.ui.media;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.telegram.messenger.Emoji;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import model.CellState;

public class StyledTextCell extends FrameLayout {
	public final EmojiTextView textView;
	public CellState state;

	public StyledTextCell(Context context, Theme.ResourcesProvider resourcesProvider) {
		super(context);

		textView = new EmojiTextView(context, resourcesProvider);
		// The text size is two sp below the user's font size setting, but never under 8 sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(8, SharedConfig.fontSize - 2));
		textView.setAllowNewlines(true);
		setCompact(false);
		addView(textView, LayoutHelper.createFrame(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// touches in the text column but above or below the text view are forwarded to it, clamped to its bounds
		if (textView.getVisibility() == VISIBLE && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
			final float x = event.getX();
			final float y = event.getY();

			final boolean xInside = x >= textView.getLeft() && x < textView.getRight();
			final boolean yOutside = y < textView.getTop() || y >= textView.getBottom();

			if (xInside && yOutside && textView.getHeight() > 0) {
				final float clampedX = x - textView.getLeft();
				// x already lies inside the view, so only y needs clamping. With top 20 and height
				// 50, a touch at y 5 maps to 0 and a touch at y 100 maps to 49.
				final float clampedY = Math.max(0, Math.min(y - textView.getTop(), textView.getHeight() - 1));

				final MotionEvent translated = MotionEvent.obtain(event);
				translated.setLocation(clampedX, clampedY);

				// The copy goes straight to the text view and its result is returned, so
				// FrameLayout's normal dispatch is skipped for these touches. The copy is recycled
				// because obtain allocated it.
				final boolean handled = textView.onTouchEvent(translated);
				translated.recycle();

				return handled;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	public void setCompact(boolean compact) {
		if (compact) {
			textView.setPadding(dp(5), dp(5), dp(5), dp(5));
			textView.setMinHeight(dp(18));
		} else {
			textView.setPadding(dp(12), dp(8), dp(12), dp(9));
			textView.setMinHeight(dp(36));
		}
	}

	public void setLocked(boolean locked) {
		textView.setLocked(locked);
	}

	public void bind(CellState state) {
		this.state = state;
		updateLayoutParams();

		final var text = CellStateUtils.getText(state);
		// style flag 1 marks bold text
		final var shouldBeBold =
				state.bold && (text.length() == 0 || (TextStyleUtils.getStyleFlags(text, 0, text.length()) & 1) != 0);
		// This runs after updateLayoutParams has reset the typeface to null.
		textView.setAutoBold(shouldBeBold);

		final var ft = textView.getPaint().getFontMetricsInt();
		textView.setTextSilently(Emoji.replaceEmoji(text, ft, false));
		textView.invalidateEffects();
	}

	public void refresh() {
		if (state == null) return;
		updateLayoutParams();
		invalidate();
	}

	public void applyFormatting(boolean bold) {
		if (state == null) return;

		final var text = new SpannableStringBuilder(textView.getText());
		// wasBold is read before the state changes, so clearing strips bold only from text that
		// had it. Bold is never set on empty text.
		final boolean wasBold = text.length() > 0 && (TextStyleUtils.getStyleFlags(text, 0, text.length()) & 1) != 0;
		CellStateUtils.applyState(state, bold);

		if (bold) {
			if (text.length() > 0) TextStyleUtils.setStyle(text, 0, text.length(), 1, true);
		} else {
			if (wasBold) TextStyleUtils.setStyle(text, 0, text.length(), 1, false);
		}

		CellStateUtils.writeText(state, text);
		bind(state);
	}

	private void updateLayoutParams() {
		final var layoutParams = (LayoutParams) textView.getLayoutParams();

		int gravity = Gravity.LEFT;
		// Horizontally, alignEnd wins over alignCenter, and left is the default. Vertically,
		// alignVCenter comes first, then alignBottom, and top is the default.
		if (state.alignEnd) gravity = Gravity.RIGHT;
		else if (state.alignCenter) gravity = Gravity.CENTER_HORIZONTAL;

		if (state.alignVCenter) gravity |= Gravity.CENTER_VERTICAL;
		else if (state.alignBottom) gravity |= Gravity.BOTTOM;
		else gravity |= Gravity.TOP;

		layoutParams.gravity = gravity;
		textView.setLayoutParams(layoutParams);

		// Inside the view the text always starts at the top and follows only the horizontal
		// choice.
		int textGravity = Gravity.TOP | Gravity.LEFT;
		if (state.alignEnd) textGravity = Gravity.TOP | Gravity.RIGHT;
		else if (state.alignCenter) textGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		textView.setGravity(textGravity);
		textView.setTypeface(null);
	}
}
