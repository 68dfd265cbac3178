/*
 * Checks font selection through the real LaunchActivity under Robolectric. It presents
 * FontSelectFragment and lays the window out at a fixed size so list rows exist. It taps the row
 * holding the "El Messiri" title and checks the stored font id and the app-wide typeface. It then
 * scrolls to the last list item and taps it to show that the stored id stays unchanged; findList
 * walks the view tree to reach the RecyclerView for that scroll.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * Tapping a font stores it and the app's typeface becomes that font; tapping the footer below the
 * list changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSelectFragmentTest {

    /**
     * Measuring and laying out at exactly 480 by 800 makes the RecyclerView bind its rows, which
     * findViewsWithText and getChildAt depend on.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void choosingFontStoresItAndChangesTypeface() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.getActionBarLayout().presentFragment(new FontSelectFragment());
        View root = activity.getWindow().getDecorView();
        layout(root);
        Typeface before = AndroidUtilities.getTypeface();

        ArrayList<View> titles = new ArrayList<>();
        // The match is the title text view, so the click goes to its parent, the row.
        root.findViewsWithText(titles, "El Messiri", View.FIND_VIEWS_WITH_TEXT);
        ((View) titles.get(0).getParent()).performClick();

        assertEquals(2, SharedPreferencesManager.getDefaultInstance().getFontId());
        assertNotSame(before, AndroidUtilities.getTypeface());
        assertSame(AndroidUtilities.getTypeface("fonts/El_Messiri.ttf"), AndroidUtilities.getTypeface());

        // Lays out again after the click, scrolls to the last adapter position, then lays out once
        // more so that position is bound and is the list's last child.
        layout(root);
        RecyclerView list = findList(root);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(root);
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertTrue(footer instanceof ShadowSectionCell);
        footer.performClick();
        assertEquals(2, SharedPreferencesManager.getDefaultInstance().getFontId());
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int a = 0; a < ((ViewGroup) view).getChildCount(); a++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(a));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
