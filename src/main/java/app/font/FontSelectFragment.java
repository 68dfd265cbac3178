/*
 * Shows the fonts from FontManager as a list and lets the user pick one. onFragmentCreate loads
 * the shared list and the current selection, and it must run before createView. createView then
 * builds the action bar and a RecyclerListView backed by FontAdapter. The adapter shows one
 * FontPreviewView per font, followed by a trailing shadow cell. Tapping a row calls selectFont,
 * which stores the new id, refreshes the typeface, redraws the list and asks open fragments to
 * rebuild.
 */
package app.font;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.FontModel;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.la_2;

public class FontSelectFragment extends BaseFragment {

    /**
     * The same list object FontManager holds, so its size drives both the adapter count and the
     * click guard.
     */
    private List fonts;
    private FontAdapter adapter;
    /**
     * The adapter dereferences this while binding, so it has to be set in onFragmentCreate before
     * any row is bound.
     */
    private FontModel selectedFont;
    private RecyclerListView listView;

    private void selectFont(FontModel font) {
        // Tapping the font that is already stored returns early and skips the whole refresh and
        // rebuild sequence.
        if (font.getId() == SharedPreferencesManager.getDefaultInstance().getFontId()) {
            return;
        }
        selectedFont = font;
        // Persists the id that FontManager.getSelectedFont reads the next time it is asked.
        SharedPreferencesManager.getDefaultInstance().setFontId(font.getId());
        AndroidUtilities.refreshTypeface();
        if (actionBar != null) {
            actionBar.v0();
        }

        if (adapter != null) {
            // Rebinds every row so the previous highlight is cleared and the new one is shown.
            adapter.notifyDataSetChanged();
        }
        Theme.x3();
        // Broadcasts a rebuild request to listeners, then rebuilds this fragment stack directly
        // below.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.rebuildAllFragments);

        if (parentLayout != null) {
            parentLayout.rebuildFragments(1);
        }

        la_2.Y0(this).m0().Y();
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("Font", R.string.Font));
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The id -1 comes from the back button image set above, so only that button closes
                // the screen.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout layout = new FrameLayout(context);
        fragmentView = layout;
        layout.setBackgroundColor(Theme.getColor(Theme.p7));

        listView = new RecyclerListView(context);
        listView.i1();
        // With the animators removed, notifyDataSetChanged after a selection swaps the row
        // highlights without animating them.
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setVerticalScrollBarEnabled(false);
        layout.addView(listView, LayoutHelper.q(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        // The adapter is kept in a field so selectFont can refresh it later.
        listView.setAdapter(adapter = new FontAdapter(context));
        actionBar.setAdaptiveBackground(listView);

        listView.setOnItemClickListener((view, position) -> {
            // Guards against the footer: with 17 fonts, positions 0 to 16 select a font and
            // position 17, the shadow cell, is ignored.
            if (position < fonts.size()) {
                selectFont((FontModel) fonts.get(position));
            }
        });

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        // Both values come from the FontManager singleton, which fills its list on first use.
        fonts = FontManager.getInstance().getFonts();
        selectedFont = FontManager.getInstance().getSelectedFont();
        return super.onFragmentCreate();
    }

    private class FontAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public FontAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row, the footer included, reports as clickable; the click listener filters out
            // the footer by position.
            return true;
        }

        @Override
        public int getItemCount() {
            // One extra item for the trailing shadow cell.
            return fonts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position uses view type 1, the footer.
            if (position == getItemCount() - 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    final FontPreviewView cell = (FontPreviewView) holder.itemView;
                    // Selection is matched by id. The divider is drawn on every font row except
                    // the last, which sits directly above the shadow cell.
                    cell.bind((FontModel) fonts.get(position), selectedFont.getId() == ((FontModel) fonts.get(position)).getId(), position != fonts.size() - 1);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0: {
                    view = new FontPreviewView(context);
                    break;
                }
                // Any unknown view type falls through to the shadow cell, so onCreateViewHolder
                // always returns a holder.
                default:
                case 1: {
                    view = new ShadowSectionCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.p7));
                    break;
                }
            }
            return new RecyclerListView.Holder(view);
        }
    }
}
