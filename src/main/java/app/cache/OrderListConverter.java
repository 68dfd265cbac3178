/*
 * Converts a list of long ids to a comma-joined column value and back, keeping their order: [40,
 * 12, 9] is stored as "40,12,9".
 */
package app.cache;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a playlist change's order list (ids in their new order) as one comma-separated column.
 */
public class OrderListConverter implements PropertyConverter<List<Long>, String> {

    @Override
    public List<Long> convertToEntityProperty(String databaseValue) {
        List<Long> order = new ArrayList<>();
        // A null or empty column reads as an empty list, which matches an empty list being written
        // as "".
        if (databaseValue == null || databaseValue.isEmpty()) {
            return order;
        }
        for (String part : databaseValue.split(",")) {
            // A part that is not a number, such as one with a space after the comma, throws
            // NumberFormatException.
            order.add(Long.parseLong(part));
        }
        return order;
    }

    @Override
    public String convertToDatabaseValue(List<Long> entityProperty) {
        StringBuilder builder = new StringBuilder();
        for (Long id : entityProperty) {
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
