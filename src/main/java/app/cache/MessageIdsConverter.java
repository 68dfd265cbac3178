/*
 * Converts a list of integer ids to a comma-joined column value and back, keeping their order: [3,
 * 7, 12] is stored as "3,7,12".
 */
package app.cache;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a playlist's message ids as one comma-separated column and reads them back in order.
 */
public class MessageIdsConverter implements PropertyConverter<List<Integer>, String> {

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> ids = new ArrayList<>();
        // A null or empty column reads as an empty list, which matches an empty list being written
        // as "".
        if (databaseValue == null || databaseValue.isEmpty()) {
            return ids;
        }
        for (String part : databaseValue.split(",")) {
            // A part that is not a number, such as one with a space after the comma, throws
            // NumberFormatException.
            ids.add(Integer.parseInt(part));
        }
        return ids;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : entityProperty) {
            // The comma goes before every id except the first, so the value has no trailing
            // separator.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
