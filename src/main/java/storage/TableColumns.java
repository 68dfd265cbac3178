package storage;

/**
 * Base of the key sets of stored media tables.
 */
public abstract class TableColumns {
}
