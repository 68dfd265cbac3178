/*
 * Shows effect bundles in a horizontal strip with one item selected. The inner adapter binds each
 * bundle into an EffectItemView, an item decoration sets the gaps between items, and a click
 * wrapper updates the selection before any caller listener runs. The effects list is shared by the
 * view and its adapter. The view's selectedIndex is kept in step with the adapter's
 * selectedPosition by the click wrapper and by selectByValue. setEffects swaps the list, reselects
 * by effect id and scrolls the selection into view, while two separate loading flags block clicks
 * and change how items are bound.
 */
package app.effect;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.EffectBundle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.GroupCallActivity;

public class EffectListView extends RecyclerListView {

    private LinearLayoutManager layoutManager;
    private EffectAdapter adapter;
    private int selectedIndex;
    public List<EffectBundle> effects = new ArrayList<>();
    private boolean loading;

    /**
     * mode only affects spacing: mode 2 in landscape group calls moves the gaps from the left and
     * right edges to the top and bottom edges, although the layout manager stays horizontal.
     */
    public EffectListView(Context context, int mode) {
        super(context);

        setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));
        setFocusable(false);
        setItemAnimator(null);
        setLayoutAnimation(null);
        setClipChildren(false);
        setClipToPadding(false);
        setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        adapter = new EffectAdapter();
        setAdapter(adapter);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // The position is read for each item; the first item's leading edge is set to
                // zero, so the 8dp padding alone sets the margin at that end.
                int position = parent.getChildViewHolder(view).getAdapterPosition();
                if (position == 0) {

                    // With GroupCallActivity.isLandscapeMode set and mode 2, offsets apply to top and bottom; otherwise they
                    // apply to left and right.
                    if(GroupCallActivity.isLandscapeMode && mode == 2) {

                        outRect.top = 0;

                    } else {

                        outRect.left = 0;
                    }
                }

                // The last item gets no trailing gap; every other item gets one gap after it.
                if (position == getAdapter().getItemCount() - 1) {

                    if(GroupCallActivity.isLandscapeMode && mode == 2) {
                        outRect.bottom = 0;
                    } else {
                        outRect.right = 0;
                    }

                } else {

                    int count = getAdapter().getItemCount();
                    if(GroupCallActivity.isLandscapeMode && mode == 2) {

                        // With exactly four items the gaps split the free width evenly around 78dp
                        // items, using integer division: at density 1 and a 400px width, (400 -
                        // 4*78) / 3 = 29px per gap. With any other count the gap is a fixed 12dp.
                        if (count == 4) {
                            int width = (int) ((getWidth() - count * AndroidUtilities.dp(78)) / (count - 1));
                            outRect.bottom = width;
                        } else {
                            outRect.bottom = AndroidUtilities.dp(12);
                        }

                    } else {

                        if (count == 4) {
                            int width = (int) ((getWidth() - count * AndroidUtilities.dp(78)) / (count - 1));
                            outRect.right = width;
                        } else {
                            outRect.right = AndroidUtilities.dp(12);
                        }
                    }

                }
            }
        });

        refreshAndScroll();
    }

    /**
     * Rebinds every item, recomputes decorations, then scrolls the selected item to 16dp from the
     * start; the loop scrolls only when selectedIndex is a valid index into effects.
     */
    private void refreshAndScroll() {

        getAdapter().notifyDataSetChanged();
        invalidateItemDecorations();

        for(int i = 0; i < effects.size(); i++) {

            if(selectedIndex == i) {

                layoutManager.scrollToPositionWithOffset(i, AndroidUtilities.dp(16));
                break;
            }
        }
    }

    /**
     * Returns the bundle at selectedIndex, or null when the list is null or not longer than the
     * index.
     */
    public EffectBundle getLastSelectedEffect() {

        if(effects != null && effects.size() > selectedIndex) {

            return effects.get(selectedIndex);
        }

        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Width is forced to an EXACTLY spec of the offered size, so getWidth, which the gap math
        // divides, matches the parent's offer even for a wrap_content width.
        int size = MeasureSpec.getSize(widthSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Gaps depend on getWidth, so they are recomputed whenever the size changes.
        invalidateItemDecorations();
    }

    /**
     * This flag only gates clicks; the adapter's own flag, set through setAdapterLoading, controls
     * how items are bound.
     */
    public void setLoading(boolean l) {
        loading = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A click on the already selected item, or any click while loading, is dropped, so the
        // caller's listener sees only real changes; the selection state is updated before the
        // caller runs.
        super.setOnItemClickListener((view, position) -> {
            if(selectedIndex != position && !loading) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                if(listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    public class EffectAdapter extends RecyclerView.Adapter {

        private boolean loading;


        private int selectedPosition;

        /**
         * Rebinds both the old and the new item so that only one is drawn as selected; setting the
         * same position again does nothing.
         */
        public void setSelectedPosition(int position) {
            if (selectedPosition == position) return;
            if (selectedPosition >= 0) notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        /**
         * Only the selected item is rebound when the flag flips; other items pick up the new flag
         * on their next bind.
         */
        public void setLoadingState(boolean l) {
            if(loading != l) {
                loading = l;
                notifyItemChanged(selectedPosition);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            EffectItemView view = (EffectItemView) holder.itemView;
            view.bindEffect(effects.get(position), position == selectedPosition, loading);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            EffectItemView view = new EffectItemView(parent.getContext());
            return new Holder(view);
        }
    }

    /**
     * The given list is kept by reference. If selectedEffectId matches no bundle, selectedIndex
     * keeps its earlier value.
     */
    public void setEffects(List<EffectBundle> effects, int selectedEffectId) {

        this.effects = effects;

        selectByValue(selectedEffectId);

        refreshAndScroll();
    }

    public void setAdapterLoading(boolean loading) {

        adapter.setLoadingState(loading);
    }

    /**
     * A bundle matches when its version names a type and that type's item carries
     * selectedEffectId, so ids are compared only within the bundle's own type; the first match
     * wins.
     */
    public void selectByValue(int selectedEffectId) {

        if(effects == null) { return; }

        for(int i = 0; i < effects.size(); i++) {
            if((effects.get(i).getVersion() == EffectsManager.EffectType.Background.ordinal() && effects.get(i).getBackground().getId() == selectedEffectId)
                || (effects.get(i).getVersion() == EffectsManager.EffectType.Filter.ordinal() && effects.get(i).getFilter().getId() == selectedEffectId)
                || (effects.get(i).getVersion() == EffectsManager.EffectType.Mask.ordinal() && effects.get(i).getMask().getId() == selectedEffectId)) {

                // Only a change of index moves the adapter selection and scrolls again.
                if (selectedIndex != i) {
                    selectedIndex = i;
                    adapter.setSelectedPosition(selectedIndex);
                    // scroll to selected item
                    refreshAndScroll();
                }
                break;
            }
        }
    }
}
