package app.collections;

/**
 * The base of AbstractHolder; it declares no members.
 */
public abstract class AbstractRecord {
}
