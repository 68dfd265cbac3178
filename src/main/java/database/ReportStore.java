package database;

/**
 * Removes sent or dropped reports from the repots table.
 */
public class ReportStore {

    public static void deleteById(long id) {
        DatabaseHelper.getInstance().getWritableDatabase().delete("repots", "id = ?", new String[]{String.valueOf(id)});
    }
}
