package app.adapters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.vod2.VodItem;
import chat.media.ChatMessageGroups;

/** A video page's rows: per date a header and rows of `columns` items, and a loading row until both lists are loaded. */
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
        // 7 items in 3 columns: header and 3 rows; 1 item: header and 1 row; then the loading row
        assertEquals(7, adapter.getItemCount());
        int[] types = {0, 1, 1, 1, 0, 1, 2};
        for (int position = 0; position < types.length; position++) {
            assertEquals(types[position], adapter.getItemViewType(position));
        }

        groups.loadedFlags[0] = true;
        adapter.setData(groups);
        assertEquals(6, adapter.getItemCount());
    }
}
