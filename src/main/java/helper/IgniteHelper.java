package helper;

import ignite.service.IgniteConnection;

/**
 * Works on behalf of one Ignite service connection.
 */
public class IgniteHelper {
    private final IgniteConnection connection;

    public IgniteHelper(IgniteConnection connection) {
        this.connection = connection;
    }
}
