package app.adapters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.cards.VodItemView;
import app.vod2.VodItem;
import chat.media.ChatMessageGroups;

/** A video page's rows: per date a header and a row for each item, and a loading row until both lists are loaded. */
@RunWith(RobolectricTestRunner.class)
public class DateSectionAdapterTest {

    @Test
    public void datesGiveHeaderAndItemRowsThenLoadingRow() {
        ChatMessageGroups groups = new ChatMessageGroups();
        long day = 86400L * 20000;
        for (int id = 1; id <= 8; id++) {
            long date = id == 8 ? day - 3 * 86400 : day;
            groups.addMessage(new Gson().fromJson("{\"id\":" + id + ",\"video\":{\"timestamp_value\":" + date + "}}", VodItem.class), false, false);
        }
        DateSectionAdapter adapter = new DateSectionAdapter(RuntimeEnvironment.getApplication(), groups, 3, false);
        // 7 items (the grid puts 3 to a line): header and 7 rows; 1 item: header and 1 row; then the loading row
        assertEquals(11, adapter.getItemCount());
        int[] types = {0, 1, 1, 1, 1, 1, 1, 1, 0, 1, 2};
        for (int position = 0; position < types.length; position++) {
            assertEquals(types[position], adapter.getItemViewType(position));
        }
        // each item row shows its own item
        int[] ids = {0, 1, 2, 3, 4, 5, 6, 7, 0, 8};
        for (int position = 1; position < ids.length; position++) {
            if (ids[position] != 0) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
                adapter.bindViewHolder(holder, position);
                assertEquals(ids[position], ((VodItemView) holder.itemView).getVODObject().getId());
            }
        }

        groups.loadedFlags[0] = true;
        adapter.setData(groups);
        assertEquals(10, adapter.getItemCount());
    }
}
