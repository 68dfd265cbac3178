package app.collections;

/**
 * The base of AbstractStream; it declares no members.
 */
public abstract class AbstractSource {
}
