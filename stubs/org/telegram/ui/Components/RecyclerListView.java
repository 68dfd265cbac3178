/*
 * Stand-in for the messenger core's RecyclerListView: a RecyclerView whose rows report taps to an
 * OnItemClickListener; a SelectionAdapter decides which rows take taps.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.ui.ActionBar.Theme;

public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(View view, int position);
    }

    /** A long-press listener that gets the press point in the row and is told of moves and the release. */
    public interface OnItemLongClickListenerExtended {
        boolean onItemClick(View view, int position, float x, float y);

        void onMove(float dx, float dy);

        void onLongClickRelease();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class SelectionAdapter extends RecyclerView.Adapter {

        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        // the name the app's code overrides; the list asks this one
        public boolean b(RecyclerView.ViewHolder holder) {
            return isEnabled(holder);
        }
    }

    private OnItemClickListener onItemClickListener;
    private boolean hideIfEmpty = true;
    private int glowColor;
    private int selectorColor;
    private int topGlowOffset;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerListView(Context context) {
        super(context);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(RecyclerListView.this::onChildClick);
                view.setOnLongClickListener(RecyclerListView.this::onChildLongClick);
                if (selectorColor != 0 && view.getForeground() == null) {
                    view.setForeground(new RippleDrawable(ColorStateList.valueOf(selectorColor), null, new ColorDrawable(0xffffffff)));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void onChildClick(View view) {
        if (onItemClickListener == null) {
            return;
        }
        ViewHolder holder = getChildViewHolder(view);
        int position = holder.getAdapterPosition();
        if (position == NO_POSITION) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter instanceof SelectionAdapter && !((SelectionAdapter) adapter).b(holder)) {
            return;
        }
        onItemClickListener.onItemClick(view, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    private OnItemLongClickListenerExtended onItemLongClickListenerExtended;
    private float touchX, touchY;

    private boolean onChildLongClick(View view) {
        int position = getChildViewHolder(view).getAdapterPosition();
        if (onItemLongClickListenerExtended != null && position != NO_POSITION) {
            return onItemLongClickListenerExtended.onItemClick(view, position, touchX - view.getX(), touchY - view.getY());
        }
        return onItemLongClickListener != null && position != NO_POSITION && onItemLongClickListener.onItemClick(view, position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListenerExtended listener) {
        onItemLongClickListenerExtended = listener;
    }

    private boolean disallowParentIntercept;

    /** A list inside a scrolling parent (a row of cards in a page) keeps its drags from the parent. */
    public void setDisallowInterceptTouchEvents(boolean value) {
        disallowParentIntercept = value;
    }

    /** Keeps the press point for the extended long-press listener. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
        if (e.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            touchX = e.getX();
            touchY = e.getY();
            if (disallowParentIntercept && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /** The theme's list selector on the rows. */
    public void initDefaults() {
        setSelectorDrawableColor(Theme.getColor(Theme.key_listSelector));
    }

    /** Drops pending taps (a drag began); taps here are not delayed, so none are pending. */
    public void cancelClickRunnables(boolean uncheck) {
    }

    /** Shows the list or its empty view again after its padding or rows changed. */
    public void updateLayoutState(boolean animated) {
        checkIfEmpty();
    }

    /** The shadow under a pinned section header; the stand-in pins no headers. */
    public void setPinnedHeaderShadowDrawable(android.graphics.drawable.Drawable drawable) {
    }

    public void setInstantClick(boolean instant) {
        // Taps here reach the listener at once already, with no press delay to skip.
    }

    /** Rows that take taps show the theme's list selector when pressed. */
    public void setSelectorDrawableColor(int color) {
        selectorColor = color;
    }

    /** Rows draw no pressed selector (cards that show their own). */
    public void m0() {
        setSelectorDrawableColor(0);
    }

    public void i1() {
        setSelectorDrawableColor(Theme.getColor(Theme.key_listSelector));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    /** With hideIfEmpty off the list stays visible while it has no rows. */
    public void setHideIfEmpty(boolean value) {
        hideIfEmpty = value;
        checkIfEmpty();
    }

    private View emptyView;

    /** The view shown in place of the list while it has no rows. */
    public void setEmptyView(View view) {
        emptyView = view;
        checkIfEmpty();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void checkIfEmpty() {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        if (adapter == null || !hideIfEmpty) {
            setVisibility(VISIBLE);
            return;
        }
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }

    /** The over-scroll glow, in the glow colour and with the top one moved down by topGlowOffset. */
    private final EdgeEffectFactory edgeEffectFactory = new EdgeEffectFactory() {
        @NonNull
        @Override
        protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
            EdgeEffect edgeEffect = new EdgeEffect(view.getContext()) {
                @Override
                public boolean draw(Canvas canvas) {
                    if (direction != DIRECTION_TOP || topGlowOffset == 0) {
                        return super.draw(canvas);
                    }
                    canvas.save();
                    canvas.translate(0, topGlowOffset);
                    boolean result = super.draw(canvas);
                    canvas.restore();
                    return result;
                }
            };
            if (glowColor != 0) {
                edgeEffect.setColor(glowColor);
            }
            return edgeEffect;
        }
    };

    public void setGlowColor(int color) {
        glowColor = color;
        setEdgeEffectFactory(edgeEffectFactory);
    }

    /** Where the top glow starts, below a header drawn over the list. */
    public void setTopGlowOffset(int offset) {
        topGlowOffset = offset;
        if (getEdgeEffectFactory() != edgeEffectFactory) {
            setEdgeEffectFactory(edgeEffectFactory);
        }
    }
}
